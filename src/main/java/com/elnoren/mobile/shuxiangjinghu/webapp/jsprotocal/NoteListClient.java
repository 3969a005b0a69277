/*
 * Opens NoteListResultActivity each time the page sends this request, without reading the request
 * data.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListResultActivity;
import com.fanzhou.ui.WebClient;

/**
 * 查看笔记列表协议
 */

public class NoteListClient extends BaseJsClient {

    public NoteListClient(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_MY_NOTE_LIST";
    }

    @Override
    public void handleRequest(String data) {
        openNoteList(data);
    }

    private void openNoteList(String noteListObj) {
        // Uses the activity field from BaseJsClient and passes no extras, so the list screen opens
        // the same way every time.
        Intent intent = new Intent(activity, NoteListResultActivity.class);
        activity.startActivity(intent);
    }
}

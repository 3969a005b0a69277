/*
 * Opens the note screen from a page request. The JSON's uid and noteCid are passed to
 * ShowNoteActivity as uId and noteId, and an openReply value of 1 sets the edit flag.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

/**
 * 查看笔记详情协议
 */

public class NoteDetailClient extends BaseJsClient {
    public NoteDetailClient(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_NOTE_DETAIL";
    }

    @Override
    public void handleRequest(String data) {
        openNoteDetail(data);
    }

    private void openNoteDetail(String noteDetailStr) {
        // Empty data is ignored.
        if (!StringUtils.isEmpty(noteDetailStr)){
            JSONObject noteDetailObj = null;
            try {
                noteDetailObj = new JSONObject(noteDetailStr);
                String uid = noteDetailObj.optString("uid");
                String noteCid = noteDetailObj.optString("noteCid");

                Intent intent = new Intent(getActivity(), ShowNoteActivity.class);
                intent.putExtra("uId", uid);
                intent.putExtra("noteId", noteCid);
                // Any other openReply value, or none at all, opens the note with edit set to
                // false.
                intent.putExtra("edit", noteDetailObj.optInt("openReply") == 1);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Relays the editor's menu request by posting an EditorMenuEvent, holding the activity and the raw
 * argument, to the default EventBus. Whatever subscribes to that event acts on it.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.editor.event.EditorMenuEvent;
import com.fanzhou.ui.WebClient;

import org.greenrobot.eventbus.EventBus;

public class RichEditorMenuProtocol extends BaseJsClient {

    public RichEditorMenuProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_RICHEIDTOR_EDIT_MENU";
    }

    @Override
    public void handle(String arg) {
        EventBus.getDefault().post(new EditorMenuEvent(activity, arg));
    }
}

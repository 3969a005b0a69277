/*
 * Handles the CLIENT_DISMISS_MESSAGE call from the web page by posting a ForceOprationMsgEvent
 * with code 2 and empty text on the default EventBus; the parameter is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.webapp.ForceOprationMsgEvent;
import com.fanzhou.ui.WebClient;

import org.greenrobot.eventbus.EventBus;

public class DismissMessageProtocol extends BaseJsClient {

	public DismissMessageProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		protocolName = "CLIENT_DISMISS_MESSAGE";
	}

	@Override
	public void handle(String parameter) {
		ForceOprationMsgEvent event = new ForceOprationMsgEvent(2, "");
		EventBus.getDefault().post(event);
	}
}

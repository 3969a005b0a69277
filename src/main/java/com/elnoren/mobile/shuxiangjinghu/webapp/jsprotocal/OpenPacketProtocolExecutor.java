/*
 * Forwards the page's raw payload, unparsed and possibly null, to event bus subscribers as a
 * StringHolder posted on the default bus.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.chat.b.StringHolder;
import com.fanzhou.ui.WebClient;

import org.greenrobot.eventbus.EventBus;

public class OpenPacketProtocolExecutor extends BaseJsClient {

    public OpenPacketProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_PACKET";
    }

    @Override
    public void execute(String data) {
        EventBus.getDefault().post(new StringHolder(data));
    }
}

/*
 * Opens the reminder screen from the current activity whenever the page calls this handler. The
 * payload is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.reminder.helper.RemindHelper;
import com.fanzhou.ui.WebClient;

public class OpenRemindProtocolExecutor extends BaseJsClient {

    public OpenRemindProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_REMIND";
    }

    @Override
    public void execute(String data) {
        RemindHelper.open(getActivity());
    }
}

/*
 * Ends the editor screen when the page reports that editing is done. The raw argument is returned
 * as the "Vaule" extra with RESULT_OK, and the hosting activity is finished.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

public class RichEditorEditDoneProtocol extends BaseJsClient {

    public RichEditorEditDoneProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_RICHEIDTOR_EDIT_DONE";
    }

    @Override
    public void handle(String arg) {
        Intent intent = new Intent();
        intent.putExtra("Vaule", arg);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}

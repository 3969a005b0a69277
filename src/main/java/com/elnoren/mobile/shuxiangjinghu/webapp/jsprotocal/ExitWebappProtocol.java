/*
 * Closes the web app screen on CLIENT_EXIT_WEBAPP and reports RESULT_OK with a goBack extra set to
 * true, so the screen that started it can tell that the page asked to leave. The result is set
 * before finish, because a result set after finishing is not delivered.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

/**
 * 关闭 webapp
 *
 */
public class ExitWebappProtocol extends BaseJsClient {

    public ExitWebappProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_EXIT_WEBAPP";
    }

    @Override
    public void handle(String param) {
        finishWithResult();
    }

    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("goBack", true);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

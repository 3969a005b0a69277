/*
 * Handles the CLIENT_BACK_HOME call from the web page by leaving the current page. A page opened
 * with isNewWebPage is finished and tells its opener through an activity result, while any other
 * page asks the web client to go home.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

public class BackHomeProtocol extends BaseJsClient {

    public BackHomeProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_BACK_HOME";
    }

    @Override
    public void handle(String argument) {
       goBack();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // A result carrying this protocol's name comes from a child page that went back home. The
        // same step then runs here, so stacked new-page activities close one after another until a
        // page without isNewWebPage calls goHome.
        if(data != null
                && matchesProtocol(data.getStringExtra("protocalName"))){
            goBack();
        }
    }

    public void goBack(){
        Intent intent = getActivity().getIntent();
        // RESULT_OK plus the protocol name is what handleActivityResult in the opening page
        // matches on.
        if(intent != null && intent.getBooleanExtra("isNewWebPage", false)){
            Intent ret = new Intent();
            ret.putExtra("protocalName", getProtocolName());
            getActivity().setResult(Activity.RESULT_OK, ret);
            getActivity().finish();
        } else {
            webClient.goHome();
        }
    }
}

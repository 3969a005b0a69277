/*
 * Opens the soft keyboard for the web view when the page sends CLIENT_SHOW_KEYBOARD. The argument
 * is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fanzhou.ui.WebClient;

public class ShowKeyboardProtocol extends BaseJsClient {

    public ShowKeyboardProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_SHOW_KEYBOARD";
    }

    @Override
    public void handle(String argument) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = webClient.getWebView();
        // The web view is made focusable before the request so it can receive the input.
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        view.setFocusable(true);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}

/*
 * Answers the web request by opening the course screen through CourseLauncher, ignoring the
 * request payload.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.resource.CourseLauncher;
import com.fanzhou.ui.WebClient;

/**
 * CLIENT_OPEN_MYLESSONRES
 * */
public class OpenLessonResProtocol extends BaseJsClient {

    public OpenLessonResProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_MYLESSONRES";
    }

    @Override
    public void onRequest(String data) {
        CourseLauncher.open(getContext());
    }
}

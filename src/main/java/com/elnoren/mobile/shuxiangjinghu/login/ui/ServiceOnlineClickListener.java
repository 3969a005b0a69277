/*
 * Click listener on the login screen that opens the online service web chat. The chat is titled
 * with the service_online string and points at the shared service URL.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

import com.elnoren.fanya.aphone.AphoneSession;
import com.elnoren.fanya.common.api.ApiEndpoints;
import com.elnoren.mobile.shuxiangjinghu.R;

class ServiceOnlineClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ServiceOnlineClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AphoneSession.getInstance().openWebChat(activity, activity.getString(R.string.service_online),
                2, ApiEndpoints.getServiceUrl());
    }
}

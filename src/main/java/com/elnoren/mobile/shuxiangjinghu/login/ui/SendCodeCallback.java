/*
 * Requests a check code for one phone number, then starts a countdown from 60 on the fragment's
 * handler.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.fanzhou.task.AsyncRunner;
import com.fanzhou.util.HttpUtils;

class SendCodeCallback implements AsyncRunner.Callback {
    final UserInfoEditFragment fragment;
    final String phone;

    SendCodeCallback(UserInfoEditFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onRun() {
        // The phone is put into the URL template with String.format. The response is not read, so
        // the countdown below starts whatever the request returns.
        HttpUtils.request(String.format(ApiUrls2.sendCheckCodeUrl, phone), true);
        // This replaces any countdown already stored on the fragment. CountdownDismissListener
        // later zeroes and clears this same field.
        fragment.countdownTask = fragment.new CheckCodeCountdown(60);
        fragment.handler.post(fragment.countdownTask);
    }
}

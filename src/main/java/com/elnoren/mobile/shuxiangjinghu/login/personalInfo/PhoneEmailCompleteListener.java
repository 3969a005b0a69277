/*
 * Completion hook for the loader run by PersonEmailPhoneEditActivity's UpdateLoaderCallbacks.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;

class PhoneEmailCompleteListener implements DataLoader.OnCompleteListener {
    final PersonEmailPhoneEditActivity.UpdateLoaderCallbacks host;

    PhoneEmailCompleteListener(PersonEmailPhoneEditActivity.UpdateLoaderCallbacks host) {
        this.host = host;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        // Hands the raw result to DataParser.parseResultStatus with the activity reached through
        // host.owner; the loader id is not used.
        DataParser.parseResultStatus(host.owner.activity, result);
    }
}

/*
 * Parses a loader's result on the background thread into a list of PersonalPrivacy items. It uses
 * the activity reached through the holder's outer reference.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.main.Model.PersonalPrivacy;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class ParseListListener implements DataLoader.OnCompleteListener {
    final HisActivesActivity.ActiveListLoaderCallbacks holder;

    ParseListListener(HisActivesActivity.ActiveListLoaderCallbacks holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        DataParser.parseList4(holder.outer.activity, result, PersonalPrivacy.class);
    }
}

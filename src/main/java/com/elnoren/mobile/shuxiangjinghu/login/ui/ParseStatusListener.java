/*
 * Completion listener for the fragment's ban loader; in the loader's background completion hook it
 * has DataParser read the result status, using the activity of the fragment that owns the loader.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class ParseStatusListener implements DataLoader.OnCompleteListener {
    final UserDetailFragment.BanLoader outer;

    ParseStatusListener(UserDetailFragment.BanLoader banLoader) {
        this.outer = banLoader;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        DataParser.parseResultStatus(outer.outer.activity, result);
    }
}

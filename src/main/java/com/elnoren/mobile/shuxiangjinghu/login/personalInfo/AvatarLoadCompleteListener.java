/*
 * Hands each background load result for the avatar to DataParser.parseResultStatus, using the
 * context of the fragment reached through the AvatarLoadCallback it holds; the load id is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class AvatarLoadCompleteListener implements DataLoader.OnCompleteListener {
    final PersonInfoFragment.AvatarLoadCallback callback;

    AvatarLoadCompleteListener(PersonInfoFragment.AvatarLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        DataParser.parseResultStatus(this.callback.fragment.context, result);
    }
}

/*
 * Background completion handler for a privacy data load. It hands the loader's Result to
 * DataParser.parseList4 with PersonalPrivacy as the item class, using the personal-setting
 * activity's context reached through the holder.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import com.elnoren.mobile.shuxiangjinghu.main.Model.PersonalPrivacy;
import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;

class PrivacyLoadListener implements DataLoader.OnCompleteListener {
    final PersonalSettingActivity.PrivacyHolder holder;

    PrivacyLoadListener(PersonalSettingActivity.PrivacyHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result data) {
        DataParser.parseList4(holder.activity.context, data, PersonalPrivacy.class);
    }
}

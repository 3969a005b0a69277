/*
 * Background completion handler that passes the loader's Result to DataParser.parseResultStatus.
 * It uses the personal-setting activity's context reached through the ResultHolder; loaderId is
 * not consulted.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;

class ResultStatusListener implements DataLoader.OnCompleteListener {
    final PersonalSettingActivity.ResultHolder holder;

    ResultStatusListener(PersonalSettingActivity.ResultHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result data) {
        DataParser.parseResultStatus(holder.activity.context, data);
    }
}

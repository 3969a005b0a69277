/*
 * Parses the account info response in the background. Non-empty raw data is read as JSON into
 * UnitAccountData and sets status 1; anything else sets status 0 with a default failure message.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.login.personalInfo.UnitAccountData;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtils;

class UnitAccountLoadListener implements DataLoader.OnCompleteListener {
    final PersonProfileFragment.AccountInfoLoader owner;

    UnitAccountLoadListener(PersonProfileFragment.AccountInfoLoader loader) {
        this.owner = loader;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        String rawData = result.getRawData();
        if (!StringUtils.isEmpty(rawData)) {
            UnitAccountData data =
                    JsonHelper.getInstance().fromJson(rawData, UnitAccountData.class);
            result.setStatus(1);
            result.setData(data);
        } else {
            result.setStatus(0);
            // An existing message is kept; the default is set only when none is present.
            if (StringUtils.isEmpty(result.getMessage()))
                result.setMessage("获取账号信息失败了");
        }
    }
}

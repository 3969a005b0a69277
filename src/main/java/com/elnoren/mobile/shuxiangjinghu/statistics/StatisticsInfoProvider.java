/*
 * Gives the statistics base provider the current user's id and unit id, both read from
 * LoginManager's user info on each call.
 */
package com.elnoren.mobile.shuxiangjinghu.statistics;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.statistics.StatisticsBaseProvider;

public class StatisticsInfoProvider extends StatisticsBaseProvider {
    @Override
    public String getUserId(Context context) {
        return LoginManager.getInstance(context).getUserInfo().getId();
    }

    @Override
    public String getUnitId2(Context context) {
        return LoginManager.getInstance(context).getUserInfo().getUnitId();
    }
}

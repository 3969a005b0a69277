// Stand-in for the maker's statistics library (com.fanzhou.statistics): the app tells statistics who the user is.
package com.fanzhou.statistics;

import android.content.Context;

public abstract class StatisticsBaseProvider {

    public abstract String getUserId(Context context);

    public abstract String getUnitId2(Context context);
}

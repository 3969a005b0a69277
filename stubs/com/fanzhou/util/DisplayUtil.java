// Stand-in for the maker's utility library (com.fanzhou.util): dp to pixels, as in DensityUtil.
package com.fanzhou.util;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}

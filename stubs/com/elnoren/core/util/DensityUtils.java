// Stand-in for the maker's core library (com.elnoren.core.util): dp/px conversion.
package com.elnoren.core.util;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** dp to px (the name the library's compiled callers use). */
    public static int a(Context context, float dp) {
        return dp2px(context, dp);
    }
}

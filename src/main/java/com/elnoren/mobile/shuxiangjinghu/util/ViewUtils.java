package com.elnoren.mobile.shuxiangjinghu.util;

import android.view.View;

/** View helpers. */
public class ViewUtils {

    /** The width the view wants with no limit, measuring it first. */
    public static int measureWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }
}

// Stand-in for the maker's utility library (com.fanzhou.util): toasts, as in ToastUtils.
package com.fanzhou.util;

import android.content.Context;

public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }

    public static void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }

    public static void showToast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }
}

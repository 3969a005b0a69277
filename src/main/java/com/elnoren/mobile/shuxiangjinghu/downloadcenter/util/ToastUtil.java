package com.elnoren.mobile.shuxiangjinghu.downloadcenter.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages of the downloads; a new one replaces the one still showing. */
public class ToastUtil {

    private static Toast toast;

    public static void showToast(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}

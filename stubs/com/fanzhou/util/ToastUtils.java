// Stand-in for the maker's utility library (com.fanzhou.util): toasts under the names callers use.
package com.fanzhou.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    static final String NO_NETWORK = "网络连接不可用，请检查网络设置";

    /** Shows text for the given duration, on the main thread whatever thread calls. */
    static void toast(Context context, final CharSequence text, final int duration) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    static void toast(Context context, int resId, int duration) {
        if (context != null && resId != 0) {
            toast(context, context.getString(resId), duration);
        }
    }

    public static void show(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showText(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showShortToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextShort(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showError(Context context, CharSequence text) {
        show(context, text);
    }

    /** The general failure message. */
    public static void showError(Context context) {
        show(context, "加载失败，请稍后再试");
    }

    public static void showErrorToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showWarning(Context context, CharSequence text) {
        show(context, text);
    }

    /** Obfuscated names kept by callers: a is a short toast, b a long one. */
    public static void a(Context context, CharSequence text) {
        show(context, text);
    }

    public static void b(Context context, CharSequence text) {
        showLong(context, text);
    }

    public static void showLong(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, CharSequence text) {
        showLong(context, text);
    }

    public static void showNoNetwork(Context context) {
        show(context, NO_NETWORK);
    }

    public static void showNoNetworkTip(Context context) {
        showNoNetwork(context);
    }

    public static void showNoNetworkToast(Context context) {
        showNoNetwork(context);
    }
}

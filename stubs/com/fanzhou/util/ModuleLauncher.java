// Stand-in for the maker's utility library (com.fanzhou.util): usage statistics kept on the device and sent to the stats server, and opening the player module's screen.
package com.fanzhou.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.elnoren.video.player.SsvideoPlayerActivity;

public class ModuleLauncher {

    static final String PREFS = "fanzhou_module_stats";
    static final String STAT_URL = "http://api.site.example/apis/stat/";

    private static Context appContext;
    private static long resumedAt;

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : appContext;
        return c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Counts one occurrence of the event. */
    static void onEvent(Context context, String event) {
        if (context == null && appContext == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        sp.edit().putInt(event, sp.getInt(event, 0) + 1).apply();
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        onEvent(context, "launch");
    }

    public static void onResume(Context context) {
        resumedAt = System.currentTimeMillis();
        onEvent(context, "page_" + context.getClass().getSimpleName());
    }

    /** Adds the time since the last onResume to the page's total. */
    public static void onPause(Context context) {
        if (resumedAt > 0) {
            String key = "time_" + context.getClass().getSimpleName();
            SharedPreferences sp = prefs(context);
            sp.edit().putLong(key, sp.getLong(key, 0) + System.currentTimeMillis() - resumedAt).apply();
            resumedAt = 0;
        }
    }

    public static void onResumed(Activity activity) {
        onResume(activity);
    }

    public static void onPaused(Activity activity) {
        onPause(activity);
    }

    public static void onScanResult(Context context) {
        onEvent(context, "scan_result");
    }

    public static void onScanResultReceived(Context context) {
        onEvent(context, "scan_result");
    }

    public static void showScanLoading(Context context) {
        onEvent(context, "scan_result");
    }

    public static void onManualIsbnInput(Context context) {
        onEvent(context, "manual_isbn_input");
    }

    public static void onManualInput(Context context) {
        onEvent(context, "manual_isbn_input");
    }

    public static void afterSubscribe(Context context) {
        onEvent(context, "subscribe");
    }

    public static void showSubscribeResult(Context context) {
        onEvent(context, "subscribe");
    }

    public static void notifyResourceAdded(Context context) {
        onEvent(context, "subscribe");
    }

    public static void onChannelAdded(Context context) {
        onEvent(context, "subscribe");
    }

    public static void refresh(Context context) {
        onEvent(context, "subscribe");
    }

    public static void onFontSizeChanged(Context context) {
        onEvent(context, "font_size");
    }

    public static void onUpdateDownload(Context context) {
        onEvent(context, "update_download");
    }

    public static void onUserInfoUpdated(Context context) {
        onEvent(context, "user_info_updated");
    }

    public static void onLogin(Context context) {
        onEvent(context, "login");
    }

    public static void afterLogin(Context context) {
        onEvent(context, "login_third_party");
    }

    public static void onLogout(Context context) {
        onEvent(context, "logout");
    }

    /** Opening the weibo accounts page. */
    public static void ac(Context context) {
        onEvent(context, "weibo_accounts");
    }

    public static void closeActivity(Activity activity) {
        activity.finish();
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            try {
                vibrator.vibrate(50);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportVersion(Context context, String params) {
        report("reportVersion.jspx?" + params);
    }

    public static void reportUpdate(Context context, String params) {
        report("reportUpdate.jspx?" + params);
    }

    private static void report(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.get(STAT_URL + path);
            }
        }).start();
    }

    public static void openVideoForModule1(Context context, String params) {
        play(context, "video1", params);
    }

    public static void openVideoForModule3(Context context, String params) {
        play(context, "video3", params);
    }

    public static void openVideoForModule4(Context context, String params) {
        play(context, "video4", params);
    }

    public static void openVideoForModule6(Context context, String params) {
        play(context, "video6", params);
    }

    public static void openVideoSeries(Context context, String params) {
        play(context, "series", params);
    }

    public static void openAudio(Context context, String params) {
        play(context, "audio", params);
    }

    /** Opens the player module's screen with what it was handed (module and parameters). */
    private static void play(Context context, String module, String params) {
        Intent intent = new Intent(context, SsvideoPlayerActivity.class);
        intent.putExtra("moduleId", module);
        intent.putExtra("from", module + "?" + params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

package com.elnoren.mobile.shuxiangjinghu.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.prefs.SpUtils;

/** Opens lives and replays, shows the live messages, and ends a live left unfinished. */
public class LiveDialogHelper {

    /** Opens the live of the given data (JSON) with its title. */
    public static void openLive(Context context, String liveData, String title) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra(LivePlayerActivity.EXTRA_LIVE_DATA, liveData);
        intent.putExtra(LivePlayerActivity.EXTRA_TITLE, title);
        start(context, intent);
    }

    /** Opens the replay of an ended live (its data, JSON, with the recording's address). */
    public static void openReplay(Context context, String liveData, String title) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra(LivePlayerActivity.EXTRA_REPLAY_URL, liveData);
        intent.putExtra(LivePlayerActivity.EXTRA_TITLE, title);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A message with an OK button; a null title shows the message alone. */
    public static void showDialog(Activity activity, String title, String content) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && content != null) {
            builder.setTitle(title).setMessage(content);
        } else {
            builder.setMessage(title != null ? title : content);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /** The same message as a prompt that can only be closed with its button. */
    public static void showAlternateDialog(Activity activity, String title, String content) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public static void show(Activity activity, String message, String title) {
        showDialog(activity, title == null ? message : title, title == null ? null : message);
    }

    /** The keys under which ChattingActivity keeps a running live (its SP_LIVE_... keys). */
    private static final String[] LIVE_KEYS = {"sp_live_imgroup_id", "sp_live_chat_id",
            "sp_live_info", "sp_live_anchor_id", "sp_live_course_info"};

    /** Ends the live left unfinished: its stored data is removed. */
    public static void cancelLive(Context context) {
        for (String key : LIVE_KEYS) {
            SpUtils.remove(context, key);
        }
    }
}

/*
 * Static helpers that open LoginInfoActivity with a uid and, optionally, a puid extra.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.Context;
import android.content.Intent;

public class LoginInfoLauncher {

    public static void startLoginInfo(Context context, String uid) {
        // Delegates with a null puid, so the intent still carries a puid key holding null.
        startLoginInfoWithPuid(context, uid, null);
    }

    public static void startLoginInfoWithPuid(Context context, String uid, String puid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("puid", puid);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Leaves out the puid key entirely. getStringExtra still returns null for it, but hasExtra
     * reports false.
     */
    public static void startLoginInfoForUid(Context context, String uid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Same extras as startLoginInfoWithPuid, put in the other order, which makes no difference to
     * the intent.
     */
    public static void startLoginInfoForUidAndPuid(Context context, String uid, String puid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("puid", puid);
        context.startActivity(intent);
    }
}

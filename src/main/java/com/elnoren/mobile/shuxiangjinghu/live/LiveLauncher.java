package com.elnoren.mobile.shuxiangjinghu.live;

import android.content.Context;

/** Opens a live from a chat (see {@link LiveDialogHelper#openLive}). */
public class LiveLauncher {

    public static void openLive(Context context, String liveData, String title) {
        LiveDialogHelper.openLive(context, liveData, title);
    }
}

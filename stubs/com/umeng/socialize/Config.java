// Stand-in for the Umeng share SDK (com.umeng.socialize.Config): its global settings.
package com.umeng.socialize;

import android.app.ProgressDialog;

public class Config {

    /** The dialog shown while the SDK hands over to another app; the stand-in dismisses it when done. */
    public static ProgressDialog dialog;

    /** Whether the SDK shows its own toasts. */
    public static boolean IsToastTip = true;

    static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Starts WebAppViewerActivity with a WebViewerParams extra holding the address; a null or empty
 * address is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.util;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

/** Opens an address in the app's web viewer. */
public class LinkOpener {

    public static void open(Context context, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setUseClientTool(1);
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

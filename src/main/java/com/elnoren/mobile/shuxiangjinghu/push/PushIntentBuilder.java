/*
 * Turns a message into the intent that opens it. A message with a URL goes to the web viewer, and
 * any other goes to PushNotificationActivity with its title and content.
 */
package com.elnoren.mobile.shuxiangjinghu.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.messagecenter.MessageProfile;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

/** The screen that a tapped custom push message opens: its page, or the message itself. */
public class PushIntentBuilder {

    public static Intent buildIntent(Context context, MessageProfile message) {
        if (message == null) {
            // No message gives no intent, so callers must check for null before starting it.
            return null;
        }
        if (!TextUtils.isEmpty(message.getUrl())) {
            WebViewerParams params = new WebViewerParams();
            params.setTitle(message.getTitle());
            params.setUrl(message.getUrl());
            params.setUseClientTool(1);
            Intent intent = new Intent(context, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            return intent;
        }
        Intent intent = new Intent(context, PushNotificationActivity.class);
        intent.putExtra("title", message.getTitle());
        // The content goes under the key "message", beside "title".
        intent.putExtra("message", message.getContent());
        return intent;
    }
}

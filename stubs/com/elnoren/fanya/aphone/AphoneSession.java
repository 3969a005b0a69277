// Stand-in for the maker's course platform (com.elnoren.fanya.aphone): the course module's entry that opens its web pages.
package com.elnoren.fanya.aphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.fanya.aphone.ui.web.WebPageActivity;

public class AphoneSession {

    private static AphoneSession instance;

    public static synchronized AphoneSession getInstance() {
        if (instance == null) {
            instance = new AphoneSession();
        }
        return instance;
    }

    /** Opens the page in the module's web screen; useClientTool is the toolbar style the page asks for. */
    public void openWebPage(Context context, String title, int useClientTool, String url) {
        context.startActivity(buildIntent(context, title, useClientTool, url, false));
    }

    /** Opens the customer service chat page in the module's web screen. */
    public void openWebChat(Activity activity, String title, int useClientTool, String url) {
        activity.startActivity(buildIntent(activity, title, useClientTool, url, true));
    }

    Intent buildIntent(Context context, String title, int useClientTool, String url, boolean webChat) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(WebPageActivity.EXTRA_URL, url);
        intent.putExtra(WebPageActivity.EXTRA_TITLE, title);
        intent.putExtra(WebPageActivity.EXTRA_USE_CLIENT_TOOL, useClientTool);
        intent.putExtra(WebPageActivity.EXTRA_WEB_CHAT, webChat);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}

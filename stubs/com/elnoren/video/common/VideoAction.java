// Stand-in for the maker's video module (com.elnoren.video.common): module start-up with the app.
package com.elnoren.video.common;

import android.app.Application;
import android.content.Context;

/**
 * Started once by the splash screen; keeps the application context the player and its logs use.
 */
public class VideoAction {

    private static Context appContext;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }
}

// Stand-in for the maker's document module (com.elnoren.document): update information of the running app.
package com.elnoren.document;

/**
 * What the last version check found; the update check fills it and the update dialogs read it.
 */
public class Global {

    public static String verName = "";
    public static String updateInfo = "";
    public static String downloadUrl = "";
    public static boolean isForcedUpdate;
}

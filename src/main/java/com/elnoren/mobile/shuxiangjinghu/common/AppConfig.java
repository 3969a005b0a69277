/*
 * Holds the application id, key and secret as shared static string constants.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

public class AppConfig {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
}

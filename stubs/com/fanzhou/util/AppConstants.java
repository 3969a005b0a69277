// Stand-in for the maker's utility library (com.fanzhou.util): the app id that shared links carry.
package com.fanzhou.util;

public class AppConstants {

    public static final String APP_ID = "YOUR_APP_ID";
}

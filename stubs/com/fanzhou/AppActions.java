// Stand-in for the maker's library (com.fanzhou): intent actions of shared screens.
package com.fanzhou;

public class AppActions {

    /** Opens the login screen. */
    public static final String ACTION_LOGIN = AppConfig.ACTION_LOGIN;
}

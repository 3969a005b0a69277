// Stand-in for the maker's library (com.fanzhou): shared constants.
package com.fanzhou;

public class FanzhouConstants {

    /** Opens the login screen (the simple one, started from inside a module). */
    public static final String ACTION_SIMPLE_LOGIN = AppConfig.ACTION_LOGIN;
}

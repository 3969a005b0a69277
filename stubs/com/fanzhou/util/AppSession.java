// Stand-in for the maker's utility library (com.fanzhou.util): values of the running session shared across modules.
package com.fanzhou.util;

public class AppSession {

    /** Id of the unit (school) the user is looking at; set by the screens that show it. */
    public static String unitId;
}

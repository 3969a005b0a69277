// Stand-in for the maker's course platform (com.elnoren.fanya.common): switches of the course module that the app sets and reads.
package com.elnoren.fanya.common;

public class CommonConfig {

    /** Whether the course module runs inside this app (the app turns it off at start). */
    public static boolean enabled = true;
    /** Whether a user is signed in to the course platform. */
    public static boolean loggedIn;
    /** Whether courses open as web pages instead of the native course screens. */
    public static boolean useWebCourse = true;
}

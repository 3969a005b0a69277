// Stand-in for the Vitamio player's log helper (io.vov.vitamio.utils.Log): writes to the Android log.
package io.vov.vitamio.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}

// Stand-in for the maker's video module (com.elnoren.video.util): tagged debug log.
package com.elnoren.video.util;

public class LogHelper {

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }
}

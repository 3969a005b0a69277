package com.elnoren.mobile.shuxiangjinghu.chat.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day of a time as yyyy-MM-dd (device time zone).
 */
public class DateFormatUtil {

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}

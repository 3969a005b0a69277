/*
 * Formats a millisecond timestamp either with an explicit SimpleDateFormat pattern or, without
 * one, relative to the device's current date. The entry points without a pattern delegate to
 * format(long, String).
 */
package com.elnoren.mobile.shuxiangjinghu.chat.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of messages and conversations: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm"
 * this year, "yyyy-MM-dd HH:mm" before; or in a given pattern.
 */
public class TimeFormatter {

    public static String format(long time, Context context) {
        return format(time, (String) null);
    }

    public static String format(long time, String pattern) {
        // Zero or negative times give an empty string, before any pattern is applied.
        if (time <= 0) {
            return "";
        }
        if (!TextUtils.isEmpty(pattern)) {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (sameDay(now, then)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        }
        Calendar yesterday = (Calendar) now.clone();
        // Stepping back one day also crosses year ends: on January 1, a time from the previous
        // December 31 still gives e.g. "昨天 23:10".
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        }
        // Other times this calendar year show month and day, e.g. "03-07 14:05"; times from
        // earlier years also show the year.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String formatTime(long time) {
        return format(time, (String) null);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}

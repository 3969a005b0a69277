/*
 * Turns millisecond timestamps into short Chinese labels, choosing the format by how far the time
 * lies from the device clock.
 */
package com.elnoren.mobile.shuxiangjinghu.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Times of topics, notes and replies as the lists show them. */
public class DateFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private static String pattern(String pattern, long time) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Today: HH:mm; yesterday: 昨天 HH:mm; this year: MM-dd HH:mm; before: yyyy-MM-dd. */
    public static String formatTime(long time) {
        // Zero or negative times give an empty label.
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (sameDay(now, then)) {
            return pattern("HH:mm", time);
        }
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls across the year, so on 1 January the yesterday check still matches a
        // time from 31 December.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            return "昨天 " + pattern("HH:mm", time);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return pattern("MM-dd HH:mm", time);
        }
        return pattern("yyyy-MM-dd", time);
    }

    /** Within an hour: 刚刚 / N分钟前; within a day: N小时前; otherwise as {@link #formatTime(long)}. */
    public static String formatReplyTime(long time, Context context) {
        long diff = System.currentTimeMillis() - time;
        // A time not positive, or in the future so that diff is negative, skips the relative
        // labels; a diff of 150,000 ms gives 2分钟前 and one of 3 h 20 min gives 3小时前, since integer
        // division drops the remainder.
        if (time > 0 && diff >= 0) {
            if (diff < MINUTE) {
                return "刚刚";
            }
            if (diff < HOUR) {
                return (diff / MINUTE) + "分钟前";
            }
            if (diff < 24 * HOUR) {
                return (diff / HOUR) + "小时前";
            }
        }
        return formatTime(time);
    }
}

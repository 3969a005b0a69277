package com.elnoren.mobile.shuxiangjinghu.support;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times shown in lists: as {@link com.elnoren.mobile.shuxiangjinghu.util.DateFormatter}, plus plain dates and relative times. */
public class DateFormatter extends com.elnoren.mobile.shuxiangjinghu.util.DateFormatter {

    /** Same as formatTime. */
    public static String format(long time) {
        return formatTime(time);
    }

    /** yyyy-MM-dd, or "" for no time. */
    public static String formatDate(long time) {
        if (time <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** 刚刚 / N分钟前 / N小时前, older times as formatTime. */
    public static String formatRelative(long time, Context context) {
        return formatReplyTime(time, context);
    }

    public static String formatRelativeTime(long time, Context context) {
        return formatReplyTime(time, context);
    }
}

// Stand-in for the maker's reminder module (com.elnoren.reminder.helper): stores reminders with their item.
package com.elnoren.reminder.helper;

import android.content.Context;

import com.elnoren.reminder.bean.RemindBean;

import java.util.List;

public class ReminderHelper {

    public static List<RemindBean> saveReminders(Context context, List<RemindBean> beans, String extContent) {
        return RemindHelper.addReminds(context, beans, extContent);
    }

    public static boolean updateReminder(Context context, Long creatTime, String extContent) {
        return RemindHelper.updateRemind(context, creatTime, extContent);
    }
}

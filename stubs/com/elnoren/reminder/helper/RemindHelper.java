// Stand-in for the maker's reminder module (com.elnoren.reminder.helper): stores reminders with their item and opens the reminder box.
package com.elnoren.reminder.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.reminder.activity.RemindBoxActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.dao.RemindDao;

import java.util.List;

public class RemindHelper {

    /** Stores the new reminders, each pointing at the item JSON; returns the same beans with their ids. */
    public static List<RemindBean> addReminds(Context context, List<RemindBean> beans, String extContent) {
        return RemindDao.getInstance(context).insert(beans, extContent);
    }

    /** Points the stored reminder made at creatTime at the item JSON. */
    public static boolean updateRemind(Context context, Long creatTime, String extContent) {
        return creatTime != null && RemindDao.getInstance(context).updateExtContent(creatTime, extContent);
    }

    /** Opens the reminder box. */
    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, RemindBoxActivity.class));
    }
}

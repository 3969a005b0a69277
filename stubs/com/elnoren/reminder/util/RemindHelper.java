// Stand-in for the maker's reminder module (com.elnoren.reminder.util): stores reminders with their item.
package com.elnoren.reminder.util;

import android.content.Context;

import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.dao.RemindDao;

import java.util.List;

public class RemindHelper {

    /** Stores the new reminders, each pointing at the item JSON; returns the same beans with their ids. */
    public static List<RemindBean> addReminds(Context context, List<RemindBean> beans, String extContent) {
        return RemindDao.getInstance(context).insert(beans, extContent);
    }

    public static List<RemindBean> addRemind(Context context, List<RemindBean> beans, String extContent) {
        return addReminds(context, beans, extContent);
    }

    public static List<RemindBean> attachToReminds(Context context, List<RemindBean> beans, String extContent) {
        return addReminds(context, beans, extContent);
    }

    /** Points the stored reminder made at creatTime at the item JSON. */
    public static boolean updateRemind(Context context, Long creatTime, String extContent) {
        return creatTime != null && RemindDao.getInstance(context).updateExtContent(creatTime, extContent);
    }

    public static boolean addRemind(Context context, Long creatTime, String extContent) {
        return updateRemind(context, creatTime, extContent);
    }

    public static boolean attachToRemind(Context context, Long creatTime, String extContent) {
        return updateRemind(context, creatTime, extContent);
    }
}

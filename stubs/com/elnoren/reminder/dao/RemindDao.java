// Stand-in for the maker's reminder module (com.elnoren.reminder.dao): the reminders table.
package com.elnoren.reminder.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.reminder.bean.RemindBean;

import java.util.ArrayList;
import java.util.List;

public class RemindDao extends SQLiteOpenHelper {

    static final String DB_NAME = "elnoren_reminder.db";
    static final String TABLE = "remind";

    private static RemindDao instance;

    RemindDao(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized RemindDao getInstance(Context context) {
        if (instance == null) {
            instance = new RemindDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " creat_time INTEGER, remind_time INTEGER, happen_time INTEGER,"
                + " content TEXT, ext_content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores each non-null bean with the given item JSON and sets its id. Returns the same bean
     * objects that were passed in, now stored.
     */
    public synchronized List<RemindBean> insert(List<RemindBean> beans, String extContent) {
        List<RemindBean> stored = new ArrayList<RemindBean>();
        if (beans == null) {
            return stored;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (RemindBean bean : beans) {
                if (bean == null) {
                    continue;
                }
                if (bean.getCreatTime() == 0) {
                    bean.setCreatTime(System.currentTimeMillis());
                }
                bean.setExtContent(extContent);
                ContentValues values = new ContentValues();
                values.put("creat_time", bean.getCreatTime());
                values.put("remind_time", bean.getRemindTime());
                values.put("happen_time", bean.happenTime);
                values.put("content", bean.remindContent);
                values.put("ext_content", extContent);
                long id = db.insert(TABLE, null, values);
                if (id != -1) {
                    bean.setId((int) id);
                    stored.add(bean);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return stored;
    }

    /** Sets the item JSON of the reminder made at creatTime; returns whether one was found. */
    public synchronized boolean updateExtContent(long creatTime, String extContent) {
        ContentValues values = new ContentValues();
        values.put("ext_content", extContent);
        return getWritableDatabase().update(TABLE, values, "creat_time = ?",
                new String[]{String.valueOf(creatTime)}) > 0;
    }

    /** All reminders, the latest happening first. */
    public synchronized List<RemindBean> list() {
        List<RemindBean> list = new ArrayList<RemindBean>();
        Cursor c = getReadableDatabase().query(TABLE,
                new String[]{"id", "creat_time", "remind_time", "happen_time", "content", "ext_content"},
                null, null, null, null, "happen_time DESC");
        try {
            while (c.moveToNext()) {
                RemindBean bean = new RemindBean();
                bean.setId(c.getInt(0));
                bean.setCreatTime(c.getLong(1));
                bean.setRemindTime(c.getLong(2));
                bean.happenTime = c.getLong(3);
                bean.remindContent = c.getString(4);
                bean.setExtContent(c.getString(5));
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }
}

package com.elnoren.mobile.shuxiangjinghu.mail.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.dao.RowMapper;
import com.elnoren.mobile.shuxiangjinghu.database.MainDao;
import com.elnoren.mobile.shuxiangjinghu.mail.Mail;
import com.elnoren.mobile.shuxiangjinghu.mail.db.MailTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The mailbox, kept in the mail table. No mail server is reachable from this build: mails written
 * here stay in the local box. refresh reads the box again (and its unread count).
 */
public class MailManager extends MainDao {

    private static MailManager instance;
    private final List<Mail> mails = new ArrayList<>();
    private int unreadCount;

    private static final RowMapper<Mail> MAPPER = new RowMapper<Mail>() {
        @Override
        public Mail mapRow(Cursor cursor) throws SQLiteException {
            Mail mail = new Mail();
            mail.setTime(cursor.getLong(cursor.getColumnIndex(MailTable.TIME)));
            mail.setId(mail.getTime());
            mail.setReceivers(cursor.getString(cursor.getColumnIndex(MailTable.RECEIVERS)));
            mail.setSubject(cursor.getString(cursor.getColumnIndex(MailTable.SUBJECT)));
            mail.setContent(cursor.getString(cursor.getColumnIndex(MailTable.CONTENT)));
            mail.setRead(cursor.getInt(cursor.getColumnIndex(MailTable.READ)) != 0);
            return mail;
        }
    };

    private MailManager(Context context) {
        super(context);
    }

    public static synchronized MailManager getInstance(Context context) {
        if (instance == null) {
            instance = new MailManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Reads the box again. */
    public synchronized void refresh() {
        Cursor cursor = dbHelper.getReadableDb().query(MailTable.TABLE_NAME, null, null, null, null, null,
                MailTable.TIME + " desc");
        List<Mail> list = query(cursor, MAPPER);
        mails.clear();
        unreadCount = 0;
        if (list != null) {
            mails.addAll(list);
            for (Mail mail : list) {
                if (!mail.isRead()) {
                    unreadCount++;
                }
            }
        }
    }

    public synchronized List<Mail> getMails() {
        return new ArrayList<>(mails);
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    /** Keeps a written mail in the box. */
    public boolean save(Mail mail) {
        if (mail.getTime() == 0) {
            mail.setTime(System.currentTimeMillis());
        }
        ContentValues values = new ContentValues();
        values.put(MailTable.TIME, mail.getTime());
        values.put(MailTable.RECEIVERS, mail.getReceivers());
        values.put(MailTable.SUBJECT, mail.getSubject());
        values.put(MailTable.CONTENT, mail.getContent());
        values.put(MailTable.READ, mail.isRead() ? 1 : 0);
        boolean saved = dbHelper.getWritableDb().insert(MailTable.TABLE_NAME, null, values) > 0;
        refresh();
        return saved;
    }

    public void markRead(Mail mail) {
        ContentValues values = new ContentValues();
        values.put(MailTable.READ, 1);
        dbHelper.getWritableDb().update(MailTable.TABLE_NAME, values, MailTable.TIME + "=?",
                new String[]{String.valueOf(mail.getTime())});
        refresh();
    }
}

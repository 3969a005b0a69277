/*
 * Keeps one app-wide snapshot of the signed-in user's mailbox: its mails and its unread count.
 * refresh asks MailServer for the box and parses each JSON entry into a Mail. It replaces the
 * cached list and count only after the whole array has been read. send and markRead each call the
 * server first and then refresh, so the cache follows every change. The box key comes from
 * address() on every call, so a change of user is picked up without resetting the singleton.
 */
package com.elnoren.mobile.shuxiangjinghu.mail.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mail.MailServer;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.mail.Mail;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's mailbox on the mail server (the box of their e-mail address, or of their id
 * when they have none): send hands a written mail to the server, refresh reads the box again (and
 * its unread count).
 */
public class MailManager {

    private static MailManager instance;
    private final Context context;
    private final List<Mail> mails = new ArrayList<>();
    private int unreadCount;

    private MailManager(Context context) {
        this.context = context;
    }

    public static synchronized MailManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the long-lived singleton holds no reference
            // to the activity that first asked for it.
            instance = new MailManager(context.getApplicationContext());
        }
        return instance;
    }

    private String address() {
        UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        // TextUtils.isEmpty is true for both null and "", so a user whose e-mail is null or ""
        // gets the box named by their id instead.
        return TextUtils.isEmpty(user.getEmail()) ? user.getId() : user.getEmail();
    }

    /** Reads the box again. */
    public synchronized void refresh() {
        try {
            JSONArray box = MailServer.getInstance(context).getBox(address());
            List<Mail> read = new ArrayList<>();
            int unread = 0;
            for (int i = 0; i < box.length(); i++) {
                JSONObject json = box.getJSONObject(i);
                Mail mail = new Mail();
                // optLong yields 0 when "time" is missing; the time also becomes the mail's id and
                // is the key markRead sends back to the server.
                mail.setTime(json.optLong("time"));
                mail.setId(mail.getTime());
                mail.setFrom(json.optString("from"));
                mail.setReceivers(json.optString("receivers"));
                mail.setSubject(json.optString("subject"));
                mail.setContent(json.optString("content"));
                mail.setRead(json.optBoolean("read"));
                read.add(mail);
                if (!mail.isRead()) {
                    unread++;
                }
            }
            // The cache is swapped only here, after every entry parsed, so a failing request or a
            // bad entry leaves the previous list and count untouched.
            mails.clear();
            mails.addAll(read);
            unreadCount = unread;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized List<Mail> getMails() {
        // Returns a copy so callers can neither change the cache nor be disturbed by a later
        // refresh replacing it.
        return new ArrayList<>(mails);
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    /** Sends a written mail; false when it reached no receiver. */
    public boolean send(Mail mail) {
        // A time of 0 means none was set, so the mail is stamped with the current epoch
        // milliseconds before sending.
        if (mail.getTime() == 0) {
            mail.setTime(System.currentTimeMillis());
        }
        boolean sent = false;
        try {
            // The server returns a count; only a result above 0 counts as sent, and an IOException
            // leaves sent false.
            sent = MailServer.getInstance(context).send(address(), mail.getReceivers(), mail.getSubject(),
                    mail.getContent(), mail.getTime()) > 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Refreshes whether or not the send worked, so the cache always reflects the server after
        // a send.
        refresh();
        return sent;
    }

    public void markRead(Mail mail) {
        try {
            // The server identifies the mail by its time, the same value refresh copies into the
            // id.
            MailServer.getInstance(context).markRead(address(), mail.getTime());
        } catch (IOException e) {
            e.printStackTrace();
        }
        refresh();
    }
}

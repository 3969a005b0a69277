// Stand-in for the mail server behind the app's mailbox: it takes a sent mail, keeps a read copy in the sender's box and delivers an unread copy to each receiver's box; boxes are JSON files, one per address, in its folder.
package com.elnoren.mail;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

public class MailServer {

    private static MailServer instance;
    private final File folder;

    private MailServer(File folder) {
        this.folder = folder;
        folder.mkdirs();
    }

    public static synchronized MailServer getInstance(Context context) {
        if (instance == null) {
            instance = new MailServer(new File(context.getApplicationContext().getFilesDir(), "mailserver"));
        }
        return instance;
    }

    /**
     * Sends a mail from one address to the receivers (separated by commas, semicolons or blanks).
     * Returns how many receivers' boxes it reached.
     */
    public synchronized int send(String from, String receivers, String subject, String content, long time)
            throws IOException {
        int reached = 0;
        try {
            JSONObject mail = new JSONObject().put("from", from).put("receivers", receivers)
                    .put("subject", subject).put("content", content).put("time", time);
            for (String to : receivers.split("[,;，；\\s]+")) {
                if (to.length() > 0) {
                    deliver(to, new JSONObject(mail.toString()).put("read", false));
                    reached++;
                }
            }
            if (reached > 0) {
                deliver(from, new JSONObject(mail.toString()).put("read", true));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return reached;
    }

    /** The mails of the address's box, newest first. */
    public synchronized JSONArray getBox(String address) throws IOException {
        File file = boxFile(address);
        if (!file.exists()) {
            return new JSONArray();
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    /** Marks the mail of the box sent at that time as read. */
    public synchronized void markRead(String address, long time) throws IOException {
        JSONArray box = getBox(address);
        try {
            for (int i = 0; i < box.length(); i++) {
                if (box.getJSONObject(i).optLong("time") == time) {
                    box.getJSONObject(i).put("read", true);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        write(address, box);
    }

    private void deliver(String address, JSONObject mail) throws IOException, JSONException {
        JSONArray old = getBox(address);
        JSONArray box = new JSONArray().put(mail);
        for (int i = 0; i < old.length(); i++) {
            box.put(old.get(i));
        }
        write(address, box);
    }

    private void write(String address, JSONArray box) throws IOException {
        OutputStream out = new FileOutputStream(boxFile(address));
        try {
            out.write(box.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private File boxFile(String address) throws IOException {
        return new File(folder, URLEncoder.encode(address.trim().toLowerCase(), "UTF-8"));
    }
}

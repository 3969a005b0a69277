/*
 * Caches the articles of one channel in the shared database. Each instance is bound to one channel
 * id and is built anew on each getInstance call. save updates the row for the channel and article
 * id, and inserts it with an insert time only when no row matched. getItems pages through the rows
 * by that insert time. The readers column holds a comma-separated list of user ids: markRead
 * extends it, isRead tests it, and replaceAll carries it over when it rebuilds the cache.
 */
package com.elnoren.mobile.shuxiangjinghu.rss.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelItemInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssSiteInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored articles of one channel (table rss_site), for reading offline, with the users who
 * have read each.
 */
public class RssSiteStore {

    /**
     * Rows per page, used for both the offset and the limit in getItems.
     */
    public static final int PAGE_SIZE = 20;

    private final RssDatabase db;
    private final String channelId;

    private RssSiteStore(Context context, String channelId) {
        this.db = RssDatabase.getInstance(context);
        // A null channel id becomes the empty string, so it can be bound in every query.
        this.channelId = channelId == null ? "" : channelId;
    }

    public static RssSiteStore getInstance(Context context, String channelId) {
        return new RssSiteStore(context.getApplicationContext(), channelId);
    }

    public String getChannelId() {
        return channelId;
    }

    /** How many articles of the channel are stored. */
    public int getSiteCount() {
        Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + RssDatabase.T_SITE
                + " WHERE channel_id=?", new String[]{channelId});
        try {
            // COUNT(*) returns one row even when nothing matches, and 0 is only a fallback if the
            // cursor is empty.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Maps the columns shared by getSiteInfo and getItems. The cover column goes to iphCover.
     */
    private RssChannelItemInfo itemOf(Cursor c) {
        RssChannelItemInfo item = new RssChannelItemInfo();
        item.setId(c.getString(c.getColumnIndex("id")));
        item.setTitle(c.getString(c.getColumnIndex("title")));
        item.setDescription(c.getString(c.getColumnIndex("description")));
        item.setLink(c.getString(c.getColumnIndex("link")));
        item.setIphCover(c.getString(c.getColumnIndex("cover")));
        item.setPubDate(c.getString(c.getColumnIndex("pub_date")));
        item.setAuthor(c.getString(c.getColumnIndex("author")));
        item.setReVersion(c.getString(c.getColumnIndex("re_version")));
        item.setContent(c.getString(c.getColumnIndex("content")));
        return item;
    }

    /** The stored article, null when it is not stored. */
    public RssSiteInfo getSiteInfo(String id) {
        // All columns are read, so the row can supply itemOf and the readers column.
        Cursor c = db.getReadableDatabase().query(RssDatabase.T_SITE, null,
                "channel_id=? AND id=?", new String[]{channelId, id == null ? "" : id}, null,
                null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            RssSiteInfo info = new RssSiteInfo();
            info.setItem(itemOf(c));
            // The readers list is passed on as the raw comma-separated string.
            info.setAlreadyReadedUsers(c.getString(c.getColumnIndex("readers")));
            return info;
        } finally {
            c.close();
        }
    }

    /** The stored articles of the page (from 1), in the order they were stored. */
    public List<RssChannelItemInfo> getItems(int page) {
        List<RssChannelItemInfo> list = new ArrayList<RssChannelItemInfo>();
        // Pages are clamped to a minimum of 1, e.g. page 3 gives (3-1)*20 = 40, and page 0 or a
        // negative page gives 0.
        int offset = (Math.max(page, 1) - 1) * PAGE_SIZE;
        // Rows are ordered by insert_time, with rowid as the tie-breaker. The limit "offset,count"
        // is SQLite's form, so "40,20" skips 40 rows and returns the next 20.
        Cursor c = db.getReadableDatabase().query(RssDatabase.T_SITE, null, "channel_id=?",
                new String[]{channelId}, null, null, "insert_time, rowid",
                offset + "," + PAGE_SIZE);
        try {
            while (c.moveToNext()) {
                list.add(itemOf(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Stores the article, or updates it when it is stored already; read marks stay. */
    public void save(RssChannelItemInfo item) {
        ContentValues values = new ContentValues();
        values.put("channel_id", channelId);
        values.put("id", item.getId() == null ? "" : item.getId());
        values.put("title", item.getTitle());
        values.put("description", item.getDescription());
        values.put("link", item.getLink());
        values.put("cover", item.getIphCover());
        values.put("pub_date", item.getPubDate());
        values.put("author", item.getAuthor());
        values.put("re_version", item.getReVersion());
        values.put("content", item.getContent());
        // Update is tried first. It leaves readers and insert_time untouched, so an article
        // already stored keeps its read marks and its place in the order.
        int n = db.getWritableDatabase().update(RssDatabase.T_SITE, values,
                "channel_id=? AND id=?", new String[]{channelId, item.getId() == null ? ""
                        : item.getId()});
        // insert_time is set only on the first store, which fixes the article's position in
        // getItems.
        if (n == 0) {
            values.put("insert_time", System.currentTimeMillis());
            db.getWritableDatabase().insert(RssDatabase.T_SITE, null, values);
        }
    }

    /**
     * Replaces the stored articles with a freshly loaded first page, keeping the read marks of
     * the articles that are still in it.
     */
    public void replaceAll(List<RssChannelItemInfo> items) {
        // The readers of every stored article are kept by id before the rows are deleted, since
        // clear removes the read marks with the rows.
        java.util.Map<String, String> readers = new java.util.HashMap<String, String>();
        Cursor c = db.getReadableDatabase().query(RssDatabase.T_SITE, new String[]{"id", "readers"},
                "channel_id=?", new String[]{channelId}, null, null, null);
        try {
            while (c.moveToNext()) {
                readers.put(c.getString(0), c.getString(1));
            }
        } finally {
            c.close();
        }
        // After clear, each item is saved as a new row with a fresh insert time, so the list order
        // becomes the page order, and rowid breaks ties within the same millisecond.
        clear();
        for (RssChannelItemInfo item : items) {
            save(item);
            // Only articles still in the new list get their readers back. Marks on articles that
            // dropped out are lost with their rows.
            String users = readers.get(item.getId() == null ? "" : item.getId());
            if (users != null) {
                ContentValues values = new ContentValues();
                values.put("readers", users);
                db.getWritableDatabase().update(RssDatabase.T_SITE, values,
                        "channel_id=? AND id=?", new String[]{channelId, item.getId()});
            }
        }
    }

    /** Drops the stored articles, before a fresh first page is stored. */
    public void clear() {
        // Deletes every row of this channel, including the readers lists.
        db.getWritableDatabase().delete(RssDatabase.T_SITE, "channel_id=?",
                new String[]{channelId});
    }

    /** Adds the user to the readers of the article. */
    public void markRead(String id, String userId) {
        RssSiteInfo info = getSiteInfo(id);
        // An article that is not stored, or a null user, leaves everything as it was.
        if (info == null || userId == null) {
            return;
        }
        String users = info.getAlreadyReadedUsers();
        // Wrapping both sides in commas matches whole ids only, e.g. readers "3,112" and user "12"
        // give ",3,112," without ",12,", so the user is appended as "3,112,12".
        if (users != null && ("," + users + ",").contains("," + userId + ",")) {
            return;
        }
        // A null or empty list becomes just the user id, so the string never starts with a comma.
        users = (users == null || users.length() == 0) ? userId : users + "," + userId;
        ContentValues values = new ContentValues();
        values.put("readers", users);
        db.getWritableDatabase().update(RssDatabase.T_SITE, values, "channel_id=? AND id=?",
                new String[]{channelId, id});
    }

    /** Whether the user has read the article. */
    public boolean isRead(String id, String userId) {
        // Uses the same whole-id comma test as markRead, and an article that is not stored counts
        // as unread.
        RssSiteInfo info = getSiteInfo(id);
        String users = info == null ? null : info.getAlreadyReadedUsers();
        return users != null && userId != null
                && ("," + users + ",").contains("," + userId + ",");
    }
}

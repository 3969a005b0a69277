package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the user forwarded things to, newest first. Each row keeps the target as JSON; the
 * target type says what it is: 1 a group, 2 a notebook, 3 a conversation, 4 a resource folder.
 */
public class ForwardHistoryDao {
    static final String TABLE_NAME = "forwardHistory";
    private static final SimpleTable TABLE = new SimpleTable(TABLE_NAME,
            new String[]{"userId", "id", "targetType", "json", "updateTime"},
            new String[]{" text", " text", " integer", " text", " integer"}, new String[]{"userId", "id", "targetType"});
    private final DatabaseManager db;
    private final Gson gson = new Gson();

    public ForwardHistoryDao(Context context) {
        db = DatabaseManager.getInstance(context);
    }

    private SQLiteDatabase open() {
        SQLiteDatabase d = db.getWritableDatabase();
        SimpleTable.ensure(d, TABLE, TABLE_NAME);
        return d;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public boolean insert(ForwardHistory history) {
        ContentValues v = new ContentValues();
        v.put("userId", orEmpty(history.getUserId()));
        v.put("id", orEmpty(history.getId()));
        v.put("targetType", history.getTargetType());
        v.put("json", history.getJson());
        v.put("updateTime", history.getUpdateTime() > 0 ? history.getUpdateTime() : System.currentTimeMillis());
        return open().replace(TABLE_NAME, null, v) != -1;
    }

    public int delete(String userId, String id, int targetType) {
        return open().delete(TABLE_NAME, "userId=? and id=? and targetType=?",
                new String[]{orEmpty(userId), orEmpty(id), String.valueOf(targetType)});
    }

    public List<ForwardHistory> queryByType(String userId, int targetType) {
        return read(open().query(TABLE_NAME, null, "userId=? and targetType=?",
                new String[]{orEmpty(userId), String.valueOf(targetType)}, null, null, "updateTime desc"));
    }

    /**
     * One page of the history, newest first. The callers count pages from 1 (page 1 is the newest
     * limit rows).
     */
    public List<ForwardHistory> queryPage(String userId, int page, int limit) {
        int skip = Math.max(0, page - 1) * limit;
        return read(open().query(TABLE_NAME, null, "userId=?", new String[]{orEmpty(userId)}, null, null,
                "updateTime desc", skip + "," + limit));
    }

    public List<ForwardHistory> queryByTypes(String userId, int[] targetTypes, int limit) {
        StringBuilder where = new StringBuilder("userId=? and targetType in (");
        String[] args = new String[targetTypes.length + 1];
        args[0] = orEmpty(userId);
        for (int i = 0; i < targetTypes.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i + 1] = String.valueOf(targetTypes[i]);
        }
        where.append(")");
        return read(open().query(TABLE_NAME, null, where.toString(), args, null, null, "updateTime desc",
                String.valueOf(limit)));
    }

    private List<ForwardHistory> read(Cursor c) {
        List<ForwardHistory> list = new ArrayList<ForwardHistory>();
        try {
            while (c.moveToNext()) {
                ForwardHistory h = new ForwardHistory();
                h.setUserId(c.getString(c.getColumnIndex("userId")));
                h.setId(c.getString(c.getColumnIndex("id")));
                h.setTargetType(c.getInt(c.getColumnIndex("targetType")));
                h.setJson(c.getString(c.getColumnIndex("json")));
                h.setUpdateTime(c.getLong(c.getColumnIndex("updateTime")));
                fillTarget(h);
                list.add(h);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private void fillTarget(ForwardHistory h) {
        String json = h.getJson();
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            switch (h.getTargetType()) {
                case 1:
                    h.setGroup(gson.fromJson(json, Group.class));
                    break;
                case 2:
                    h.setNoteBook(gson.fromJson(json, NoteBook.class));
                    break;
                case 3:
                    h.setConversationInfo(gson.fromJson(json, ConversationInfo.class));
                    break;
                case 4:
                    h.setFolder(gson.fromJson(json, Resource.class));
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}

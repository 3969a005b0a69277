/*
 * Stores and queries the current user's notes in the note2 table and tracks each note's sync state
 * in edit_status. Reads build a selection, run it on the readable database and map rows with
 * NOTE_MAPPER, or with NOTE_WITH_ATTACHMENT_MAPPER for a single note. Local saves (saveNote) and
 * sync saves (saveNoteSync) both choose between update and insert through exists, but they set
 * different edit statuses and write different column sets through buildValues. The one instance
 * from getInstance is shared, so its lock serializes the synchronized writes.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.dao.RowMapper;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBookSelectorController;
import com.fanzhou.common.JsonHelper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class NoteDao extends com.elnoren.mobile.shuxiangjinghu.database.NoteDao {
    private Context context;
    private static NoteDao instance;
    private NoteBookSelectorController imageDao;
    /**
     * NOTE_MAPPER keeps attachments as the raw string, while NOTE_WITH_ATTACHMENT_MAPPER also
     * parses them into Attachment objects.
     */
    public static final RowMapper<Note> NOTE_MAPPER = new NoteMapper();
    public static final RowMapper<Note> NOTE_WITH_ATTACHMENT_MAPPER = new NoteWithAttachmentMapper();


    /**
     * Returns every status for the current user, deleted ones included.
     */
    public List<Note> getUserNotes() {
        return query(dbHelper.getReadableDb().query(Note2Table.TABLE_NAME, null, Note2Table.USER_ID + "=?", new String[]{LoginManager.getInstance(context).getUserId()}, null, null, Note2Table.UPDATE_TIME + " desc"), NOTE_MAPPER);
    }

    public List<Note> getActiveNotes() {
        // Status 2 is what markAsDeleted writes. Rows with status 2 or 5 are left out.
        return query(dbHelper.getReadableDb().query(Note2Table.TABLE_NAME, null, Note2Table.USER_ID + "=? and " + Note2Table.EDIT_STATUS + " != ? and " + Note2Table.EDIT_STATUS + " != ?", new String[]{LoginManager.getInstance(context).getUserId(), "2", "5"}, null, null, Note2Table.UPDATE_TIME + " desc"), NOTE_MAPPER);
    }

    public List<Note> getNotesWithoutNotebook() {
        // A note counts as having no notebook when notebook_local_id is NULL or ''. The
        // parentheses keep the "or" from swallowing the status and user conditions.
        List<Note> results = query(dbHelper.getReadableDb().query(Note2Table.TABLE_NAME, null, "(" + Note2Table.NOTEBOOK_LOCAL_ID + " is null or " + Note2Table.NOTEBOOK_LOCAL_ID + "='' )and " + Note2Table.EDIT_STATUS + " != ? and " + Note2Table.EDIT_STATUS + " != ? and " + Note2Table.USER_ID + "=?", new String[]{"2", "5", LoginManager.getInstance(context)
                .getUserId()}, null, null, Note2Table.UPDATE_TIME + " " + "desc"), NOTE_MAPPER);
        // Re-sorts by Note's own ordering, which replaces the SQL update_time order.
        Collections.sort(results);
        return results;
    }

    public List<Note> getNotesByNotebook(String notebookId) {
        List<Note> results = null;
        // A null or empty id falls back to getNotesWithoutNotebook.
        if (TextUtils.isEmpty(notebookId)) {
            results = getNotesWithoutNotebook();
        } else {
            results = query(dbHelper.getReadableDb().query(Note2Table.TABLE_NAME, null, Note2Table.NOTEBOOK_LOCAL_ID + " =?" + "  and " + Note2Table.EDIT_STATUS + " != ? and " + Note2Table.EDIT_STATUS + " != ?", new String[]{notebookId, "2", "5"}, null, null, Note2Table.UPDATE_TIME + " " + "desc"), NOTE_MAPPER);
            Collections.sort(results);
        }
        return results;
    }

    public List<Note> getNotesByEditStatus(int editStatus) {
        // Filters on status alone, with no user condition.
        List<Note> results = query(dbHelper.getReadableDb().query(Note2Table.TABLE_NAME, null, Note2Table.EDIT_STATUS + " = ?", new String[]{editStatus + ""}, null, null, Note2Table.UPDATE_TIME + " desc"), NOTE_MAPPER);
        Collections.sort(results);
        return results;
    }

    public List<Note> searchNotes(String key) {
        // The key is wrapped for a substring match on the title only, so "plan" becomes "%plan%".
        // Deleted statuses are not filtered out here.
        return (query(dbHelper.getReadableDb().query(Note2Table.TABLE_NAME, null, Note2Table.TITLE + " like ? and " + Note2Table.USER_ID + "=?", new String[]{"%" + key + "%", LoginManager.getInstance(context).getUserId()}, null, null, Note2Table.UPDATE_TIME + " desc"), NOTE_MAPPER));
    }

    public Note getNote(String noteCid) {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDb();
        String userId = LoginManager.getInstance(context).getUserId();
        // A null user id is bound as "" because Android rejects null bind arguments. The clause
        // becomes "local_id = ?and user_id =?".
        return (get(readableDatabase.query(Note2Table.TABLE_NAME, null, getLocalIdClause() + "and " + Note2Table.USER_ID + " =?", new String[]{noteCid, userId == null ? "" : userId}, null, null, null), NOTE_WITH_ATTACHMENT_MAPPER));

    }

    /**
     * Soft delete: only edit_status is written, and the row stays in the table.
     */
    public boolean markAsDeleted(Note note) {
        note.setEditStatus(2);
        return updateEditStatus(note);
    }

    public boolean deleteNote(Note note) {
        synchronized (this) {
            // Removes the row for good, matching local_id only.
            return dbHelper.getReadableDb().delete(Note2Table.TABLE_NAME, getLocalIdClause(), new
                    String[]{note.getCid()}) > 0;
        }
    }


    public boolean deleteAll() {
        synchronized (this) {
            dbHelper.getWritableDb().delete(Note2Table.TABLE_NAME, null, null);
            return true;
        }
    }


    public void flush() {

    }

    public boolean updateNote(Note note, boolean isUserEdit) {
        synchronized (this) {
            Note localNote = getNote(note.getCid());
            // Proceeds only when a stored note exists and either the incoming note differs from it
            // by equals, or the incoming note leaves status 5 while the stored one is 5. For
            // example, a stored note with status 0 and an equal incoming note with status 0
            // returns false without writing.
            if (localNote == null || !(note.getEditStatus() != 5 && localNote.getEditStatus() == 5 || !note
                    .equals(localNote))) {
                return false;
            } else {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDb();
                // A synced note (status 0) becomes 1 on a user edit and 4 otherwise. Any other
                // status, such as 3 for a new local note, is kept.
                if (note.getEditStatus() == 0) {
                    if (isUserEdit) {
                        note.setEditStatus(1);
                    } else {
                        note.setEditStatus(4);
                    }
                }
                note.setUpdateTime(System.currentTimeMillis());
                // With isUserEdit false, content, title and attachment are not written, so only
                // metadata changes. version_code is never written from here.
                return writableDatabase.update(Note2Table.TABLE_NAME, buildValues(note, false, isUserEdit),
                        getLocalIdClause(), new
                                String[]{note.getCid()}) > 0;
            }
        }
    }


    /**
     * Applies a server copy: sets status 0, writes version_code and keeps the caller's update
     * time.
     */
    private boolean resetAndUpdate(Note note) {
        synchronized (this) {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDb();
            note.setEditStatus(0);
            return writableDatabase.update(Note2Table.TABLE_NAME, toValues(note, true), getLocalIdClause(), new
                    String[]{note.getCid()}) > 0;
        }
    }


    public boolean updateEditStatus(Note note) {
        synchronized (this) {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDb();
            return writableDatabase.update(Note2Table.TABLE_NAME, toStatusValues(note), getLocalIdClause(),
                    new String[]{note.getCid()}) > 0;
        }
    }


    /**
     * A new local note gets a random UUID cid when it has none, and status 3 unless it is already
     * 5.
     */
    private boolean insertNewNote(Note note) {
        synchronized (this) {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDb();
            if (TextUtils.isEmpty(note.getCid())) {
                note.setCid(UUID.randomUUID().toString());
            }
            if (note.getCreateTime() <= 0) note.setCreateTime(System.currentTimeMillis());
            note.setUpdateTime(System.currentTimeMillis());
            if (note.getEditStatus() != 5) note.setEditStatus(3);
            return writableDatabase.insert(Note2Table.TABLE_NAME, null, toValues(note, false)) > 0;
        }
    }

    private NoteDao(Context context) {
        super(context);
        this.context = context;
        this.imageDao = new NoteBookSelectorController(context);
    }

    public static synchronized NoteDao getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton does not keep an activity alive.
            instance = new NoteDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stores a server note as synced (status 0) with its version; the update time is left as the
     * note carries it.
     */
    private boolean insertServerNote(Note note) {
        synchronized (this) {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDb();
            if (note.getCreateTime() <= 0) note.setCreateTime(System.currentTimeMillis());
            note.setEditStatus(0);
            return writableDatabase.insert(Note2Table.TABLE_NAME, null, toValues(note, true)) > 0;
        }
    }


    public boolean saveNote(Note note) {
        // exists matches any user, but updateNote looks the note up for the current user only. A
        // cid stored under another user therefore returns false, and nothing is inserted.
        if (exists(note.getCid())) {
            return updateNote(note, true);
        } else {
            return insertNewNote(note);
        }
    }

    public boolean saveNoteSync(Note note) {
        // Guests never receive server notes.
        if (LoginManager.getInstance(context).isGuest()) {
            return false;
        }
        if (exists(note.getCid())) {
            return resetAndUpdate(note);
        } else {
            return insertServerNote(note);
        }
    }

    public void reassignOrphanNotes() {
        String currentUserId = LoginManager.getInstance(context).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            // Gives notes with an empty user_id to the current user. NULL user ids do not match =
            // ''.
            dbHelper.getWritableDb().execSQL("update " + Note2Table.TABLE_NAME + " set " + Note2Table.USER_ID + "=?" +
                            " where " +
                            "" +
                            "" + Note2Table.USER_ID + "=?",
                    new String[]{currentUserId, ""});
        }
    }


    private ContentValues toValues(Note note, boolean isFromSync) {
        return buildValues(note,isFromSync,true);
    }
    /**
     * user_id always comes from the current login, not from the note, so every save also sets
     * ownership to the current user.
     */
    private ContentValues buildValues(Note note, boolean isFromSync,boolean isUser) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Note2Table.NOTEBOOK_LOCAL_ID, note.getNotebookCid());
        if(isUser){
            contentValues.put(Note2Table.CONTENT, note.getContent());
            contentValues.put(Note2Table.TITLE, note.getTitle());
            // On sync, a non-empty raw attachment string is stored as is. Otherwise getAttachment
            // is serialized by JsonHelper, and a null result is stored as "".
            if (isFromSync && !TextUtils.isEmpty(note.getAttachments())) {
                contentValues.put(Note2Table.ATTACHMENT, note.getAttachments());
            } else {
                String attchment = JsonHelper.getInstance().toJson(note.getAttachment());
                contentValues.put(Note2Table.ATTACHMENT, attchment == null ? "" : attchment);
            }
        }
        contentValues.put(Note2Table.LOCAL_ID, note.getCid());
        contentValues.put(Note2Table.EDIT_STATUS,note.getEditStatus());
        contentValues.put(Note2Table.STICK, note.getTop());
        contentValues.put(Note2Table.TYPE, note.getType());
        contentValues.put(Note2Table.USER_ID, LoginManager.getInstance(context).getUserId());
        contentValues.put(Note2Table.CREATE_TIME, note.getCreateTime());
        contentValues.put(Note2Table.UPDATE_TIME, note.getUpdateTime());
        contentValues.put(Note2Table.SORT, note.getSort() + "");
        // Only sync writes version_code, so local edits leave the stored version alone.
        if (isFromSync) {
            contentValues.put(Note2Table.VERSION_CODE, note.getVersion());
        }
        return contentValues;
    }

    private ContentValues toStatusValues(Note note) {
        ContentValues contentValues = new ContentValues();
        // NoteTable.EDIT_STATUS is the same string, edit_status, as Note2Table's, so this writes
        // the note2 column.
        contentValues.put(NoteTable.EDIT_STATUS, note.getEditStatus());
        return contentValues;
    }


    /**
     * Checks local_id across all users. A null or empty cid is never found.
     */
    public boolean exists(String noteCid) {
        if (TextUtils.isEmpty(noteCid)) {
            return false;
        }
        Cursor cursor = dbHelper.getReadableDb().query(getTableName(), null, getLocalIdClause(), new
                String[]{noteCid}, null, null, null);
        return exist(cursor);
    }


    private String getTableName() {
        return Note2Table.TABLE_NAME;
    }

    private String getLocalIdClause() {
        // Built from NoteTable.LOCAL_ID, which equals Note2Table's local_id. Callers bind the
        // note's cid as the first argument.
        return NoteTable.LOCAL_ID + " = ?";
    }
}

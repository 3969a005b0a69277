/*
 * Runs as an AsyncTask. onPreExecute clears the static syncFinished flag and posts a start
 * timestamp, doInBackground does the network and database work, and onPostExecute and onCancelled
 * both go through finish, which sets the flag again and posts the outcome. Every server call goes
 * through post, which builds the address from the note list url and treats any reply whose result
 * is not 1 as failure. A full sync commits notebooks before notes, then applies server copies only
 * to rows with no unsent local change.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteStamp;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteTag;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteTimestamp;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of the note sync. With params {taskId, "type_commit_note" | "type_commit_notebook",
 * cid} it commits that note or notebook; with no params it commits every local change (edit
 * status 1 modified, 2 deleted, 3 added) and then takes the notebooks and notes of the server.
 * It posts a NoteTimestamp when it starts and a NoteStamp and a NoteTag (name/title: the committed cid)
 * when done.
 */
public class NoteSyncState extends AsyncTask<String, Void, Boolean> {
    public static final String TYPE_COMMIT_NOTE = "type_commit_note";
    public static final String TYPE_COMMIT_NOTEBOOK = "type_commit_notebook";

    /** False while a sync runs; new notes wait for it. */
    public static volatile boolean syncFinished = true;

    private final Context context;
    /**
     * The committed cid; it stays null for a full sync, so the NoteStamp and NoteTag posted then
     * carry null.
     */
    private String stampName;

    public NoteSyncState(Context context) {
        // Keeps the application context when there is one, so a task that outlives its screen
        // holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    protected void onPreExecute() {
        syncFinished = false;
        EventBus.getDefault().post(new NoteTimestamp(System.currentTimeMillis()));
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Without a logged-in uid nothing is sent and the run ends as failed.
        if (TextUtils.isEmpty(LoginManager.getInstance(context).getUid())) {
            return false;
        }
        try {
            // Three or more params mean a single commit: params[1] picks notebook or note and
            // params[2] is the cid. params[0] is not read.
            if (params != null && params.length >= 3) {
                stampName = params[2];
                if (TYPE_COMMIT_NOTEBOOK.equals(params[1])) {
                    NoteBook book = NoteBookDao.getInstance(context).getByLocalIdForUser(params[2]);
                    // A missing row counts as success, since there is nothing left to commit.
                    return book == null || commitNoteBook(book);
                }
                // Any value of params[1] other than the notebook type takes the note path.
                Note note = NoteDao.getInstance(context).getNote(params[2]);
                return note == null || commitNote(note);
            }
            return fullSync();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A null result is treated as failure.
        finish(result != null && result);
    }

    @Override
    protected void onCancelled() {
        // A cancelled run still sets syncFinished back and posts the failure events, so anything
        // waiting on them is released.
        finish(false);
    }

    private void finish(boolean result) {
        syncFinished = true;
        EventBus.getDefault().post(new NoteStamp(stampName, System.currentTimeMillis(), result));
        // The note editor waits for a NoteTag titled with the committed cid before it closes.
        EventBus.getDefault().post(new NoteTag(stampName, result));
    }

    /** The address of a path of the note service, next to the note list address of ApiUrls. */
    private String notesApi(String path) {
        // Cuts the list url at "note/noteList" to get the service root. For example,
        // ".../api/note/noteList?x" becomes ".../api/", and path "note/commitNote" then gives
        // ".../api/note/commitNote". When the marker is missing, the whole list url is used as the
        // prefix.
        String listUrl = ApiUrls.getNotebookNoteListUrl(context, "");
        int end = listUrl.indexOf("note/noteList");
        return (end >= 0 ? listUrl.substring(0, end) : listUrl) + path;
    }

    private JSONObject post(String path, List<NameValuePair> params) throws Exception {
        String reply = HttpUtils.post(notesApi(path), params);
        if (TextUtils.isEmpty(reply)) {
            return null;
        }
        JSONObject json = new JSONObject(reply);
        // A reply counts only when its result field is 1. An empty body, a missing field or any
        // other value comes back as null, which callers treat as failure, while malformed JSON
        // throws instead.
        return json.optInt("result", 0) == 1 ? json : null;
    }

    private List<NameValuePair> baseParams(String cid, int editStatus) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // uid, cid and editStatus go with every request; the full sync list call sends an empty
        // cid and status 0.
        params.add(new BasicNameValuePair("uid", LoginManager.getInstance(context).getUid()));
        params.add(new BasicNameValuePair("cid", cid));
        params.add(new BasicNameValuePair("editStatus", String.valueOf(editStatus)));
        return params;
    }

    /** Sends one note; on success the row is dropped (deleted) or marked synced with the new version. */
    boolean commitNote(Note note) throws Exception {
        // Notes with status 0 or 5 are not sent, and both count as success.
        if (note.getEditStatus() == 0 || note.getEditStatus() == 5) {
            return true;
        }
        NoteDao noteDao = NoteDao.getInstance(context);
        List<NameValuePair> params = baseParams(note.getCid(), note.getEditStatus());
        params.add(new BasicNameValuePair("note", JsonHelper.getInstance().toJson(note)));
        // Status 2 goes to the delete endpoint. Every other status goes to commitNote, with the
        // whole note serialized to JSON.
        JSONObject reply = post(note.getEditStatus() == 2 ? "note/deleteNote" : "note/commitNote", params);
        if (reply == null) {
            return false;
        }
        if (note.getEditStatus() == 2) {
            noteDao.deleteNote(note);
        } else {
            // Takes the version from the reply, or the local version plus one when the reply has
            // none. For example, local version 4 and no version field gives 5.
            note.setVersion(reply.optInt("version", note.getVersion() + 1));
            noteDao.saveNoteSync(note);
        }
        return true;
    }

    /** Sends one notebook; on success the row is dropped (deleted) or marked synced. */
    boolean commitNoteBook(NoteBook book) throws Exception {
        // Unlike notes, only status 0 is skipped here.
        if (book.getEditStatus() == 0) {
            return true;
        }
        NoteBookDao bookDao = NoteBookDao.getInstance(context);
        List<NameValuePair> params = baseParams(book.getCid(), book.getEditStatus());
        params.add(new BasicNameValuePair("notebook", JsonHelper.getInstance().toJson(book)));
        JSONObject reply = post(book.getEditStatus() == 2 ? "notebook/deleteNotebook" : "notebook/commitNotebook", params);
        if (reply == null) {
            return false;
        }
        if (book.getEditStatus() == 2) {
            bookDao.deleteByLocalId(book);
        } else {
            book.setVersion(reply.optInt("version", book.getVersion() + 1));
            // The edit status is cleared before saving, so the next full sync does not send this
            // notebook again.
            book.setEditStatus(0);
            bookDao.saveNoteBook(book);
        }
        return true;
    }

    private boolean fullSync() throws Exception {
        boolean ok = true;
        NoteBookDao bookDao = NoteBookDao.getInstance(context);
        NoteDao noteDao = NoteDao.getInstance(context);
        bookDao.assignUserId();
        noteDao.reassignOrphanNotes();
        for (NoteBook book : bookDao.getAllNoteBooks()) {
            if (book.getEditStatus() != 0) {
                // &= keeps going after a failed commit so every change is tried, while the run
                // still reports failure at the end.
                ok &= commitNoteBook(book);
            }
        }
        // Notes are sent in status order 3, 1, 2 (added, modified, deleted), and only after every
        // notebook has been committed.
        for (int status : new int[] {3, 1, 2}) {
            for (Note note : noteDao.getNotesByEditStatus(status)) {
                ok &= commitNote(note);
            }
        }
        // If the list call fails, the run fails even when every commit succeeded. A reply without
        // data keeps the outcome of the commits.
        JSONObject reply = post("note/syncList", baseParams("", 0));
        if (reply == null) {
            return false;
        }
        JSONObject data = reply.optJSONObject("data");
        if (data == null) {
            return ok;
        }
        List<NoteBook> books = JsonHelper.getInstance().fromJson(data.optString("notebooks", "[]"),
                new TypeToken<List<NoteBook>>() {
                }.getType());
        if (books != null) {
            for (NoteBook book : books) {
                NoteBook local = bookDao.getByLocalIdForUser(book.getCid());
                // Local changes not yet sent win over the server copy.
                if (local == null || local.getEditStatus() == 0) {
                    // Marks the server copy as synced before storing it.
                    book.setEditStatus(0);
                    bookDao.saveNoteBook(book);
                }
            }
        }
        List<Note> notes = JsonHelper.getInstance().fromJson(data.optString("notes", "[]"),
                new TypeToken<List<Note>>() {
                }.getType());
        if (notes != null) {
            for (Note note : notes) {
                Note local = noteDao.getNote(note.getCid());
                // Notes follow the notebook rule above, but unlike notebooks the server copy's
                // edit status is not reset here before saving.
                if (local == null || local.getEditStatus() == 0) {
                    noteDao.saveNoteSync(note);
                }
            }
        }
        return ok;
    }
}

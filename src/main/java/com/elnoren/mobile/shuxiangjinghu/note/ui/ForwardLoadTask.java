/*
 * Resolves the notebook named by a forward-history entry off the main thread and reports back on
 * it. The background step either builds a placeholder notebook for id "-1" or looks the id up in
 * the local notebook store. The post-execute step then handles the outcome. If the notebook is
 * missing or has edit status 2, it drops the history entry and shows a toast. Otherwise it opens
 * note creation in the notebook unless launch is set. The optional callback is informed either
 * way. NoteNavigator.forwardToNoteBook creates it and runs it on its shared executor.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.fanzhou.util.ToastUtils;

final class ForwardLoadTask extends AsyncTask<Void, Void, NoteBook> {

    final ForwardHistory history;
    final Activity activity;
    final boolean launch;
    final NoteNavigator.ForwardCallback callback;

    ForwardLoadTask(ForwardHistory history,
                    Activity activity,
                    boolean launch,
                    NoteNavigator.ForwardCallback callback) {
        this.history = history;
        this.activity = activity;
        this.launch = launch;
        this.callback = callback;
    }

    @Override
    protected NoteBook doInBackground(Void... voids) {
        return loadNoteBook(voids);
    }

    @Override
    protected void onPostExecute(NoteBook noteBook) {
        deliverResult(noteBook);
    }

    protected NoteBook loadNoteBook(Void... voids) {
        // 获取笔记本。
        NoteBook noteBook;
        // The id "-1" needs no lookup: it gets an in-memory notebook whose cid is also "-1".
        if ("-1".equals(history.getId())) {
            noteBook = new NoteBook();
            noteBook.setCid("-1");
        } else {
            noteBook = NoteBookDao.getInstance(activity).getByLocalIdForUser(history.getId());
        }

        return noteBook;
    }

    protected void deliverResult(NoteBook result) {
        // A null lookup and an edit status of 2 are treated alike as a missing folder. The stale
        // history entry is deleted and the callback gets success false, with a notebook that may
        // be null.
        if (result == null || result.getEditStatus() == 2) {
            ToastUtils.show(activity, "笔记文件夹不存在");
            // 更新最近列表。
            new ForwardHistoryHelper().deleteHistory(activity, history);

            if (callback != null) {
                callback.onNoteBookForwarded(result, false);
            }
        } else {
            // Note creation opens only when launch is false; with launch true, only the callback
            // hears of the found notebook.
            if (!launch) {
                NoteNavigator.startCreateNote(activity, result);
            }
            if (callback != null) {
                callback.onNoteBookForwarded(result, true);
            }
        }
    }
}

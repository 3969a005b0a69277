/*
 * Runs a dao add or remove off the UI thread for each favorite passed to execute, then tells the
 * callback whether anything changed; the add flag, fixed at construction, picks the operation for
 * all of them.
 */
package com.elnoren.mobile.shuxiangjinghu.rss;

import com.elnoren.mobile.shuxiangjinghu.rss.data.RssFavoriteDao;
import com.fanzhou.document.RssFavoriteInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

/**
 * Adds (add true) or removes favorites in the background; the callback gets Boolean true when
 * at least one favorite changed.
 */
public class RssFavoriteTask extends MyAsyncTask<RssFavoriteInfo, Void, Boolean> {

    private final RssFavoriteDao dao;
    private final boolean add;
    private TaskCallback callback;

    public RssFavoriteTask(RssFavoriteDao dao, boolean add) {
        this.dao = dao;
        this.add = add;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Boolean doInBackground(RssFavoriteInfo... infos) {
        boolean changed = false;
        // A null array or null entries are skipped, and the result stays false when nothing was
        // done.
        if (infos != null) {
            for (RssFavoriteInfo info : infos) {
                if (info == null) {
                    continue;
                }
                // The non-short-circuit |= still calls the dao for every later favorite after one
                // succeeds; removal goes by the favorite's id.
                changed |= add ? dao.add(info) : dao.remove(info.getId());
            }
        }
        return changed;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}

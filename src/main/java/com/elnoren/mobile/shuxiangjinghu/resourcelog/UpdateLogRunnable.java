/*
 * Runs on a worker thread to update an existing log entry, mainly its pin flag. It keeps the
 * stored visit count, picks a new order number only when the pin flag changes, replaces the row,
 * trims the user's log to 20 entries and posts a refresh. When no stored entry matches, nothing is
 * written and no refresh is sent.
 */
package com.elnoren.mobile.shuxiangjinghu.resourcelog;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceLogDb;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;

class UpdateLogRunnable implements Runnable {
    final GroupCacheManager manager;
    final Context context;
    final ResourceLog log;

    UpdateLogRunnable(GroupCacheManager manager, Context context, ResourceLog log) {
        this.manager = manager;
        this.context = context;
        this.log = log;
    }

    @Override
    public void run() {
        ResourceLog localLog = ResourceLogDb.getInstance(context).getResourceLog(log.getUserId(),
                log.getCataid(), log.getKey());
        if (localLog != null) {
            log.setRecordCount(localLog.getRecordCount());
            if (localLog.getTopSign() == 0) {
                // Going from unpinned to pinned takes the top minimum order from the database; if
                // the flag is unchanged, the order number in the caller's log is written as given.
                if (log.getTopSign() == 1) {
                    int topMinOrder = ResourceLogDb.getInstance(context).getTopMinOrder(log.getUserId());
                    log.setOrderNumber(topMinOrder);
                }
            } else {
                // localLog已经置顶过，从置顶到不置顶需要调整orderNumber
                if (log.getTopSign() == 0) {
                    int nonTopMaxOrder = ResourceLogDb.getInstance(context).getNonTopMaxOrder(log.getUserId());
                    log.setOrderNumber(nonTopMaxOrder);
                }

            }
            // Same delete, insert and trim sequence as AddLogRunnable, so the updated row fully
            // replaces the stored one.
            ResourceLogDb.getInstance(context).deleteResourceLog(log.getUserId(), log.getCataid(), log.getKey());
            ResourceLogDb.getInstance(context).insertResourceLog(log);
            ResourceLogDb.getInstance(context).trimResourceLogs(log.getUserId(), 20);
            manager.handler.post(new NotifyRefreshAfterUpdate(this));
        }
    }
}

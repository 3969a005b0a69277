/*
 * Runs on a worker thread to record one visit to a resource in the local log table. It merges the
 * new entry with any stored entry for the same user, catalog id and key, replaces the row, trims
 * the user's log to 20 entries, and then posts a refresh notice to the manager's handler.
 */
package com.elnoren.mobile.shuxiangjinghu.resourcelog;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceLogDb;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;

class AddLogRunnable implements Runnable {
    final GroupCacheManager manager;
    final Context context;
    final ResourceLog log;

    AddLogRunnable(GroupCacheManager manager, Context context, ResourceLog log) {
        this.manager = manager;
        this.context = context;
        this.log = log;
    }

    @Override
    public void run() {
        ResourceLog localLog = ResourceLogDb.getInstance(context).getResourceLog(log.getUserId(),
                log.getCataid(), log.getKey());
        if (localLog != null) {
            log.setTopSign(localLog.getTopSign());
            // An existing unpinned entry moves to the non-top maximum order, while a pinned entry
            // keeps its stored order; the pin flag itself is carried over in both cases.
            if (localLog.getTopSign() == 0) {
                int topMinOrder = ResourceLogDb.getInstance(context).getNonTopMaxOrder(log.getUserId());
                log.setOrderNumber(topMinOrder);
            } else {
                log.setOrderNumber(localLog.getOrderNumber());
            }

            // Visit counter: a stored count of 3 becomes 4, and a first visit starts at 1.
            log.setRecordCount(localLog.getRecordCount() + 1);
        } else {
            log.setTopSign(0);
            int topMinOrder = ResourceLogDb.getInstance(context).getNonTopMaxOrder(log.getUserId());
            log.setOrderNumber(topMinOrder);
            log.setRecordCount(1);
        }

        if (localLog != null) {
            // The row is deleted and then inserted rather than updated, so the merged log fully
            // replaces the stored one.
            ResourceLogDb.getInstance(context).deleteResourceLog(log.getUserId(), log.getCataid(), log.getKey());
        }
        ResourceLogDb.getInstance(context).insertResourceLog(log);
        ResourceLogDb.getInstance(context).trimResourceLogs(log.getUserId(), 20);
        manager.handler.post(new NotifyRefreshAfterAdd(this));
    }
}

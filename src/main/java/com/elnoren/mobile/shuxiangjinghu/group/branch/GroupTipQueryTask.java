/*
 * Reads whether tips are suppressed for one key under the static GroupManager.currentGroup id,
 * then posts the answer through the handler the caller passed in.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupMessageTip;

class GroupTipQueryTask implements Runnable {

    GroupManager manager;
    Context context;
    String key;
    Handler handler;
    Context callbackContext;
    GroupManager.GroupTipQueryListener listener;

    GroupTipQueryTask(GroupManager manager, Context context, String key, Handler handler,
                      Context callbackContext, GroupManager.GroupTipQueryListener listener) {
        this.manager = manager;
        this.context = context;
        this.key = key;
        this.handler = handler;
        this.callbackContext = callbackContext;
        this.listener = listener;
    }

    @Override
    public void run() {
        GroupMessageTip tip = GroupDao.getInstance(context)
                .queryTip(GroupManager.currentGroup.getId(), key);
        boolean result;
        // Only a stored tip with suppressTip 1 gives true; a missing row or any other value gives
        // false.
        if (tip != null) {
            result = tip.getSuppressTip() == 1;
        } else {
            result = false;
        }

        // Uses the caller's handler, not manager.handler, so the listener runs on the thread the
        // caller chose.
        handler.post(new GroupTipQueryCallbackTask(this, result));
    }

}

/*
 * Marks one AtMe item read when MarkReadTask reports back, whatever result code arrives, and
 * refreshes the adapter. If the activity is already finishing, nothing is touched.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.AtMe;

class MessageReadCallback implements MarkReadTask.ResultListener {


    final AtMeActivity activity;
    final AtMe item;


    MessageReadCallback(AtMeActivity atMeActivity, AtMe atMe) {
        activity = atMeActivity;
        item = atMe;
    }

    @Override
    public void onResult(int result) {
        if (!activity.isFinishing()) {
            item.setIsRead(1);
            activity.atMeAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Receives the flower data fetch result for NotePraiseUserActivity. Only when the result, its data
 * and its list are all non-null does it hand the entries to applyFlowerData and redraw
 * userAdapter; otherwise it does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;

class PraiseUserLoadTask extends TaskCallback2 {
    final NotePraiseUserActivity activity;

    PraiseUserLoadTask(NotePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            TDataList dList = (TDataList) result;
            if (dList.getData() != null) {
                TList fData = dList.getData();
                if (fData.getList() != null) {
                    activity.applyFlowerData(fData.getList());
                    activity.userAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

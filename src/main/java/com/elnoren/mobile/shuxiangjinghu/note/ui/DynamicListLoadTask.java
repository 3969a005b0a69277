/*
 * Task callback that merges a fetched page into the fragment's list; only onPostExecute is
 * overridden, and it expects a TDataList result.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;

class DynamicListLoadTask extends TaskCallback2 {
    final DynamicListFragment fragment;

    DynamicListLoadTask(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        TDataList tDataList = (TDataList) result;
        // Result code 1 with a non-null list is merged; any other code, or a null list, leaves the
        // fragment untouched.
        if (tDataList.getResult() == 1 && tDataList.getData().getList() != null) {
            this.fragment.mergeDynamicList(tDataList.getData().getList());
        }
    }
}

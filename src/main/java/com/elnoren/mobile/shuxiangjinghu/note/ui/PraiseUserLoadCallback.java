/*
 * Receives the flower data fetch result for NotePraiseUserFragment. Only when the result, its data
 * and its list are all non-null does it copy the entries onto the fragment's items and redraw the
 * adapter; otherwise it does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;

class PraiseUserLoadCallback extends TaskCallback2 {
    final NotePraiseUserFragment fragment;

    PraiseUserLoadCallback(NotePraiseUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            TDataList dList = (TDataList) result;
            if (dList.getData() != null) {
                TList fData = dList.getData();
                if (fData.getList() != null) {
                    fragment.appendItems(fData.getList());
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}

/*
 * Receives the flower data fetch result for ReadUserFragment. Only when the result, its data and
 * its list are all non-null does it copy the entries onto the fragment's items and redraw the
 * adapter; otherwise it does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;

class ReadUserLoadCallback extends TaskCallback2 {
    final ReadUserFragment fragment;

    ReadUserLoadCallback(ReadUserFragment fragment) {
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

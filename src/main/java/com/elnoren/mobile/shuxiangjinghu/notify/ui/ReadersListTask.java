/*
 * Receives flower data fetched for the readers list, merges it into the fragment's reader list
 * through the fragment's helper, then redraws the rows.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;
import com.fanzhou.task.TaskCallback2;

class ReadersListTask extends TaskCallback2 {

    final NoticeReadersFragment fragment;

    ReadersListTask(NoticeReadersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result, missing data or missing list leaves the list unchanged; merging uses the
        // friends and adapter set up by the first load.
        if (result != null) {
            TDataList tdata = (TDataList) result;
            if (tdata.getData() != null) {
                TList tlist = tdata.getData();
                if (tlist.getList() != null) {
                    fragment.helper.mergeFlowerData(fragment.friends, tlist.getList());
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

}

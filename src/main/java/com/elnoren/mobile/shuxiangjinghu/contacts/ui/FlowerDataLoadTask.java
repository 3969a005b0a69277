/*
 * Callback for a paged flower-data request. When the result, its data and its list are all
 * present, it appends the list to the fragment's flowerDataList and asks the fragment to load
 * flower data again.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;

class FlowerDataLoadTask extends TaskCallback2 {

    final PersonListFragment fragment;

    FlowerDataLoadTask(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result, or a missing data or list, ends without appending and without loading
        // again.
        if (result != null) {
            TDataList dataList = (TDataList) result;
            if (dataList.getData() != null) {
                TList tList = dataList.getData();
                if (tList.getList() != null) {
                    fragment.flowerDataList.addAll(tList.getList());
                    fragment.loadFlowerDataAsync();
                }
            }

        }
    }
}

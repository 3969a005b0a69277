/*
 * Task callback that merges a loaded flower data list into the member list fragment and then
 * refreshes the fragment's adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;
import com.fanzhou.task.TaskCallback2;

class FlowerDataCallback extends TaskCallback2 {

    final TopicMemberListFragment owner;

    FlowerDataCallback(TopicMemberListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object o) {
        // A null result, missing data wrapper or missing list each end the callback without
        // touching items or the adapter.
        if(o != null){
            TDataList dataList = (TDataList)o;
            if (dataList.getData() != null) {
                TList list = dataList.getData();
                if (list.getList() != null) {
                    // appendItems changes existing people in place, so the notify is what redraws
                    // them.
                    owner.appendItems(list.getList());
                    owner.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}

/*
 * Callback for the flower fetch. When the result is a TDataList whose data and inner list are both
 * non-null, it appends that list to the list it was given and passes it to the fragment's
 * fillFlowerData. Any null along the way ends the call with no fill and no list rebuild.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;

import java.util.List;

class FriendListLoadTask extends TaskCallback2 {
    private final SystemContactsFragment owner;
    private final List listToFill;

    FriendListLoadTask(SystemContactsFragment owner, List listToFill) {
        this.owner = owner;
        this.listToFill = listToFill;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            TDataList dataList = (TDataList) result;
            if (dataList.getData() != null) {
                TList data = dataList.getData();
                if (data.getList() != null) {
                    listToFill.addAll(data.getList());
                    owner.fillFlowerData(listToFill);
                }
            }
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {

    }
}

/*
 * Callback for a member data request. When the result contains a non-null list, it appends the
 * entries to the owner's flowerDataList and triggers reloadFlowerData.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;

class LoadMembersCallback extends TaskCallback2 {
    final FriendsListFragment owner;

    LoadMembersCallback(FriendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result, null data or null list each end the callback without touching the owner.
        if (result != null) {
            TDataList data = (TDataList) result;
            if (data.getData() != null) {
                TList list = data.getData();
                if (list.getList() != null) {
                    // Entries are appended without clearing first, so repeated loads add to what
                    // is already there.
                    this.owner.flowerDataList.addAll(list.getList());
                    this.owner.reloadFlowerData();
                }
            }
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}

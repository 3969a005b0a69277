/*
 * Receives friend flower data: it unwraps the TDataList result, appends its items to the
 * fragment's flowerDataList, then starts the fragment's background task. A null result, data or
 * list ends the chain with nothing appended and no task started. Items are added to whatever
 * flowerDataList already holds.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;
import com.fanzhou.task.TaskCallback2;

class PersonDataTask extends TaskCallback2 {
    final ContactListFragment outer;

    PersonDataTask(ContactListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            TDataList<FriendFlowerData> perList = (TDataList<FriendFlowerData>) result;
            if (perList.getData() != null) {
                TList<FriendFlowerData> data = perList.getData();
                if (data.getList() != null) {
                    outer.flowerDataList.addAll(data.getList());
                    outer.runBackgroundTask();
                }
            }
        }
    }
}

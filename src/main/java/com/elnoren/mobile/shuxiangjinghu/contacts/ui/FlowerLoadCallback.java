/*
 * Receives the result of the flower-count fetch started by loadFlowerData. When every level of the
 * response is present, it appends the entries to the fragment's mFlowerResults and asks the
 * fragment to apply them to its rows.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;
import com.fanzhou.task.TaskCallback2;

import java.util.List;

class FlowerLoadCallback extends TaskCallback2 {

    final GroupMemberListFragment mFragment;

    FlowerLoadCallback(GroupMemberListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onUpdateProgress(Object info) {

    }

    @Override
    public void onPostExecute(Object result) {
        // A null result, null data or null list ends quietly without calling assignFlowers; only
        // onPostExecute does any work.
        if (result != null) {
            TDataList<FriendFlowerData> flowerDataList = (TDataList<FriendFlowerData>) result;
            if (flowerDataList.getData() != null) {
                TList<FriendFlowerData> tlist = flowerDataList.getData();
                if (tlist.getList() != null) {
                    List<FriendFlowerData> list = tlist.getList();
                    // Appending is enough because loadFlowerData clears mFlowerResults before each
                    // fetch.
                    mFragment.mFlowerResults.addAll(list);
                    mFragment.assignFlowers();
                }
            }
        }
    }
}

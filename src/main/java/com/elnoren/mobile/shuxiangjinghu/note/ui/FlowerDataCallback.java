package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;

import java.util.List;

/**
 * The flower counts of the praising users arrived: they are put on the users and the list is
 * drawn again.
 */
class FlowerDataCallback extends TaskCallback2 {
    final NotePraiseUserActivity owner;

    FlowerDataCallback(NotePraiseUserActivity owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        if (result instanceof TDataList) {
            TList list = ((TDataList) result).getData();
            if (list != null && list.getList() != null) {
                owner.applyFlowerData((List<FriendFlowerData>) list.getList());
                if (owner.userAdapter != null) {
                    owner.userAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

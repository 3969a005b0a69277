/*
 * Receives the flower list fetched for note creators and passes it to
 * NoteListFragment.mergeFlowers. Only a result code of 1 with a non-null list is used; any other
 * result is dropped without notice.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.fanzhou.to.TDataList;
import com.fanzhou.task.TaskCallback2;

import java.util.List;

class FlowerListTaskCallback extends TaskCallback2 {

    @Override
    public void onPostExecute(Object result) {
        TDataList tdatalist = (TDataList) result;
        if (tdatalist.getResult() == 1 && tdatalist.getData().getList() != null)
            fragment.mergeFlowers((List<FriendFlowerData>) tdatalist.getData().getList());

    }

    final NoteListFragment fragment;

    FlowerListTaskCallback(NoteListFragment fragment) {
        this.fragment = fragment;

    }
}

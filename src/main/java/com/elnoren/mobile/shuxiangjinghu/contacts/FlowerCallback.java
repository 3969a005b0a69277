package com.elnoren.mobile.shuxiangjinghu.contacts;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;

/**
 * Callback of one flower batch of FriendFlowerManager: counts the answer in the shared counter,
 * keeps the flowers it brought and hands the batch's TDataList on to the caller's callback.
 */
class FlowerCallback implements TaskCallback {

    final FriendFlowerManager manager;
    final TaskCallback callback;
    final FriendFlowerManager.FlowerBatchCounter counter;

    FlowerCallback(FriendFlowerManager manager, TaskCallback callback,
                   FriendFlowerManager.FlowerBatchCounter counter) {
        this.manager = manager;
        this.callback = callback;
        this.counter = counter;
    }

    @Override
    public void onPreExecute() {
        // The first batch to start tells the caller.
        if (counter.responseCount == 0 && callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        counter.responseCount++;
        if (result instanceof TDataList) {
            TList<FriendFlowerData> list = ((TDataList<FriendFlowerData>) result).getData();
            if (list != null && list.getList() != null) {
                counter.flowers.addAll(list.getList());
            }
        }
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
        if (callback != null) {
            callback.onUpdateProgress(progress);
        }
    }
}

/*
 * Turns a finished FlowerDataList load into a call on a FlowerManager.SubFlowerListCallback.
 * Result 1 passes the data to onSuccess, and any other result passes the error message to onError.
 * A null result, which the load task returns when it had no uid or no keys, calls neither.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import com.elnoren.mobile.shuxiangjinghu.resource.FlowerDataList;
import com.fanzhou.task.TaskCallbackAdapter;

class FlowerListLoadCallback extends TaskCallbackAdapter
{
  final FlowerManager.SubFlowerListCallback callback;
  final FlowerManager manager;
  
  FlowerListLoadCallback(FlowerManager manager, FlowerManager.SubFlowerListCallback callback)
  {
    this.manager = manager;
    this.callback = callback;
  }
  
  @Override
  public void onPostExecute(Object result)
  {
    if (result != null)
    {
      FlowerDataList flowerDataList = (FlowerDataList)result;
      if (flowerDataList.getResult() == 1)
      {
        if (callback != null) {
          callback.onSuccess(flowerDataList.getData());
        }
      }
      else if (callback != null) {
        callback.onError(flowerDataList.getErrorMsg());
      }
    }
  }
}

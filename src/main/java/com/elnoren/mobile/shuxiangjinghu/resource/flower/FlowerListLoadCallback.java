package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import com.elnoren.mobile.shuxiangjinghu.resource.FlowerDataList;
import com.fanzhou.task.TaskCallbackAdapter;

class FlowerListLoadCallback extends TaskCallbackAdapter
{
  final FlowerManager.SubFlowerListCallback callback;
  final FlowerManager manager;
  
  FlowerListLoadCallback(FlowerManager paramFlowerManager, FlowerManager.SubFlowerListCallback paramFlowerListCallback)
  {
    manager = paramFlowerManager;
    callback = paramFlowerListCallback;
  }
  
  @Override
  public void onPostExecute(Object paramObject)
  {
    // A null result, as the load task returns when there are no ids, reaches neither callback.
    if (paramObject != null)
    {
      FlowerDataList localFlowerDataList = (FlowerDataList)paramObject;
      // Only result 1 is success. Any other value reports the server's error message.
      if (localFlowerDataList.getResult() == 1)
      {
        if (callback != null) {
          callback.onSuccess(localFlowerDataList.getData());
        }
      }
      else if (callback != null) {
        callback.onError(localFlowerDataList.getErrorMsg());
      }
    }
  }
}

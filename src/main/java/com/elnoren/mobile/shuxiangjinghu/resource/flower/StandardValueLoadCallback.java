package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import com.fanzhou.task.TaskCallbackAdapter;

class StandardValueLoadCallback extends TaskCallbackAdapter
{
  final FlowerManager.FlowerCallback callback;
  final FlowerManager manager;
  
  StandardValueLoadCallback(FlowerManager paramFlowerManager, FlowerManager.FlowerCallback paramFlowerCallback)
  {
    manager = paramFlowerManager;
    callback = paramFlowerCallback;
  }
  
  @Override
  public void onPostExecute(Object paramObject)
  {
    // A null result reaches neither callback.
    if (paramObject != null)
    {
      PetalsStandardValue localPetalsStandardValue = (PetalsStandardValue)paramObject;
      // Load result 1 (local table kept) and 2 (downloaded) both count as success and are passed
      // on. Any other value, including 0, is a failure.
      if ((localPetalsStandardValue.getLoadResult() != 1) && (localPetalsStandardValue.getLoadResult() != 2))
      {
        if (callback != null) {
          callback.onLoadFailed();
        }
      }
      else if (callback != null) {
        callback.onLoaded(localPetalsStandardValue.getLoadResult());
      }
    }
  }
}

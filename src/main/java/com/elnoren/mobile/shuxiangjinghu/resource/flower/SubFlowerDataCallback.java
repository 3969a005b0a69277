package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import java.util.List;

class SubFlowerDataCallback
  implements FlowerManager.SubFlowerListCallback
{
  final FlowerPetalManager.FlowerLoadCallback callback;
  final FlowerPetalManager manager;
  
  SubFlowerDataCallback(FlowerPetalManager paramFlowerPetalManager, FlowerPetalManager.FlowerLoadCallback paramFlowerLoadCallback)
  {
    manager = paramFlowerPetalManager;
    callback = paramFlowerLoadCallback;
  }
  
  @Override
  public void onSuccess(List<SubFlowerData> paramList)
  {
    // A null or empty list reports nothing. Results are appended, so loading a key twice keeps
    // both entries and findFlower returns the older one.
    if ((paramList != null) && (!paramList.isEmpty()))
    {
      manager.flowerList.addAll(paramList);
      if (callback != null) {
        callback.onLoadSuccess(paramList);
      }
    }
  }
  
  @Override
  public void onError(String paramString)
  {
    if (callback != null) {
      callback.onLoadError(paramString);
    }
  }
}

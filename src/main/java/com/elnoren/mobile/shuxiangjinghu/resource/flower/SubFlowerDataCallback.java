/*
 * Adapts FlowerManager's list callback for FlowerPetalManager. Non-empty results are first
 * appended to the manager's flowerList, so bindPetal can find them, and then passed on. Null or
 * empty results notify nobody, and errors pass straight through.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import java.util.List;

class SubFlowerDataCallback
  implements FlowerManager.SubFlowerListCallback
{
  final FlowerPetalManager.FlowerLoadCallback callback;
  final FlowerPetalManager manager;
  
  SubFlowerDataCallback(FlowerPetalManager manager, FlowerPetalManager.FlowerLoadCallback callback)
  {
    this.manager = manager;
    this.callback = callback;
  }
  
  @Override
  public void onSuccess(List<SubFlowerData> flowerData)
  {
    if ((flowerData != null) && (!flowerData.isEmpty()))
    {
      manager.flowerList.addAll(flowerData);
      if (callback != null) {
        callback.onLoadSuccess(flowerData);
      }
    }
  }
  
  @Override
  public void onError(String errorMsg)
  {
    if (callback != null) {
      callback.onLoadError(errorMsg);
    }
  }
}

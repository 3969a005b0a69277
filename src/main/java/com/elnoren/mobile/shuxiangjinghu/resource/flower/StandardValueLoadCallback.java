/*
 * Relays a finished PetalStandardValueTask to a FlowerManager.FlowerCallback. Load results 1
 * (table current) and 2 (freshly downloaded) are passed to onLoaded, and every other value calls
 * onLoadFailed. A null result calls neither.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import com.fanzhou.task.TaskCallbackAdapter;

class StandardValueLoadCallback extends TaskCallbackAdapter
{
  final FlowerManager.FlowerCallback callback;
  final FlowerManager manager;
  
  StandardValueLoadCallback(FlowerManager manager, FlowerManager.FlowerCallback callback)
  {
    this.manager = manager;
    this.callback = callback;
  }
  
  @Override
  public void onPostExecute(Object result)
  {
    if (result != null)
    {
      PetalsStandardValue standardValue = (PetalsStandardValue)result;
      if ((standardValue.getLoadResult() != 1) && (standardValue.getLoadResult() != 2))
      {
        if (callback != null) {
          callback.onLoadFailed();
        }
      }
      else if (callback != null) {
        callback.onLoaded(standardValue.getLoadResult());
      }
    }
  }
}

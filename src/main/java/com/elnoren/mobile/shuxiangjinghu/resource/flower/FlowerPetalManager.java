/*
 * Holds the sub-flower statistics for a screen and draws them into petal views. loadFlowers asks
 * FlowerManager for the data of the given resources under the fixed flower category.
 * SubFlowerDataCallback appends each non-empty result to flowerList before it notifies the caller.
 * bindPetal then looks a record up by key and turns it into four ratio and stage pairs through
 * PetalRatioCalculator. It fills the view with them, and a click on the view shows a
 * FlowerDataDialog through showFlowerDialog.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;
import android.view.View;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.ArrayList;
import java.util.List;

public class FlowerPetalManager
{
  private Context context;
  /**
   * Package-private so SubFlowerDataCallback can append to it; results from repeated loads
   * accumulate until setFlowerList replaces the list.
   */
  List<SubFlowerData> flowerList;
  private FlowerManager flowerStore;
  private PetalRatioCalculator ratioCalculator;
  
  public FlowerPetalManager(Context context)
  {
    this.context = context;
    this.ratioCalculator = PetalRatioCalculator.getInstance(this.context);
    this.flowerStore = FlowerManager.getInstance();
    this.flowerList = new ArrayList<>();
  }
  
  /**
   * Returns the first record whose key equals the given key, or null when the list is null or
   * empty or has no match.
   */
  private SubFlowerData findFlower(String key)
  {
    if ((this.flowerList != null) && (!this.flowerList.isEmpty()))
    {
      for (int i = 0; i < this.flowerList.size(); i++) {
        if (this.flowerList.get(i).getKey().equals(key)) {
          return this.flowerList.get(i);
        }
      }
      return null;
    }
    return null;
  }
  
  private void setPetalClickListener(ViewSubPetal petalView, String title)
  {
    petalView.setOnClickListener(new PetalClickListener(this, title));
  }
  
  void showFlowerDialog(String title, SubFlowerData data)
  {
    FlowerDataDialog dialog = new FlowerDataDialog(this.context);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setData(title, data);
    dialog.show();
    PopupManager.getInstance().add(dialog);
  }
  
  /**
   * Does nothing and skips the callback when the view is null, when the key has not been loaded,
   * or when getSubRatios returns null because no standard values are stored; the four entries come
   * in sub, praise, topic, read order.
   */
  public void bindPetal(ViewSubPetal petalView, String key, String title, PetalBoundCallback callback)
  {
    SubFlowerData flowerData = findFlower(key);
    if ((petalView != null) && (flowerData != null))
    {
      RatioData[] ratios = this.ratioCalculator.getSubRatios(flowerData);
      if (ratios != null)
      {
        petalView.setVisibility(View.VISIBLE);
        petalView.setTag(flowerData);
        petalView.setPetalData(new float[] { ratios[0].getRatio(), ratios[1].getRatio(), ratios[2].getRatio(), ratios[3].getRatio() }, new int[] { ratios[0].getStage(), ratios[1].getStage(), ratios[2].getStage(), ratios[3].getStage() });
        setPetalClickListener(petalView, title);
        if (callback != null) {
          callback.onPetalBound();
        }
      }
    }
  }
  
  public void loadFlowers(List<Resource> resources, FlowerLoadCallback callback)
  {
    // With null or empty resources no request is made, and the callback is never called.
    if ((resources != null) && (!resources.isEmpty())) {
      this.flowerStore.loadSubFlowerData(this.context, "100000001", resources, new SubFlowerDataCallback(this, callback));
    }
  }
  
  public void setFlowerList(List<SubFlowerData> flowerList)
  {
    this.flowerList = flowerList;
  }
  
  public static abstract interface FlowerLoadCallback
  {
    public abstract void onLoadError(String errorMsg);
    
    public abstract void onLoadSuccess(List<SubFlowerData> flowerData);
  }
  
  public static abstract interface PetalBoundCallback
  {
    public abstract void onPetalBound();
  }
}

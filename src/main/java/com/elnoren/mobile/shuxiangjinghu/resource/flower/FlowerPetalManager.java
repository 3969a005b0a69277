package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.ArrayList;
import java.util.List;

public class FlowerPetalManager
{
  private Context context;
  List<SubFlowerData> flowerList;
  private FlowerManager flowerStore;
  private PetalRatioCalculator ratioCalculator;
  
  /**
   * Static bridge to the private showFlowerDialog for callers outside this class.
   */
  static void access$5600(FlowerPetalManager paramFlowerPetalManager, String paramString, SubFlowerData paramSubFlowerData)
  {
    paramFlowerPetalManager.showFlowerDialog(paramString, paramSubFlowerData);
  }
  
  public FlowerPetalManager(Context paramContext)
  {
    this.context = paramContext;
    this.ratioCalculator = PetalRatioCalculator.getInstance(this.context);
    this.flowerStore = FlowerManager.getInstance();
    this.flowerList = new ArrayList<>();
  }
  
  /**
   * Returns the first flower with this key, or null when none matches or the list is empty.
   */
  private SubFlowerData findFlower(String paramString)
  {
    if ((this.flowerList != null) && (!this.flowerList.isEmpty()))
    {
      for (int i = 0; i < this.flowerList.size(); i++) {
        if (this.flowerList.get(i).getKey().equals(paramString)) {
          return this.flowerList.get(i);
        }
      }
      return null;
    }
    return null;
  }
  
  private void setPetalClickListener(ViewSubPetal paramViewSubPetal, String paramString)
  {
    paramViewSubPetal.setOnClickListener(new PetalClickListener(this, paramString));
  }
  
  private void showFlowerDialog(String paramString, SubFlowerData paramSubFlowerData)
  {
    FlowerDataDialog localDialog = new FlowerDataDialog(this.context);
    localDialog.setCanceledOnTouchOutside(true);
    localDialog.setData(paramString, paramSubFlowerData);
    localDialog.show();
    PopupManager.getInstance().add(localDialog);
  }
  
  public void bindPetal(ViewSubPetal paramViewSubPetal, String paramString1, String paramString2, PetalBoundCallback paramPetalBoundCallback)
  {
    SubFlowerData localSubFlowerData = findFlower(paramString1);
    // The view is left unchanged when the key is unknown or no standard values exist, and the
    // callback then never fires.
    if ((paramViewSubPetal != null) && (localSubFlowerData != null))
    {
      RatioData[] arrayOfRatioData = this.ratioCalculator.getSubRatios(localSubFlowerData);
      if (arrayOfRatioData != null)
      {
        paramViewSubPetal.setVisibility(0);
        paramViewSubPetal.setTag(localSubFlowerData);
        // The ratio and stage arrays follow petal order: sub, praise, topic, read.
        paramViewSubPetal.setPetalData(new float[] { arrayOfRatioData[0].getRatio(), arrayOfRatioData[1].getRatio(), arrayOfRatioData[2].getRatio(), arrayOfRatioData[3].getRatio() }, new int[] { arrayOfRatioData[0].getStage(), arrayOfRatioData[1].getStage(), arrayOfRatioData[2].getStage(), arrayOfRatioData[3].getStage() });
        setPetalClickListener(paramViewSubPetal, paramString2);
        if (paramPetalBoundCallback != null) {
          paramPetalBoundCallback.onPetalBound();
        }
      }
    }
  }
  
  public void loadFlowers(List<Resource> paramList, FlowerLoadCallback paramFlowerLoadCallback)
  {
    if ((paramList != null) && (!paramList.isEmpty())) {
      // A null or empty list loads nothing and never calls back. Results are appended to
      // flowerList by SubFlowerDataCallback.
      this.flowerStore.loadSubFlowerData(this.context, "100000001", paramList, new SubFlowerDataCallback(this, paramFlowerLoadCallback));
    }
  }
  
  public void setFlowerList(List<SubFlowerData> paramList)
  {
    // Replaces the list rather than merging; later loads append to the list given here.
    this.flowerList = paramList;
  }
  
  public static abstract interface FlowerLoadCallback
  {
    public abstract void onLoadError(String paramString);
    
    public abstract void onLoadSuccess(List<SubFlowerData> paramList);
  }
  
  public static abstract interface PetalBoundCallback
  {
    public abstract void onPetalBound();
  }
}

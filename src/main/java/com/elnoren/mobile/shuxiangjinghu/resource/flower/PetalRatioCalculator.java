/*
 * Maps a flower's raw counts to petal fill ratios and stages using banded standard values from
 * PetalStandardValueDao. One shared instance lazily loads and caches two lists: type 2 for sub
 * flowers with four petals and type 1 for user flowers with five. Each list is reloaded whenever
 * it is null or empty. For each petal, the first stored item with the same petal number whose
 * range covers the count supplies the stage and the percentage. A count of zero or below, or one
 * that falls in no band, gives ratio 0 and stage 0.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.standard.PetalStandardValueDao;

import java.util.List;

public class PetalRatioCalculator
{
  /**
   * Petal numbers matched against PetalStandardValueItem.getPetals(); they are separate from the
   * array positions, which follow the order of the getters below.
   */
  private static final int SUB_PRAISE = 2;
  private static final int SUB_READ = 4;
  private static final int SUB_SUB = 1;
  private static final int SUB_TOPIC = 3;
  private static final int USER_FOLLOW = 3;
  private static final int USER_NOTE_TOPIC = 2;
  private static final int USER_PV = 1;
  private static final int USER_READ_DURATION = 5;
  private static final int USER_SUB = 4;
  private static PetalRatioCalculator instance;
  private Context context;
  private List<PetalStandardValueItem> subStandardValues;
  private PetalStandardValueDao standardValueStore;
  private List<PetalStandardValueItem> userStandardValues;
  
  private PetalRatioCalculator(Context context)
  {
    this.context = context;
    this.standardValueStore = PetalStandardValueDao.getInstance(this.context);
  }
  
  /**
   * The first call's context is kept for the life of the instance; contexts passed later are
   * ignored.
   */
  public static PetalRatioCalculator getInstance(Context context)
  {
    if (instance == null) {
      instance = new PetalRatioCalculator(context);
    }
    return instance;
  }
  
  /**
   * Emptying the cached list makes the next getSubRatios or getSubRatioValues call reload type 2
   * from the store.
   */
  public void clearSubStandardValues()
  {
    if (this.subStandardValues != null) {
      this.subStandardValues.clear();
    }
  }
  
  public void clearUserStandardValues()
  {
    if (this.userStandardValues != null) {
      this.userStandardValues.clear();
    }
  }
  
  /**
   * Ranges are inclusive at both ends. Example: an item for petal 2 covering 10 to 50 with
   * percentage 40 maps a count of 25 to 0.4, while a stored 0.4 is returned as is and exactly 1
   * stays 1.0.
   */
  private float getPercentage(List<PetalStandardValueItem> standardValues, int count, int petal)
  {
    if (count > 0)
    {
      for (int i = 0; i < standardValues.size(); i++)
      {
        PetalStandardValueItem item = standardValues.get(i);
        if ((item.getPetals() == petal) && (count >= item.getSvalue()) && (count <= item.getEvalue())) {
          // percentages above 1 are given in whole percent
          return item.getPercentage() > 1 ? item.getPercentage() / 100.0F : item.getPercentage();
        }
      }
      return 0.0F;
    }
    return 0.0F;
  }
  
  /**
   * Same band search as getPercentage, but it also returns the matching item's stage.
   */
  private RatioData getRatioData(List<PetalStandardValueItem> standardValues, int count, int petal)
  {
    if (count > 0)
    {
      for (int i = 0; i < standardValues.size(); i++)
      {
        PetalStandardValueItem item = standardValues.get(i);
        if ((item.getPetals() == petal) && (count >= item.getSvalue()) && (count <= item.getEvalue()))
        {
          float ratio = item.getPercentage() > 1 ? item.getPercentage() / 100.0F : item.getPercentage();
          return new RatioData(item.getStage(), ratio);
        }
      }
      return new RatioData(0, 0.0F);
    }
    return new RatioData(0, 0.0F);
  }
  
  /**
   * Unlike getRatioData, the lower bound is exclusive. With a band of 10 to 20, a value of 10.0
   * does not match but 10.5 does; a value of 0 or below gives ratio 0 and stage 0.
   */
  private RatioData getRatioDataByFloat(List<PetalStandardValueItem> standardValues, float value, int petal)
  {
    if (!(value <= 0.0F))
    {
      for (int i = 0; i < standardValues.size(); i++)
      {
        PetalStandardValueItem item = standardValues.get(i);
        if ((item.getPetals() == petal) && (value > item.getSvalue()) && (value <= item.getEvalue()))
        {
          float ratio = item.getPercentage() > 1 ? item.getPercentage() / 100.0F : item.getPercentage();
          return new RatioData(item.getStage(), ratio);
        }
      }
      return new RatioData(0, 0.0F);
    }
    return new RatioData(0, 0.0F);
  }
  
  /**
   * Same lookup as getSubRatios but returns only the four percentages; null when the store has no
   * type 2 items.
   */
  public float[] getSubRatioValues(SubFlowerData subFlowerData)
  {
    if ((this.subStandardValues == null) || (this.subStandardValues.isEmpty())) {
      this.subStandardValues = this.standardValueStore.listByType(2);
    }
    if ((this.subStandardValues != null) && (!this.subStandardValues.isEmpty())) {
      return new float[] { getPercentage(this.subStandardValues, subFlowerData.getSubCount(), SUB_SUB), getPercentage(this.subStandardValues, subFlowerData.getPraiseCount(), SUB_PRAISE), getPercentage(this.subStandardValues, subFlowerData.getTopicCount(), SUB_TOPIC), getPercentage(this.subStandardValues, subFlowerData.getReadCount(), SUB_READ) };
    }
    return null;
  }
  
  public RatioData[] getSubRatios(SubFlowerData subFlowerData)
  {
    if ((this.subStandardValues == null) || (this.subStandardValues.isEmpty())) {
      this.subStandardValues = this.standardValueStore.listByType(2);
    }
    if ((this.subStandardValues != null) && (!this.subStandardValues.isEmpty())) {
      return new RatioData[] { getRatioData(this.subStandardValues, subFlowerData.getSubCount(), SUB_SUB), getRatioData(this.subStandardValues, subFlowerData.getPraiseCount(), SUB_PRAISE), getRatioData(this.subStandardValues, subFlowerData.getTopicCount(), SUB_TOPIC), getRatioData(this.subStandardValues, subFlowerData.getReadCount(), SUB_READ) };
    }
    return null;
  }
  
  /**
   * Returns five entries in the order pv, note and topic, follow, sub, read duration; null when
   * the store has no type 1 items.
   */
  public RatioData[] getUserRatios(UserFlowerData userFlowerData)
  {
    RatioData pvRatio;
    if ((this.userStandardValues == null) || (this.userStandardValues.isEmpty())) {
      this.userStandardValues = this.standardValueStore.listByType(1);
    }
    if ((this.userStandardValues != null) && (!this.userStandardValues.isEmpty()))
    {
      pvRatio = getRatioData(this.userStandardValues, userFlowerData.getPv(), USER_PV);
      RatioData noteTopicRatio = getRatioData(this.userStandardValues, userFlowerData.getNote_topic_count(), USER_NOTE_TOPIC);
      RatioData followRatio = getRatioData(this.userStandardValues, userFlowerData.getFolowCount(), USER_FOLLOW);
      RatioData subRatio = getRatioData(this.userStandardValues, userFlowerData.getSubCount(), USER_SUB);
      // Read duration is divided by 60 before the band lookup, e.g. 90 becomes 1.5, and is matched
      // with the float variant.
      float readDuration = userFlowerData.getReadDuration() / 60.0F;
      RatioData readDurationRatio = getRatioDataByFloat(this.userStandardValues, readDuration, USER_READ_DURATION);
      return new RatioData[] { pvRatio, noteTopicRatio, followRatio, subRatio, readDurationRatio };
    }
    return null;
  }
  
  /**
   * Unlike the lazy path, this always re-reads type 1, replacing even a non-empty cached list.
   */
  public void reloadUserStandardValues()
  {
    this.userStandardValues = this.standardValueStore.listByType(1);
  }
}

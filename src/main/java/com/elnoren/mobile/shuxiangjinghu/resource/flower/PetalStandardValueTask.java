package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.JsonListParser;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.standard.PetalStandardValueDao;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the petal standard-value table in the background and stores it. Result codes are 0 failed,
 * 1 local table kept, 2 downloaded and saved.
 */
public class PetalStandardValueTask extends MyAsyncTask<String, Void, Object>
{
  private TaskCallback callback;
  /**
   * The flower-version checks and URLs below use the literal 5, not this field.
   */
  private final int currentVersion = 5;
  private Context context;
  private SharedPreferences preferences;
  
  public PetalStandardValueTask(Context paramContext)
  {
    context = paramContext;
    this.preferences = paramContext.getSharedPreferences("sf_petalstandardvalue", 0);
  }
  
  private int getLocalVersion()
  {
    // A value of -1 means no table version has been stored yet.
    return this.preferences.getInt("petalVersion", -1);
  }
  
  private boolean isFlowerVersionCurrent()
  {
    return this.preferences.getInt("flowerVersion", 0) == 5;
  }
  
  private boolean isLocalVersionOlder(int paramInt)
  {
    return getLocalVersion() < paramInt;
  }
  
  private PetalsStandardValue parseStandardValue(String paramString)
  {
    PetalsStandardValue localPetalsStandardValue = new PetalsStandardValue();
    if (StringUtils.isEmpty(paramString))
    {
      localPetalsStandardValue.setLoadResult(0);
    }
    else
    {
      try
      {
        JSONObject localJSONObject1 = new JSONObject(paramString);
        if (localJSONObject1.optInt("result") == 1)
        {
          JSONObject localJSONObject2 = localJSONObject1.optJSONObject("msg");
          int i = localJSONObject2.optInt("version");
          String str = localJSONObject2.optString("flower");
          localPetalsStandardValue.setFlower(JsonListParser.parseList(str, PetalStandardValueItem.class));
          localPetalsStandardValue.setLoadResult(2);
          localPetalsStandardValue.setVersion(i);
        }
        else
        {
          localPetalsStandardValue.setLoadResult(0);
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        localPetalsStandardValue.setLoadResult(0);
      }
    }
    return localPetalsStandardValue;
  }
  
  private int parseVersion(String paramString)
  {
    // Returns -50 on empty input, a non-1 result or bad JSON. For any stored version of -50 or
    // more, isLocalVersionOlder(-50) is false, so a failed check keeps the local table.
    int i = -50;
    if (!StringUtils.isEmpty(paramString))
    {
      try
      {
        JSONObject localJSONObject1 = new JSONObject(paramString);
        if (localJSONObject1.optInt("result") == 1)
        {
          JSONObject localJSONObject2 = localJSONObject1.optJSONObject("msg");
          i = localJSONObject2.optInt("version");
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return i;
  }
  
  private PetalsStandardValue refreshStandardValue()
  {
    PetalsStandardValue localPetalsStandardValue = parseStandardValue(HttpUtils.get(ApiUrls.getPetalStandardValueUrl(0, 0, 5), false));
    if (localPetalsStandardValue.getLoadResult() == 2)
    {
      saveFlowers(localPetalsStandardValue.getFlower());
      // Versions are written only after the rows are saved, so an exception while saving leaves
      // the old versions recorded.
      saveVersion(localPetalsStandardValue.getVersion());
      saveFlowerVersion();
    }
    return localPetalsStandardValue;
  }
  
  private void saveFlowerVersion()
  {
    this.preferences.edit().putInt("flowerVersion", 5).commit();
  }
  
  private void saveFlowers(List<PetalStandardValueItem> paramList)
  {
    PetalStandardValueDao localPetalStandardValueDao = PetalStandardValueDao.getInstance(this.context);
    // Both types are deleted first, so the downloaded list fully replaces the stored table.
    localPetalStandardValueDao.deleteByType("2");
    localPetalStandardValueDao.deleteByType("1");
    for (int i = 0; i < paramList.size(); i++) {
      localPetalStandardValueDao.save((PetalStandardValueItem)paramList.get(i));
    }
  }
  
  private void saveVersion(int paramInt)
  {
    this.preferences.edit().putInt("petalVersion", paramInt).commit();
  }
  
  @Override
  public void setCallback(TaskCallback paramTaskCallback)
  {
    this.callback = paramTaskCallback;
  }
  
  @Override
  protected Object doInBackground(String[] paramArrayOfString)
  {
    return fetchStandardValue(paramArrayOfString);
  }
  
  protected Object fetchStandardValue(String[] paramArrayOfString)
  {
    boolean bool = FlowerManager.getInstance().shouldCheckVersion(this.context);
    PetalsStandardValue localPetalsStandardValue;
    // A full download runs when no version is stored, the flower version is not 5, or
    // shouldCheckVersion returns false.
    if ((getLocalVersion() != -1) && (isFlowerVersionCurrent()) && (bool))
    {
      // only download the full table when the server has a newer version
      if (isLocalVersionOlder(parseVersion(HttpUtils.get(ApiUrls.getPetalStandardValueUrl(0, 1, 5), false))))
      {
        localPetalsStandardValue = refreshStandardValue();
      }
      else
      {
        localPetalsStandardValue = new PetalsStandardValue();
        localPetalsStandardValue.setLoadResult(1);
      }
    }
    else
    {
      localPetalsStandardValue = refreshStandardValue();
    }
    return localPetalsStandardValue;
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    super.onPostExecute(paramObject);
    if (this.callback != null) {
      this.callback.onPostExecute(paramObject);
    }
    // Cleared after one delivery, so the callback is not held or called again.
    this.callback = null;
  }
}

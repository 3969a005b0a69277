/*
 * Keeps the locally stored petal standard value table in step with the server on a background
 * thread. It reports a PetalsStandardValue whose load result is 0 on failure, 1 when the stored
 * table was found current, and 2 after a full download. Shared preferences hold the server table
 * version and a local format number. A version-only check is made first, but only when both
 * numbers are stored as expected and FlowerManager says a check is due; in every other case the
 * full table is downloaded. A successful download replaces the stored items and then writes both
 * numbers.
 */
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

public class PetalStandardValueTask extends MyAsyncTask<String, Void, Object>
{
  private TaskCallback callback;
  /**
   * The flower version saved after a full download; a stored value other than this forces one.
   * The URLs below pass the literal 5 as their count.
   */
  private final int currentVersion = 5;
  private Context context;
  private SharedPreferences preferences;
  
  public PetalStandardValueTask(Context context)
  {
    this.context = context;
    this.preferences = context.getSharedPreferences("sf_petalstandardvalue", Context.MODE_PRIVATE);
  }
  
  private int getLocalVersion()
  {
    // -1 means no table has been downloaded yet, which forces a full download.
    return this.preferences.getInt("petalVersion", -1);
  }
  
  private boolean isFlowerVersionCurrent()
  {
    return this.preferences.getInt("flowerVersion", 0) == currentVersion;
  }
  
  private boolean isLocalVersionOlder(int serverVersion)
  {
    return getLocalVersion() < serverVersion;
  }
  
  /**
   * An empty reply, a result other than 1 and a JSON error all give load result 0 and leave the
   * flower list and version unset.
   */
  private PetalsStandardValue parseStandardValue(String response)
  {
    PetalsStandardValue standardValue = new PetalsStandardValue();
    if (StringUtils.isEmpty(response))
    {
      standardValue.setLoadResult(0);
    }
    else
    {
      try
      {
        JSONObject json = new JSONObject(response);
        if (json.optInt("result") == 1)
        {
          JSONObject msg = json.optJSONObject("msg");
          int version = msg.optInt("version");
          String flowers = msg.optString("flower");
          standardValue.setFlower(JsonListParser.parseList(flowers, PetalStandardValueItem.class));
          standardValue.setLoadResult(2);
          standardValue.setVersion(version);
        }
        else
        {
          standardValue.setLoadResult(0);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        standardValue.setLoadResult(0);
      }
    }
    return standardValue;
  }
  
  private int parseVersion(String response)
  {
    // -50 is returned on an empty, failing or non-1 reply. It is below any stored version of -50
    // or more, so such a check treats the table as current instead of downloading.
    int version = -50;
    if (!StringUtils.isEmpty(response))
    {
      try
      {
        JSONObject json = new JSONObject(response);
        if (json.optInt("result") == 1)
        {
          JSONObject msg = json.optJSONObject("msg");
          version = msg.optInt("version");
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return version;
  }
  
  private PetalsStandardValue refreshStandardValue()
  {
    // The full-table URL differs from the version check only in its second argument, 0 here and 1
    // there.
    PetalsStandardValue standardValue = parseStandardValue(HttpUtils.get(ApiUrls.getPetalStandardValueUrl(0, 0, 5), false));
    if (standardValue.getLoadResult() == 2)
    {
      // Items are saved before the two numbers, so the numbers are written only after the table
      // has been stored.
      saveFlowers(standardValue.getFlower());
      saveVersion(standardValue.getVersion());
      saveFlowerVersion();
    }
    return standardValue;
  }
  
  private void saveFlowerVersion()
  {
    this.preferences.edit().putInt("flowerVersion", currentVersion).commit();
  }
  
  private void saveFlowers(List<PetalStandardValueItem> items)
  {
    PetalStandardValueDao dao = PetalStandardValueDao.getInstance(this.context);
    // Both types are deleted before saving, so no band from an older table survives; every
    // downloaded item is then saved, whatever its type.
    dao.deleteByType("2");
    dao.deleteByType("1");
    for (int i = 0; i < items.size(); i++) {
      dao.save(items.get(i));
    }
  }
  
  private void saveVersion(int version)
  {
    this.preferences.edit().putInt("petalVersion", version).commit();
  }
  
  @Override
  public void setCallback(TaskCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  protected Object doInBackground(String[] params)
  {
    return fetchStandardValue(params);
  }
  
  protected Object fetchStandardValue(String[] params)
  {
    boolean shouldCheck = FlowerManager.getInstance().shouldCheckVersion(this.context);
    PetalsStandardValue standardValue;
    // If any of the three conditions fails, including when no check is due, the full table is
    // downloaded.
    if ((getLocalVersion() != -1) && (isFlowerVersionCurrent()) && (shouldCheck))
    {
      // only download the full table when the server has a newer version
      if (isLocalVersionOlder(parseVersion(HttpUtils.get(ApiUrls.getPetalStandardValueUrl(0, 1, 5), false))))
      {
        standardValue = refreshStandardValue();
      }
      else
      {
        standardValue = new PetalsStandardValue();
        // Load result 1 reports the stored table as current; nothing is written.
        standardValue.setLoadResult(1);
      }
    }
    else
    {
      standardValue = refreshStandardValue();
    }
    return standardValue;
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    if (this.callback != null) {
      this.callback.onPostExecute(result);
    }
    this.callback = null;
  }
}

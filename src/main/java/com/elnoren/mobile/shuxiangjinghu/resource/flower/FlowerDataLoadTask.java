/*
 * Loads per-key statistics for a user's flower from the server in the background and hands a
 * FlowerDataList to the callback. Before running, the caller picks where the keys come from. With
 * setFromFriends(true) they are the keys already cached for the current user and the uid in
 * params[0]. Otherwise they are the keys of the setResources resources whose category id equals a
 * fixed value. The keys are sent as one comma-separated "ids" post parameter and the JSON reply is
 * parsed. In friends mode, successful data is written to the cache, and the cache is the fallback
 * when the request does not succeed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FlowerDataList;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.elnoren.mobile.shuxiangjinghu.resource.store.SubFlowerDataDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FlowerDataLoadTask extends MyAsyncTask<String, Void, Object>
{
  private TaskCallback callback;
  private Context context;
  /**
   * Chooses the key source and turns on cache writing and fallback; false unless setFromFriends is
   * called.
   */
  private boolean fromFriends;
  /**
   * Only read when fromFriends is false, so it must be set through setResources before such a run.
   */
  private List<Resource> resources;
  /**
   * Logged-in user that owns the cache entries; the cache helpers fetch it lazily and a
   * friends-mode load re-reads it at its start.
   */
  private UserInfo user;
  
  public FlowerDataLoadTask(Context context)
  {
    this.fromFriends = false;
    this.user = null;
    this.context = context;
  }
  
  /**
   * Saves each parsed record under the current user and the given uid, one DAO call per record; an
   * empty list saves nothing.
   */
  private void cacheFlowerData(List<SubFlowerData> flowerData, String uid)
  {
    if (this.user == null) {
      this.user = LoginManager.getInstance(this.context).getCurrentUser();
    }
    for (int i = 0; i < flowerData.size(); i++)
    {
      SubFlowerData data = flowerData.get(i);
      SubFlowerDataDao.getInstance(this.context).save(this.user, data, uid);
    }
  }
  
  /**
   * Keeps the key of each resource whose category id equals the fixed flower category, in list
   * order; a list with no such resource yields an empty list, and the load then returns null.
   */
  private List<String> filterFlowerResources(List<Resource> resourceList)
  {
    List<String> keys = new ArrayList<>();
    for (int i = 0; i < resourceList.size(); i++) {
      if (StringUtils.isEqual(resourceList.get(i).getCataid(), "100000001")) {
        keys.add(resourceList.get(i).getKey());
      }
    }
    return keys;
  }
  
  private List<NameValuePair> insertIdParams(String ids)
  {
    ArrayList<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("ids", ids));
    return params;
  }
  
  /**
   * Builds a comma-separated string with no trailing comma, e.g. [a, b, c] becomes a,b,c and [a]
   * becomes a; a null or empty list gives null, but the caller only joins non-empty lists.
   */
  private String joinIds(List<String> ids)
  {
    String joined = null;
    if ((ids != null) && (!ids.isEmpty()))
    {
      joined = "";
      for (int i = 0; i < ids.size(); i++) {
        if (i == -1 + ids.size()) {
          joined = joined + ids.get(i);
        } else {
          joined = joined + ids.get(i) + ",";
        }
      }
    }
    return joined;
  }
  
  /**
   * Reads back the cached record for each key under the current user and uid and skips keys with
   * no record, so the result may be shorter than the key list or empty.
   */
  private List<SubFlowerData> loadCachedFlowerData(List<String> ids, String uid)
  {
    ArrayList cached = new ArrayList();
    if (this.user == null) {
      this.user = LoginManager.getInstance(this.context).getCurrentUser();
    }
    for (int i = 0; i < ids.size(); i++)
    {
      SubFlowerData data = SubFlowerDataDao.getInstance(this.context).find(this.user, ids.get(i), uid);
      if (data != null) {
        cached.add(data);
      }
    }
    return cached;
  }
  
  @Override
  public void setCallback(TaskCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  protected Object doInBackground(String[] params)
  {
    return loadFlowerData(params);
  }
  
  /**
   * Returns null when no uid is passed or no keys are found; otherwise a FlowerDataList whose
   * result is 1 on success.
   */
  protected Object loadFlowerData(String[] params)
  {
    int serverResult = 0;
    FlowerDataList flowerDataList;
    if ((params != null) && (params.length > 0))
    {
      String uid = params[0];
      List<String> ids;
      if (this.fromFriends)
      {
        // Friends mode reads the logged-in user first, because the cached keys are listed per user
        // and uid.
        this.user = LoginManager.getInstance(this.context).getCurrentUser();
        ids = SubFlowerDataDao.getInstance(this.context).listKeys(this.user, uid);
      }
      else
      {
        ids = filterFlowerResources(this.resources);
      }
      if ((ids != null) && (!ids.isEmpty()))
      {
        String joinedIds = joinIds(ids);
        String url = ApiUrls.getSubFlowerDataUrl(uid);
        flowerDataList = new FlowerDataList<>();
        try
        {
          // The post returns the reply body directly, so this call blocks and belongs on the
          // thread that runs doInBackground.
          String response = HttpUtils.post(url, insertIdParams(joinedIds));
          ArrayList<SubFlowerData> flowerData = new ArrayList<>();
          // An empty response leaves serverResult at 0 without setting a result.
          if (!StringUtils.isEmpty(response))
          {
            JSONObject json = new JSONObject(response);
            int result = json.optInt("result");
            flowerDataList.setResult(result);
            if (result == 1)
            {
              // Parsing gets the key list along with the data string; ids is cleared only after
              // both parsing and the cache fallback have used it.
              ResourceParser.parseSubFlowerData(ids, json.optString("data"), flowerData);
              flowerDataList.setData(flowerData);
              if (this.fromFriends) {
                cacheFlowerData(flowerData, uid);
              }
              // serverResult holds the server result. A server 0, an empty response or an exception
              // all leave it at 0 and lead to the cache fallback.
              serverResult = result;
            }
            else
            {
              flowerDataList.setErrorMsg(json.optString("errorMsg"));
              // A server result other than 0 or 1, e.g. -1, is stored here too and makes
              // serverResult non-zero, so such a reply skips the cache fallback and keeps its
              // error message.
              serverResult = result;
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          // Any failure, including malformed JSON or a parser error, is reported as result 0 with
          // a fixed error message.
          flowerDataList.setResult(0);
          flowerDataList.setErrorMsg("获取数据出错");
        }
        // fall back to the cached data when the request did not succeed
        if ((serverResult == 0) && (this.fromFriends))
        {
          List<SubFlowerData> cached = loadCachedFlowerData(ids, uid);
          if ((cached != null) && (!cached.isEmpty()))
          {
            // Cached data turns a failed request into a success and blanks the error text; with no
            // cache hit the failure set above stays.
            flowerDataList.setResult(1);
            flowerDataList.setData(cached);
            flowerDataList.setErrorMsg("");
          }
        }
        if ((ids != null) && (!ids.isEmpty())) {
          // Empties the key list after use; in friends mode this is the same list object that
          // listKeys returned.
          ids.clear();
        }
      }
      else
      {
        flowerDataList = null;
      }
    }
    else
    {
      flowerDataList = null;
    }
    return flowerDataList;
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    // The callback is dropped after one delivery, so a later call to this method does not reach it
    // again.
    if (this.callback != null) {
      this.callback.onPostExecute(result);
    }
    this.callback = null;
  }
  
  public void setResources(List<Resource> resources)
  {
    this.resources = resources;
  }
  
  public void setFromFriends(boolean fromFriends)
  {
    this.fromFriends = fromFriends;
  }
}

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

/**
 * Fetches sub flower data for a batch of ids. With fromFriends set, the ids come from cached keys
 * and a failed request falls back to the cache.
 */
public class FlowerDataLoadTask extends MyAsyncTask<String, Void, Object>
{
  private TaskCallback callback;
  private Context context;
  private boolean fromFriends;
  private List<Resource> resources;
  private UserInfo user;
  
  public FlowerDataLoadTask(Context paramContext)
  {
    // Defaults to the resource-list path, which requires setResources to be called before
    // execution.
    boolean bool = false;
    this.fromFriends = bool;
    this.user = null;
    this.context = paramContext;
  }
  
  private void cacheFlowerData(List<SubFlowerData> paramList, String paramString)
  {
    if (this.user == null) {
      this.user = LoginManager.getInstance(this.context).getCurrentUser();
    }
    for (int i = 0; i < paramList.size(); i++)
    {
      SubFlowerData localSubFlowerData = (SubFlowerData)paramList.get(i);
      SubFlowerDataDao.getInstance(this.context).save(this.user, localSubFlowerData, paramString);
    }
  }
  
  private List<String> filterFlowerResources(List<Resource> paramList)
  {
    // Keeps the keys of resources whose cataid is "100000001", in list order.
    List localList = (List)new ArrayList();
    for (int i = 0; i < paramList.size(); i++) {
      if (StringUtils.isEqual(((Resource)paramList.get(i)).getCataid(), "100000001")) {
        localList.add(((Resource)paramList.get(i)).getKey());
      }
    }
    return localList;
  }
  
  private List<NameValuePair> insertIdParams(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    BasicNameValuePair localBasicNameValuePair = new BasicNameValuePair("ids", paramString);
    localArrayList.add(localBasicNameValuePair);
    return (List<NameValuePair>)localArrayList;
  }
  
  /**
   * Joins ids with commas, so [a, b, c] gives "a,b,c". Null or empty input gives null.
   */
  private String joinIds(List<String> paramList)
  {
    String str = null;
    if ((paramList != null) && (!paramList.isEmpty()))
    {
      str = "";
      for (int i = 0; i < paramList.size(); i++) {
        if (i == -1 + paramList.size()) {
          str = str + (String)paramList.get(i);
        } else {
          str = str + (String)paramList.get(i) + ",";
        }
      }
    }
    return str;
  }
  
  private List<SubFlowerData> loadCachedFlowerData(List<String> paramList, String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    if (this.user == null) {
      this.user = LoginManager.getInstance(this.context).getCurrentUser();
    }
    for (int i = 0; i < paramList.size(); i++)
    {
      SubFlowerData localSubFlowerData = SubFlowerDataDao.getInstance(this.context).find(this.user, (String)paramList.get(i), paramString);
      if (localSubFlowerData != null) {
        localArrayList.add(localSubFlowerData);
      }
    }
    return localArrayList;
  }
  
  @Override
  public void setCallback(TaskCallback paramTaskCallback)
  {
    this.callback = paramTaskCallback;
  }
  
  @Override
  protected Object doInBackground(String[] paramArrayOfString)
  {
    return loadFlowerData(paramArrayOfString);
  }
  
  protected Object loadFlowerData(String[] paramArrayOfString)
  {
    int j = 0;
    FlowerDataList localFlowerDataList;
    // A missing argument, or no ids, returns null, so no callback fires.
    if ((paramArrayOfString != null) && (paramArrayOfString.length > 0))
    {
      String str1 = paramArrayOfString[0];
      List<String> localList;
      if (this.fromFriends)
      {
        this.user = LoginManager.getInstance(this.context).getCurrentUser();
        localList = SubFlowerDataDao.getInstance(this.context).listKeys(this.user, str1);
      }
      else
      {
        localList = filterFlowerResources(this.resources);
      }
      if ((localList != null) && (!localList.isEmpty()))
      {
        String str5 = joinIds(localList);
        String str6 = ApiUrls.getSubFlowerDataUrl(str1);
        localFlowerDataList = new FlowerDataList<>();
        try
        {
          String str7 = HttpUtils.post(str6, insertIdParams(str5));
          ArrayList<SubFlowerData> localArrayList = new ArrayList<>();
          // An empty response leaves j at 0 without setting a result.
          if (!StringUtils.isEmpty(str7))
          {
            JSONObject localJSONObject = new JSONObject(str7);
            int k = localJSONObject.optInt("result");
            localFlowerDataList.setResult(k);
            if (k == 1)
            {
              ResourceParser.parseSubFlowerData(localList, localJSONObject.optString("data"), localArrayList);
              localFlowerDataList.setData(localArrayList);
              if (this.fromFriends) {
                // Only friend data is cached, keyed by the user and the first argument.
                cacheFlowerData(localArrayList, str1);
              }
              // j holds the server result. A server 0, an empty response or an exception all leave
              // j at 0 and lead to the cache fallback.
              j = k;
            }
            else
            {
              localFlowerDataList.setErrorMsg(localJSONObject.optString("errorMsg"));
              j = k;
            }
          }
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
          localFlowerDataList.setResult(0);
          localFlowerDataList.setErrorMsg("获取数据出错");
        }
        // fall back to the cached data when the request did not succeed
        if ((j == 0) && (this.fromFriends))
        {
          List<SubFlowerData> localList2 = loadCachedFlowerData(localList, str1);
          if ((localList2 != null) && (!localList2.isEmpty()))
          {
            localFlowerDataList.setResult(1);
            localFlowerDataList.setData(localList2);
            // A non-empty cache overrides the failure entirely, so the caller sees success with
            // the cached data.
            localFlowerDataList.setErrorMsg("");
          }
        }
        if ((localList != null) && (!localList.isEmpty())) {
          // Clears the id list after the request. In the resource path, this is the list built by
          // filterFlowerResources.
          localList.clear();
        }
      }
      else
      {
        localFlowerDataList = null;
      }
    }
    else
    {
      localFlowerDataList = null;
    }
    return localFlowerDataList;
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    super.onPostExecute(paramObject);
    if (this.callback != null) {
      this.callback.onPostExecute(paramObject);
    }
    this.callback = null;
  }
  
  public void setResources(List<Resource> paramList)
  {
    this.resources = paramList;
  }
  
  public void setFromFriends(boolean paramBoolean)
  {
    this.fromFriends = paramBoolean;
  }
}

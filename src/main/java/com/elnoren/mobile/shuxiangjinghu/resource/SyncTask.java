/*
 * Sends the cataid and key of every locally stored resource to the channel list endpoint with cfid
 * -1. On status 1 it stores the synced flag and calls each registered listener. With no stored
 * resources nothing is sent and the flag stays unset. The finally block always clears the
 * manager's syncing field, so a later checkAndSync can retry after a failure.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtils;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

class SyncTask implements Runnable {
    final ResourceSyncManager manager;
    final Context context;
    final UserInfo user;
    final SharedPreferences prefs;
    final String key;

    SyncTask(ResourceSyncManager manager, Context context, UserInfo user, SharedPreferences prefs, String key) {
        this.manager = manager;
        this.context = context;
        this.user = user;
        this.prefs = prefs;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            List<Resource> resources = ResourceDao2.getInstance(this.context).listAllResources(this.user.getId(), this.user.getUnitId());
            if (!resources.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (Resource resource : resources) {
                    try {
                        JSONObject entry = new JSONObject();
                        entry.put("cataid", resource.getCataid());
                        entry.put("key", resource.getKey());
                        jsonArray.put(entry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String url = ApiUrls.getChannelListUrl();
                MultipartEntity entity = new MultipartEntity();
                // -1 is also the cfid createRootFolder gives the root folder.
                entity.addPart("cfid", new StringBody("-1", Charset.forName("UTF-8")));
                entity.addPart("channelList", new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));
                String responseText = HttpUtils.post(url, entity);
                Result result = new Result();
                result.setRawData(responseText);
                DataParser.parseResultStatus(this.context, result);
                if (result.getStatus() == 1) {
                    // Written under the key that checkAndSync built, so isSynced reads it back for
                    // the same user.
                    this.prefs.edit().putBoolean(this.key, true).commit();
                    // Listeners run on this worker thread, in HashSet order, which is not fixed.
                    for (ResourceSyncManager.SyncListener listener : this.manager.listeners) {
                        if (listener != null) {
                            listener.onSyncFinished();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.manager.syncing = false;
        }
    }
}

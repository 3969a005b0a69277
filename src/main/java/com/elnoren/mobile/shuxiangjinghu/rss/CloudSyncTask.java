/*
 * Fetches the subscription list, parses it through RssParser.listOf, clears the user's local
 * collections when not merging, then adds each listed channel not yet stored.
 * setCollectionsManager may be called before execute, else the shared instance is used. No
 * response, no list, or any exception while parsing or storing ends with false.
 */
package com.elnoren.mobile.shuxiangjinghu.rss;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads the user's subscriptions from the cloud and merges them into the local collections.
 * Params: unitId, userId, merge ("true": keep local channels the cloud lacks, "false": the cloud
 * list replaces the local one) and block. The callback gets Boolean true when the list loaded.
 */
public class CloudSyncTask extends MyAsyncTask<String, Void, Boolean> {

    private final Context context;
    /**
     * May stay null; every callback call is guarded.
     */
    private TaskCallback callback;
    private RssCollectionsManager collectionsManager;

    public CloudSyncTask(Context context) {
        this.context = context;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setCollectionsManager(RssCollectionsManager collectionsManager) {
        this.collectionsManager = collectionsManager;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String unitId = params[0];
        String userId = params[1];
        // With fewer than three params merge is true; parseBoolean is true only for "true" in any
        // case, so e.g. "yes" means replace.
        boolean merge = params.length < 3 || Boolean.parseBoolean(params[2]);
        // Falls back to the shared manager when none was set.
        if (collectionsManager == null) {
            collectionsManager = RssCollectionsManager.getInstance(context);
        }
        String text = HttpUtils.get(ApiUrls2.showUserScribesUrl);
        if (text == null) {
            return false;
        }
        try {
            JSONObject root = new JSONObject(text.trim());
            JSONArray list = RssParser.listOf(root);
            if (list == null) {
                return false;
            }
            if (!merge) {
                List<RssCollectionsInfo> local = collectionsManager.getCollections(unitId, userId);
                for (RssCollectionsInfo info : local) {
                    collectionsManager.delete(info.getSiteId(), unitId, userId);
                }
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                // The id falls back to "dxid"; an entry with neither is skipped.
                String uuid = entry.optString("uuid", entry.optString("dxid", null));
                // A channel already stored for this unit and user is left as it is and not added
                // again.
                if (uuid == null || collectionsManager.contains(uuid, unitId, userId)) {
                    continue;
                }
                RssCollectionsInfo info = new RssCollectionsInfo();
                info.setSiteId(uuid);
                info.setSiteName(entry.optString("name", entry.optString("channel", null)));
                info.setLogoUrl(entry.optString("logoUrl", null));
                info.setImgUrl(entry.optString("imgUrl", entry.optString("cover", null)));
                info.setCataId(entry.optString("cataid", null));
                // The type falls back to "resourceType", and to 0 when both are missing.
                info.setResourceType(entry.optInt("type", entry.optInt("resourceType")));
                info.setUnitId(unitId);
                info.setOwner(userId);
                collectionsManager.add(info);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            // A null result is reported as false.
            callback.onPostExecute(result != null && result);
        }
    }
}

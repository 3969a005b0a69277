/*
 * Each user's list of apps in one catalogue is stored as a JSON array under a key built from
 * catalogue, owner and unit. Every query or change reads the whole list from preferences, edits it
 * in memory and writes it back, so nothing is cached between calls. Lists are kept in insertion
 * order and hold at most one entry per aid. The synchronized methods lock per instance, so edits
 * are serialized only within one instance.
 */
package com.elnoren.mobile.shuxiangjinghu.app.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.fanzhou.common.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps a user subscribed to in one catalogue (cataId), per user (owner) and unit. Each list is
 * kept as JSON in the app's "app_collection" preferences.
 */
public class AppCollectionManager {

    private static final String PREFS = "app_collection";
    /**
     * One instance per catalogue id, with null normalized to the empty string.
     */
    private static final Map<String, AppCollectionManager> instances = new HashMap<>();

    private final Context context;
    private final String cataId;

    protected AppCollectionManager(Context context, String cataId) {
        // The application context is kept, so a cached instance does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.cataId = cataId == null ? "" : cataId;
    }

    public static synchronized AppCollectionManager getInstance(Context context, String cataId) {
        String key = cataId == null ? "" : cataId;
        AppCollectionManager manager = instances.get(key);
        if (manager == null) {
            manager = new AppCollectionManager(context, key);
            instances.put(key, manager);
        }
        return manager;
    }

    public String getCataId() {
        return cataId;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key(String owner, String unitId) {
        // Null parts become empty strings; for example, catalogue "5", owner "u1" and unit null
        // give "5|u1|".
        return cataId + "|" + (owner == null ? "" : owner) + "|" + (unitId == null ? "" : unitId);
    }

    private List<AppInfo> read(String owner, String unitId) {
        String json = prefs().getString(key(owner, unitId), null);
        List<AppInfo> list = null;
        if (json != null) {
            try {
                // Unparsable JSON is logged and treated as an empty list, so the next write
                // replaces it.
                list = JsonHelper.getInstance().fromJson(json, new TypeToken<List<AppInfo>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list != null ? list : new ArrayList<AppInfo>();
    }

    private void write(String owner, String unitId, List<AppInfo> list) {
        // apply() commits to disk in the background, but the in-memory preferences change at once,
        // so the next read already sees the new list.
        prefs().edit().putString(key(owner, unitId), JsonHelper.getInstance().toJson(list)).apply();
    }

    private static int indexOf(List<AppInfo> list, String aid) {
        for (int i = 0; i < list.size(); i++) {
            String other = list.get(i).getAid();
            // A null aid matches only an entry whose aid is also null.
            if (other == null ? aid == null : other.equals(aid)) {
                return i;
            }
        }
        return -1;
    }

    /** The user's apps of this catalogue, in the order they were added. */
    public synchronized List<AppInfo> getAppList(String owner, String unitId, boolean refresh) {
        // The refresh flag has no effect; every call reads afresh from preferences.
        return read(owner, unitId);
    }

    public synchronized boolean exists(String aid, String owner, String unitId) {
        return indexOf(read(owner, unitId), aid) >= 0;
    }

    public boolean contains(String aid, String owner, String unitId) {
        return exists(aid, owner, unitId);
    }

    public boolean isSubscribed(String aid, String owner, String unitId) {
        return exists(aid, owner, unitId);
    }

    /** Adds the app for its owner and unit, or replaces the one with its aid. */
    public synchronized boolean add(AppInfo appInfo) {
        if (appInfo == null) {
            return false;
        }
        // The owner and unit are taken from the app itself, so they must be set before the call,
        // as ServerChecker does.
        List<AppInfo> list = read(appInfo.getOwner(), appInfo.getUnitId());
        int index = indexOf(list, appInfo.getAid());
        if (index >= 0) {
            // A replaced app keeps its position in the list.
            list.set(index, appInfo);
        } else {
            list.add(appInfo);
        }
        write(appInfo.getOwner(), appInfo.getUnitId(), list);
        return true;
    }

    public boolean save(AppInfo appInfo) {
        return add(appInfo);
    }

    public synchronized boolean delete(String aid, String owner, String unitId) {
        List<AppInfo> list = read(owner, unitId);
        int index = indexOf(list, aid);
        // Nothing is written when the aid is not present, and false is returned.
        if (index < 0) {
            return false;
        }
        list.remove(index);
        write(owner, unitId, list);
        return true;
    }

    public boolean remove(String aid, String owner, String unitId) {
        return delete(aid, owner, unitId);
    }

    public boolean removeApp(String aid, String owner, String unitId) {
        return delete(aid, owner, unitId);
    }

    public boolean removeSubscription(String aid, String owner, String unitId) {
        return delete(aid, owner, unitId);
    }

    /** Whether an app with this app id is collected. */
    public synchronized boolean containsAppId(String appId, String owner, String unitId) {
        for (AppInfo app : read(owner, unitId)) {
            // A null appId never matches, even an entry whose app id is null.
            if (appId != null && appId.equals(app.getAppId())) {
                return true;
            }
        }
        return false;
    }

    /** Whether an app with this address is collected. */
    public synchronized boolean containsAppUrl(String url, String owner, String unitId) {
        for (AppInfo app : read(owner, unitId)) {
            if (url != null && url.equals(app.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /** Puts the user's apps in the order of the aids given (apps not named keep their place after them). */
    public synchronized void updateOrder(List<String> aids, String unitId, String owner) {
        // Unlike the other methods, this one takes the unit before the owner.
        List<AppInfo> list = read(owner, unitId);
        List<AppInfo> ordered = new ArrayList<>();
        for (String aid : aids) {
            int index = indexOf(list, aid);
            if (index >= 0) {
                // Moving each found app out of the list lets an aid named twice count once. For
                // example, [A, B, C] with aids [C, X, A] gives [C, A] here, and B is appended to
                // make [C, A, B].
                ordered.add(list.remove(index));
            }
        }
        ordered.addAll(list);
        write(owner, unitId, ordered);
    }

    public void saveOrder(List<String> aids, String unitId, String owner) {
        updateOrder(aids, unitId, owner);
    }
}

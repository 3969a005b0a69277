/*
 * Stores the list of category ids as one comma-joined string in a private preferences file.
 * Reading splits that string. When nothing has ever been stored, the candidate ids whose content
 * class is AppInfo are computed again on each read. addSubscription and removeSubscription read
 * the current list, including that fallback, change it and write the whole list back, so the first
 * change turns the fallback into a stored list.
 */
package com.elnoren.mobile.shuxiangjinghu.rss.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app categories (cata ids) whose collections the user keeps, each a seed of an app
 * collection store. Until the user's own list is stored, these are the categories whose
 * resources are apps.
 */
public class SubscriptionStore {

    private static final String PREFS = "rss_subscription_store";
    private static final String KEY = "seeds";
    /**
     * Candidates are tried in this order, and only those that ResourceUtils maps to AppInfo become
     * default seeds.
     */
    private static final String[] APP_CATA_CANDIDATES = {"0", "100000001", "100000003",
            "100000004", "100000006", "100000009", "100000014"};

    private static SubscriptionStore instance;
    private final SharedPreferences prefs;

    private SubscriptionStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SubscriptionStore getInstance(Context context) {
        if (instance == null) {
            instance = new SubscriptionStore(context.getApplicationContext());
        }
        return instance;
    }

    public List<String> getSubscriptions() {
        String stored = prefs.getString(KEY, null);
        List<String> seeds = new ArrayList<String>();
        // A stored value wins even when it is empty: after the last seed is removed, save writes
        // "", split gives [""], the empty part is skipped, and the result is an empty list rather
        // than the fallback.
        if (stored != null) {
            for (String s : stored.split(",")) {
                if (s.length() > 0) {
                    seeds.add(s);
                }
            }
            return seeds;
        }
        for (String cataId : APP_CATA_CANDIDATES) {
            if (ResourceUtils.contentClass(cataId) == AppInfo.class) {
                seeds.add(cataId);
            }
        }
        return seeds;
    }

    public void addSubscription(String cataId) {
        List<String> seeds = getSubscriptions();
        // An id already present is not added twice, and nothing is written when the list is
        // unchanged.
        if (!seeds.contains(cataId)) {
            seeds.add(cataId);
            save(seeds);
        }
    }

    public void removeSubscription(String cataId) {
        List<String> seeds = getSubscriptions();
        // List.remove returns false for an absent id, which skips the write.
        if (seeds.remove(cataId)) {
            save(seeds);
        }
    }

    private void save(List<String> seeds) {
        StringBuilder sb = new StringBuilder();
        for (String s : seeds) {
            // A comma goes only between ids, e.g. ["0", "100000003"] becomes "0,100000003".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        // commit writes synchronously, so the next getSubscriptions reads the new list.
        prefs.edit().putString(KEY, sb.toString()).commit();
    }
}

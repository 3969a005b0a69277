/*
 * Gives this package its own cache of one instance per catalogue, separate from the base class
 * cache. Both caches store through the same preferences entries, so their instances for one
 * catalogue read and write the same data.
 */
package com.elnoren.mobile.shuxiangjinghu.app.store;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The apps subscribed in one catalogue (see {@link com.elnoren.mobile.shuxiangjinghu.app.db.AppCollectionManager}). */
public class AppCollectionManager extends com.elnoren.mobile.shuxiangjinghu.app.db.AppCollectionManager {

    /**
     * Keyed by catalogue id, with null stored under the empty string.
     */
    private static final Map<String, AppCollectionManager> instances = new HashMap<>();

    private AppCollectionManager(Context context, String cataId) {
        super(context, cataId);
    }

    public static synchronized AppCollectionManager getInstance(Context context, String cataId) {
        // A null catalogue id and an empty one share the same instance.
        String key = cataId == null ? "" : cataId;
        AppCollectionManager manager = instances.get(key);
        if (manager == null) {
            manager = new AppCollectionManager(context, key);
            instances.put(key, manager);
        }
        return manager;
    }
}

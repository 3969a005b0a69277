/*
 * Keeps a per-screen cache of UserFlower records keyed by uid. loadFlowers gathers the requested
 * uids that are not cached yet into one comma-separated string and asks FlowerManager to fetch
 * them for the logged-in user. On success each returned record goes into the map, and then all
 * four listener methods are called in turn. getFlower and getUserFlower only read the map. The
 * four setters all replace the same single listener, so whichever was called last wins.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The flower counts of the users shown on one screen: loadFlowers fetches them, getFlower looks
 * one up by uid, and the listener hears when they arrived.
 */
public class FlowerManager2 {

    /** Told when flower counts arrived. Implementors use any one of the names. */
    public interface FlowerListener {
        default void onFlowersUpdated() {
        }

        default void onFlowersLoaded() {
        }

        default void onFlowerChanged() {
        }

        default void onDataChanged() {
        }
    }

    private final Context context;
    private final LoaderManager loaderManager;
    /**
     * Entries are only added or replaced, never removed, so a uid loaded once is never requested
     * again by this instance.
     */
    private final Map<String, UserFlower> flowers = new HashMap<String, UserFlower>();
    private FlowerListener listener;

    public FlowerManager2(Context context, LoaderManager loaderManager) {
        this.context = context;
        this.loaderManager = loaderManager;
    }

    public void setListener(FlowerListener listener) {
        this.listener = listener;
    }

    public void setFlowerListener(FlowerListener listener) {
        this.listener = listener;
    }

    public void setOnFlowerLoadListener(FlowerListener listener) {
        this.listener = listener;
    }

    public void setOnFlowerLoadedListener(FlowerListener listener) {
        this.listener = listener;
    }

    /** Fetches the flower counts of the users not known yet. */
    public void loadFlowers(List<String> uids) {
        if (uids == null || uids.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (String uid : uids) {
            // Skips null uids, cached uids and duplicates in the list. The ",uid," search finds a
            // uid already placed after the first one, and startsWith finds it as the first entry.
            // For example, with ids "a,b,", a repeated b matches ",b," and a repeated a matches
            // "a,".
            if (uid == null || flowers.containsKey(uid) || ids.indexOf("," + uid + ",") >= 0
                    || ids.toString().startsWith(uid + ",")) {
                continue;
            }
            ids.append(uid).append(',');
        }
        // Every uid was cached, null or repeated, so nothing is requested and the listener is not
        // called.
        if (ids.length() == 0) {
            return;
        }
        // Drops the trailing comma, so "a,b," becomes "a,b".
        ids.setLength(ids.length() - 1);
        UserInfo user = LoginManager.getInstance(context).getUserInfo();
        // With no logged-in user the asking id is sent as an empty string.
        FlowerManager.getInstance().loadUserFlowers(context, loaderManager, user != null ? user.getId() : "",
                ids.toString(), "", new FlowerManager.FlowerListCallback() {
                    @Override
                    public void onSuccess(List<UserFlower> result) {
                        // A null result leaves the cache as it was, but the listener below is
                        // still told. Records without a uid are skipped, and a later record with
                        // the same uid replaces an earlier one.
                        if (result != null) {
                            for (UserFlower flower : result) {
                                if (flower != null && flower.getUid() != null) {
                                    flowers.put(flower.getUid(), flower);
                                }
                            }
                        }
                        // All four callbacks fire on every successful load, so an implementor that
                        // overrides more than one is called once for each.
                        if (listener != null) {
                            listener.onFlowersUpdated();
                            listener.onFlowersLoaded();
                            listener.onFlowerChanged();
                            listener.onDataChanged();
                        }
                    }
                });
    }

    /** The flower counts of the user, null when not loaded. */
    public UserFlower getFlower(String uid) {
        return flowers.get(uid);
    }

    public UserFlower getUserFlower(String uid) {
        return getFlower(uid);
    }
}

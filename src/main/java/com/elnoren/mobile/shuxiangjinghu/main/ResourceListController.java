/*
 * Loads the user's resource list through the ResourceManager singleton and hands it to a
 * ResultCallback. The constructor adds a ResourceListListener and a ResourceLoadErrorListener,
 * which write this controller's package-visible fields, and stop removes them. start calls
 * loadMyCourses. An empty list leads to refreshChannels, and a sync event sets loadFailed and
 * loads again.
 */
package com.elnoren.mobile.shuxiangjinghu.main;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.main.ui.MineSearchFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class ResourceListController {
    List<Resource> resources = new ArrayList<>();
    /**
     * Set by any sync event and never cleared here; once true, an empty result no longer calls
     * refreshChannels.
     */
    boolean loadFailed = false;
    /**
     * Cleared only in ResourceListListener.onLoaded, so repeated start calls during a load trigger
     * one load.
     */
    boolean loading = false;
    ResourceManager.LoadListener listListener;
    ResourceManager.SyncListener errorListener;
    MineSearchFragment.ResultCallback<Resource> callback;
    private Context context;

    public ResourceListController(Context context, MineSearchFragment.ResultCallback cb) {
        this.context = context.getApplicationContext();
        callback = cb;
        listListener = new ResourceListListener(this);
        errorListener = new ResourceLoadErrorListener(this);
        ResourceManager.getInstance().addLoadListener(listListener);
        ResourceManager.getInstance().addSyncListener(errorListener);
    }

    public void start() {
        if (!loading) {
            loading = true;
            register();
        }
    }

    final void register() {
        ResourceManager.getInstance().loadMyCourses(context);
    }

    final void unregister() {
        ResourceManager.getInstance().refreshChannels(context);
    }

    public void stop() {
        ResourceManager.getInstance().removeLoadListener(listListener);
        ResourceManager.getInstance().removeSyncListener(errorListener);
    }
}

/*
 * Loads resources through the FolderRefreshManager singleton for a ResultCallback. load calls
 * loadResources with a ResourceLoadedListener. ResourceStateListener, added in the constructor and
 * removed by release, reloads after each refresh completes or fails. Both listeners write the
 * package-visible fields directly.
 */
package com.elnoren.mobile.shuxiangjinghu.main;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.main.ui.MineSearchFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.ArrayList;
import java.util.List;

public class ResourceSearchHelper {
    List<Resource> resources = new ArrayList<>();
    boolean errorOccurred = false;
    boolean loading = false;
    MineSearchFragment.ResultCallback<Resource> callback;

    private FolderRefreshManager.DataLoadListener stateListener;
    private FolderRefreshManager.ResourceUpdateListener loadListener;
    private Context context;

    public ResourceSearchHelper(MineSearchFragment.ResultCallback cb, Context cont) {
        context = cont;
        callback = cb;
        stateListener = new ResourceStateListener(this);
        FolderRefreshManager.getInstance().addDataLoadListener(stateListener);
        loadListener = new ResourceLoadedListener(this);

    }

    public void load() {
        // loading is cleared only when resources arrive, so repeated calls before then start one
        // load.
        if (!loading) {
            loading = true;
            subscribe();
        }
    }

    /**
     * Adds the state listener again before refreshing, so the refresh's completion or error leads
     * to subscribe.
     */
    final void reregister() {
        FolderRefreshManager.getInstance().addDataLoadListener(stateListener);
        FolderRefreshManager.getInstance().refresh(context);
    }

    final void subscribe() {
        FolderRefreshManager.getInstance().loadResources(context, loadListener);
    }

    public void release() {
        FolderRefreshManager.getInstance().removeDataLoadListener(stateListener);
    }
}

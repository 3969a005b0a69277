/*
 * Holds one app-wide list callback through which resource pickers hand back their selections.
 * Setting a new callback replaces the previous one.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean.ChildrenBean;

import java.util.List;

public class ResourceCallbackHolder {
    private ListCallback callback;
    private static ResourceCallbackHolder instance = new ResourceCallbackHolder();

    private ResourceCallbackHolder() {
    }

    public static synchronized ResourceCallbackHolder getInstance() {
        if (instance == null) {
            synchronized (ResourceCallbackHolder.class) {
                if (instance == null)
                    instance = new ResourceCallbackHolder();
            }
        }
        return instance;
    }


    public ListCallback getCallback() {
        return callback;
    }

    public void setCallback(ListCallback callback) {
        this.callback = callback;
    }

    public interface ListCallback {
        void onResources(List<Resource> resources);

        void onChildren(List<ChildrenBean> children, String resId);

        /** The resources picked in the selector. */
        default void onResourcesPicked(List<Resource> resources) {
            onResources(resources);
        }

        /** The resources selected for the chapter (or other) id. */
        default void onResourcesSelected(List<Resource> resources, String id) {
            onResources(resources);
        }
    }
}

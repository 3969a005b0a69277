/*
 * Adds a resource to the current user's favorites in the local resource store on a worker thread.
 * If the store already holds it for the user, unit, key and cataid, only a success is posted.
 * Otherwise the resource is inserted under the chosen folder, and the insert result is posted
 * through the owner's handler, so callbacks run on that handler's thread.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class FavoriteTask implements Runnable {
    final FolderRefreshManager owner;

    final FolderRefreshManager.ResourceCollectCallback callback;

    final long cfid;

    final Context context;

    final String failureMessage;

    final Resource resource;

    final String successMessage;

    final UserInfo userInfo;

    FavoriteTask(FolderRefreshManager manager, Context context, UserInfo userInfo, Resource resource, FolderRefreshManager.ResourceCollectCallback callback, String successMessage, long cfid, String failureMessage) {
        owner = manager;
        this.context = context;
        this.userInfo = userInfo;
        this.resource = resource;
        this.callback = callback;
        this.successMessage = successMessage;
        this.cfid = cfid;
        this.failureMessage = failureMessage;
    }

    @Override
    public void run() {
        if (ResourceDao2.getInstance(context).hasResource(userInfo.getId(), userInfo.getUnitId(), resource.getKey(), resource.getCataid())) {
            if (callback != null)
                owner.handler.post(new FavoriteSuccessNotifier(this));
            return;
        }
        // store a copy under the current user and folder, then restore the original fields
        long cfid = resource.getCfid();
        String ownerId = resource.getOwner();
        String unitId = resource.getUnitId();
        int order = resource.getOrder();
        resource.setCfid(this.cfid);
        resource.setOwner(userInfo.getId());
        resource.setUnitId(userInfo.getUnitId());
        // The new row takes the store's next order value instead of the order the resource arrived
        // with.
        int newOrder = ResourceDao2.getInstance(context).getNextOrder();
        resource.setOrder(newOrder);
        boolean res = ResourceDao2.getInstance(context).insertResource(resource);
        resource.setCfid(cfid);
        resource.setOwner(ownerId);
        resource.setUnitId(unitId);
        resource.setOrder(order);
        // No callback means nothing is posted, and a false insert result reaches the callback as a
        // failure.
        if (callback != null)
            owner.handler.post(new FavoriteResultNotifier(this, res));
    }
}

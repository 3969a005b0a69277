/*
 * Deletes one resource. It builds either a public or a per-user delete URL, issues a GET and
 * parses the status into the shared Result. On status 1 it also removes the user's local row and
 * queues DeleteSuccessTask. DeleteDoneTask is posted after success, failure or a caught exception
 * alike, and it reports the status to the callback.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtils;

class ResourceDeleteTask implements Runnable {
    final ResourceFavoriteManager outer;
    final boolean isPublic;
    final Resource resource;
    final UserInfo user;
    final Result result;
    final Context context;
    final Context appContext;
    final ResourceFavoriteManager.ResultCallback callback;

    ResourceDeleteTask(ResourceFavoriteManager outer, boolean isPublic, Resource resource, UserInfo user, Result result, Context context, Context appContext, ResourceFavoriteManager.ResultCallback callback) {
        this.outer = outer;
        this.isPublic = isPublic;
        this.resource = resource;
        this.user = user;
        this.result = result;
        this.context = context;
        this.appContext = appContext;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url;
        // Only the per-user URL includes the user id; both variants take the resource's key and
        // cataid.
        if (this.isPublic) {
            url = ApiUrls.getPublicDeleteUrl(this.resource.getKey(), this.resource.getCataid());
        } else {
            url = ApiUrls.getDeleteUrl(this.user.getId(), this.resource.getKey(), this.resource.getCataid());
        }
        try {
            this.result.setRawData(HttpUtils.get(url));
            DataParser.parseResultStatus(this.context, this.result);
            // The local row is removed only after the server confirms the delete, so a failed
            // request leaves the local copy in place.
            if (this.result.getStatus() == 1) {
                ResourceDao2.getInstance(this.context).delete(this.user.getId(), this.user.getUnitId(), this.resource.getKey(), this.resource.getCataid());
                // Posted before DeleteDoneTask on the same handler, so the refresh is queued ahead
                // of the callback.
                this.outer.handler.post(new DeleteSuccessTask(this));
            }
        } catch (Exception e) {
            // Exceptions are logged, and result is marked as failed with the exception message.
            e.printStackTrace();
            this.result.setStatus(0);
            this.result.setMessage(e.getMessage());
        }
        // Runs after success, a non-1 status or a caught exception, so the callback always learns
        // the final status.
        this.outer.handler.post(new DeleteDoneTask(this));
    }
}

/*
 * Background task that reads the user's stored resource list from ResourceDao and wraps it in a
 * Result marked with status 1. It then posts a ResourceListDeliverRunnable to ResourceManager's
 * handler for each registered LoadListener.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;

import java.util.List;

class ResourceUserLoadRunnable implements Runnable{
    final ResourceManager owner;
    final Context context;
    final UserInfo user;

    ResourceUserLoadRunnable(ResourceManager owner,Context context,UserInfo user){
        this.owner = owner;
        this.context = context;
        this.user = user;
    }
    @Override
    public void run() {
        Result result = new Result();
        List<Resource> resources = ResourceDao.getInstance(context)
                .getResourceList(user.getId());

        result.setData(resources);
        result.setStatus(1);

        // All listeners share this one Result; each deliverer copies the list before handing it
        // over.
        for(ResourceManager.LoadListener listener : owner.loadListeners){
            if(listener != null){
                owner.handler.post(new ResourceListDeliverRunnable(this,listener,result));
            }
        }
    }
}

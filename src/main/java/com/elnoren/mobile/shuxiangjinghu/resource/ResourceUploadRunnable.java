/*
 * Background task that sends a multipart entity for a given Resource via LoaderHelper and parses
 * the reply's status when a body came back. It then posts a ResourceUploadCallbackRunnable to
 * ResourceManager's handler, which hands the callback both the Result and that Resource.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtils;

import org.apache.http.entity.mime.MultipartEntity;

class ResourceUploadRunnable implements Runnable {
    final ResourceManager owner;
    final Context context;
    final String url;
    final MultipartEntity entity;
    final ResourceManager.RequestCallback callback;
    final Resource resource;

    ResourceUploadRunnable(ResourceManager owner,Context context,String url,MultipartEntity entity,ResourceManager.RequestCallback callback,Resource resource){
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.entity = entity;
        this.callback = callback;
        this.resource = resource;
    }
    @Override
    public void run() {
        Result result = (new LoaderHelper()).load(
                context, url, entity);

        // With an empty body the status is not parsed, but the Result is still posted back along
        // with the resource.
        if (!StringUtils.isEmpty(result.getRawData())) {
            DataParser.parseResultStatus(context, result);
        }
        owner.handler.post(new ResourceUploadCallbackRunnable(this,result));
    }
}

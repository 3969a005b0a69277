/*
 * Background task that posts a multipart entity to a URL through LoaderHelper. When a reply body
 * came back, it parses the reply's status into the Result. It then posts a
 * ResourcePostCallbackRunnable to ResourceManager's handler.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtils;

import org.apache.http.entity.mime.MultipartEntity;

class ResourcePostRunnable  implements Runnable {
    final ResourceManager owner;
    final Context context;
    final String url;
    final MultipartEntity entity;
    final ResourceManager.RequestCallback callback;

    ResourcePostRunnable(ResourceManager owner,Context context,String url,MultipartEntity entity,ResourceManager.RequestCallback callback){
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void run() {
        Result result = new LoaderHelper().load(context, url, entity);
        // An empty body skips status parsing, but the Result is still posted back so the caller
        // can inspect it.
        if (!StringUtils.isEmpty(result.getRawData())) {
            DataParser.parseResultStatus(context, result);
        }
        owner.handler.post(new ResourcePostCallbackRunnable(this,result));
    }
}

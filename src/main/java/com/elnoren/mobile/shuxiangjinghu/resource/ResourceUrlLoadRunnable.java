/*
 * Background task that loads a URL with a plain LoaderHelper request, with no entity attached. It
 * parses the reply's status when a body came back and posts a ResourceUrlCallbackRunnable to
 * ResourceManager's handler with the Result and the given Resource.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtils;

class ResourceUrlLoadRunnable implements Runnable {
    final ResourceManager owner;
    final Context context;
    final String url;
    final ResourceManager.RequestCallback callback;
    final Resource resource;
    ResourceUrlLoadRunnable(ResourceManager owner,Context context,String url,ResourceManager.RequestCallback callback,Resource resource){
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.resource = resource;
    }

    @Override
    public void run() {
        LoaderHelper helper = new LoaderHelper();
        Result result = helper.load(context, url);
        // An empty body skips status parsing, but the Result is still delivered.
        if (!StringUtils.isEmpty(result.getRawData())) {
            DataParser.parseResultStatus(context, result);
        }
        owner.handler.post(new ResourceUrlCallbackRunnable(this,result));
    }
}

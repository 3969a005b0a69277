/*
 * Background task that downloads the channel list from a URL, stores the raw text in the shared
 * Result and lets ResourceManager parse it for the given user. Afterwards it posts a success or
 * failure runnable to ResourceManager's handler for each registered SyncListener. As a result,
 * listeners are called on that handler's thread and never on the worker thread.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

class ResourceListLoadRunnable implements Runnable{
    final ResourceManager owner;
    final String url;
    final Context context;
    final Result result;
    final UserInfo user;

    ResourceListLoadRunnable(ResourceManager owner,String url,Context context,Result result,UserInfo user){
        this.owner = owner;
        this.url = url;
        this.context = context;
        this.result = result;
        this.user = user;
    }

    @Override
    public void run() {
        try {
            String content = HttpUtils
                    .requestContent(url);
            // An empty reply is not parsed; it is recorded in result as an error carrying the
            // data-get-error string.
            if (StringUtils.isEmpty(content)) {
                DataParser.processError(context,
                        result, null, context.getString(R.string.exception_data_get_error));
            } else {
                result.setRawData(content);
                owner.parseChannelList(context,user,result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the request or the parse is recorded in result, so listeners are
            // still notified below.
            DataParser.processError(context, result, e,
                    null);
        }

        for(ResourceManager.SyncListener listener : owner.syncListeners){
            if(listener != null){
                // Status 1 marks success; any other value takes the failure path.
                if(result.getStatus() == 1){
                    owner.handler.post(new ResourceListSuccessRunnable(this,  listener));
                }else{
                    owner.handler.post(new ResourceListFailureRunnable(this,listener));
                }
            }
        }
    }
}

/*
 * Fetches the resource list over HTTP on a worker thread, saves it through the owner and posts the
 * save result code to the owner's handler. When logged in, the default API URL is used and the
 * stored url is ignored. Otherwise the stored url is resolved. A request exception or a result of
 * another type leaves res null, which still goes to saveResult.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.HttpUtils;

class ResourceLoadTask4 implements Runnable {
    final FolderRefreshManager owner;

    final Context context;

    final String url;

    final UserInfo userInfo;

    ResourceLoadTask4(FolderRefreshManager manager, Context context, String url, UserInfo userInfo) {
        owner = manager;
        this.context = context;
        this.url = url;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        final boolean login = LoginManager.getInstance(context).isLoggedIn();
        final String url = login ?
                ApiUrls.getDefaultUrl() : ApiUrls.getUrl(this.url);
        // The request flag is the inverse of the login state.
        final boolean necessary = !login;
        Object result = null;
        try {
            result = HttpUtils.request(url, necessary, new ResultParser(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResourceResult res = result != null && ResourceResult.class.isInstance(result) ?
                ((ResourceResult) result) : null;
        int ret = owner.saveResult(context, res, userInfo);
        owner.handler.post(new ResourceResultNotifier(this, ret));
    }
}

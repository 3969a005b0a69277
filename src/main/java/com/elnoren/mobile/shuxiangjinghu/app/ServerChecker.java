package com.elnoren.mobile.shuxiangjinghu.app;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.app.db.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the resource list of a category and adds the apps of that list that the
 * user's store of the category lacks; the result tells whether it answered, so the subscriptions
 * can be loaded.
 */
public class ServerChecker {

    private Boolean result = Boolean.FALSE;

    public void check(Context context, String cataId) {
        String response = null;
        try {
            response = HttpUtils.get(ApiUrls.getResourceListUrl(cataId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = response != null && response.trim().length() > 0;
        if (result) {
            List<Resource> resources = new ArrayList<Resource>();
            ResourceParser.parseResources(response, resources);
            UserInfo user = LoginManager.getInstance(context).getUserInfo();
            AppCollectionManager store = AppCollectionManager.getInstance(context, cataId);
            for (Resource resource : resources) {
                AppInfo app = ResourceUtils.toAppInfo(resource);
                if (app != null && !store.exists(app.getAid(), user.getId(), user.getUnitId())) {
                    app.setOwner(user.getId());
                    app.setUnitId(user.getUnitId());
                    store.add(app);
                }
            }
        }
    }

    public Boolean getResult() {
        return result;
    }
}

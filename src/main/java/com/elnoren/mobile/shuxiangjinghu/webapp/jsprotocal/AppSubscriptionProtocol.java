/*
 * Answers a page's question whether an app is subscribed: the request JSON names the app by appid
 * or, failing that, by appurl, and the same JSON object is sent back with a status field of 1 or
 * 0. isAppSubscribed walks the stored subscription seeds and asks each seed's AppCollectionManager
 * whether it holds the app for the logged-in user's id and unit id.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.app.data.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.rss.data.SubscriptionStore;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取APP是否已订阅的信息
 */
public class AppSubscriptionProtocol extends BaseJsClient {

    public AppSubscriptionProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        callbackName = "CLIENT_APP_SUBSCRIPTION_STATUS";
    }

    @Override
    public void handleCall(String param) {
        checkSubscription(param);
    }

    public void checkSubscription(String param) {
        // Empty input, unparsable JSON, or a request with neither appid nor appurl returns without
        // replying.
        if (StringUtils.isEmpty(param)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        boolean subscribed;
        // appid takes priority; appurl is read only when appid is empty.
        String appId = json.optString("appid");
        if (!StringUtils.isEmpty(appId)) {
            subscribed = isAppSubscribed(appId, true);
        } else {
            String appUrl = json.optString("appurl");
            if (StringUtils.isEmpty(appUrl)) {
                return;
            }
            subscribed = isAppSubscribed(appUrl, false);
        }

        try {
            json.put("status", subscribed ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendResult(getCallbackName(), json.toString());
    }

    /**
     * id selects the lookup: true compares identity against app ids, false against app URLs. The
     * search stops at the first seed that contains the app, and no stored seeds means false.
     */
    public boolean isAppSubscribed(String identity, boolean id) {
        SubscriptionStore store = SubscriptionStore.getInstance(activity);
        List<String> seeds = store.getSubscriptions();
        if (seeds == null || seeds.isEmpty()) {
            return false;
        }
        UserInfo userInfo = LoginManager.getInstance(getContext()).getUserInfo();
        for (String seed : seeds) {
            AppCollectionManager acm = AppCollectionManager.getInstance(getContext(), seed);
            boolean hit = id ? acm.containsAppId(identity, userInfo.getId(), userInfo.getUnitId()) : acm.containsAppUrl(identity, userInfo.getId(), userInfo.getUnitId());
            if (hit) {
                return true;
            }
        }
        return false;
    }

}

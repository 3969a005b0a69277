/*
 * Tells a page whether a resource is subscribed. handle starts a SubscriptionStatusTask, which
 * calls querySubscription off the main thread. querySubscription looks the item up through
 * isSubscribed, adds a "status" field to the page's own JSON and posts a
 * SubscriptionStatusNotifier to handler. The notifier then sends the result back to the page.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.data.UnitResourceDao;
import com.elnoren.mobile.shuxiangjinghu.resource.data.UserResourceDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResSubscriptionStatusProtocol extends BaseJsClient {

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this protocol. The notifier therefore runs on that thread, not on the background
     * thread.
     */
    private Handler handler = new Handler();
    private Context context;

    public ResSubscriptionStatusProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_RES_SUBSCRIPTION_STATUS";
        this.context = activity.getApplicationContext();
    }

    @Override
    public void handle(String arg) {
        new SubscriptionStatusTask(this).execute(arg);
    }

    public void querySubscription(String arg) {
        // An empty argument gets no reply, and neither does malformed JSON, which is only printed
        // below.
        if (StringUtils.isEmpty(arg)) return;
        try {
            JSONObject argsJSON = new JSONObject(arg);
            String cataid = argsJSON.optString("cataid");
            String key = argsJSON.optString("key");
            // Example: {"cataid":"c","key":"k"} for a stored item comes back with "status" 1 added
            // beside the original fields; an item not stored gets 0.
            argsJSON.put("status", isSubscribed(cataid, key) ? 1 : 0);
            final String json = argsJSON.toString();

            handler.post(new SubscriptionStatusNotifier(this, json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Catalogue "100000002" is checked in UserResourceDao by user id only. Every other catalogue
     * is checked in UnitResourceDao by user and unit id, the same split RemoveResProtocol uses
     * when deleting.
     */
    public boolean isSubscribed(String cataid, String key) {
        boolean istruth;
        if (StringUtils.isEqual(cataid, "100000002")) {
            UserInfo userInfo = LoginManager.getInstance(context).getCurrentUser();
            istruth = UserResourceDao.getInstance(context).exists(userInfo.getId(), cataid, key);
        } else {
            UserInfo userInfo = LoginManager.getInstance(context).getCurrentUser();
            istruth = UnitResourceDao.getInstance(context).exists(userInfo.getId(), userInfo.getUnitId(), key, cataid);
        }

        return istruth;
    }

}

/*
 * Opens a user's published-articles bookshelf from the web page's uid, puid and uname values. If
 * either id matches the signed-in user, the user's own resource screen opens; otherwise another
 * user's bookshelf opens in a fragment container. Parse errors are logged and nothing opens.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

/**
 * 打开第三方用户发布文章的JS协议
 */
public class OpenSubsProtocolExecutor extends BaseJsClient {

    public OpenSubsProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_SUBS";
    }

    @Override
    public void execute(String data) {
        try {
            // Empty input does nothing. Missing keys read as empty strings.
            if (!StringUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String uid = jsonObject.optString("uid");
                String puid = jsonObject.optString("puid");
                String name = jsonObject.optString("uname");
                openSubscription(uid, puid ,name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打开第三方订阅
    private void openSubscription(String uid, String puid, String name) {
        LoginManager loginManager = LoginManager.getInstance(activity);
        Intent intent = null;
        // Either a uid match with the login manager or a puid match with the Fanya user helper
        // counts as the current user.
        boolean isCurUser = StringUtils.isEqual(uid, loginManager.getUid()) ||
                StringUtils.isEqual(puid, FanyaUserHelper.getPuid(activity));

        if (isCurUser) {
            // The own-resource screen is told to show a back button, because it is opened on top
            // of the web page.
            intent = new Intent(activity, ResourceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowBackBtn", true);
            intent.putExtra("args", bundle);
            activity.startActivity(intent);
        } else {
            intent = new Intent(activity, ContainerFragmentActivity.class);
            intent.putExtra("class", BookshelfFragment.class.getName());
            Bundle bundle = new Bundle();
            // uid wins over puid, and only one is passed. For example, uid "" with puid "p1" sends
            // only puid "p1", while uid "u1" with puid "p1" sends only uid "u1".
            if (!StringUtils.isEmpty(uid)) {
                bundle.putString("uid", uid);
            } else {
                bundle.putString("puid", puid);
            }
            bundle.putString("name", name);
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        }
    }
}

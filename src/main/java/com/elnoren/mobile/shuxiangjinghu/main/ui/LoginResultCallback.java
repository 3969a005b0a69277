/*
 * Reacts to login results, and only success does work: it fetches the cloud-disk user with the
 * token of the account stored under key 2 and saves that user through FanyaUserHelper. Login start
 * and login error are no-ops.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;

import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.fanya.common.api.FolderApi;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.shuxiangjinghu.login.AccountConfig;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultCallback implements LoginViewCallback {
    /**
     * Context used for the FolderApi call, for saving the user and for reaching LoginManager
     * through its application context.
     */
    private Context context;

    // 构造函数，接收上下文
    public LoginResultCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onLoginStart() {
        // 登录开始回调，无操作
    }

    @Override
    public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        // 获取用户数据并保存
        User cloudDiskUser = FolderApi.getUser(getAccessToken(), context);
        FanyaUserHelper.saveUser(context, cloudDiskUser);
    }


    @Override
    public void onLoginError(LoginError error) {
        // 登录失败回调，无操作
    }

    // 私有方法：将用户信息转换为 JSON 字符串
    private String toJson(UserInfo userInfo) {
        JSONObject userObj = new JSONObject();
        try {
            // 存入用户信息到 JSON 对象
            userObj.put("cxid", userInfo.getCxId());
            userObj.put("uid", userInfo.getId());
            userObj.put("uname", userInfo.getName());
            userObj.put("realname", userInfo.getRealName());
            userObj.put("roleid", userInfo.getRoleId());
            userObj.put("schoolid", userInfo.getUnitId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userObj.toString();
    }

    // 私有方法：获取访问令牌
    private String getAccessToken() {
        LoginManager loginManager = LoginManager.getInstance(context.getApplicationContext());
        AccountConfig config = loginManager.getAccount(2);
        // Returns null instead of throwing when no account config exists for key 2.
        return config != null ? config.getToken() : null;
    }
}

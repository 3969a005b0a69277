// Stand-in for the QQ sign-in SDK (com.tencent.connect.UserInfo): the profile of the signed-in QQ user,
// taken from the account handed to Tencent.handAccount() when the token carries that account's access token
// and open id; otherwise the call ends as cancelled.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject account = Tencent.handedAccount();
        if (account != null && token != null && token.getAccessToken() != null
                && token.getAccessToken().equals(account.optString("access_token"))
                && account.optString("openid").equals(token.getOpenId())) {
            listener.onComplete(account);
        } else {
            listener.onCancel();
        }
    }
}

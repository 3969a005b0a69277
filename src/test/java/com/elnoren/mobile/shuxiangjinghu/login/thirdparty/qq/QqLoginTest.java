/*
 * Signs in through QqLogin after handing the Tencent class a canned account as JSON. A second
 * QqLogin then fetches the user info with the same access token, and the case checks the nickname
 * and open id passed to its callback. tearDown hands null so the account does not carry into other
 * tests.
 */
package com.elnoren.mobile.shuxiangjinghu.login.thirdparty.qq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginCallback;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.ThirdPartyAccount;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QqLoginTest {

    private static final String QQ = "{\"access_token\":\"tok9\",\"expires_in\":\"7776000\",\"openid\":\"OPEN42\","
            + "\"nickname\":\"小书虫\"}";

    @After
    public void tearDown() {
        Tencent.handAccount(null);
    }

    /** After a QQ sign-in, the user's profile can be fetched with the session's access token. */
    @Test
    public void fetchesTheProfileWithTheAccessToken() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Tencent.handAccount(new JSONObject(QQ));
        // This instance only signs in; the fetch uses a new QqLogin, so the session has to be held
        // outside the object that made it.
        new QqLogin(activity).login();

        final ThirdPartyAccount[] fetched = new ThirdPartyAccount[1];
        QqLogin qqLogin = new QqLogin(activity);
        qqLogin.setCallback(new LoginCallback() {
            @Override
            public void onLoginSuccess(ThirdPartyAccount account) {
                fetched[0] = account;
            }

            @Override
            public void onLoginFailed(String error) {
            }
        });
        qqLogin.fetchUserInfo("tok9");

        // fetched[0] is read with no wait, so the callback must have run before fetchUserInfo
        // returned.
        assertEquals("小书虫", fetched[0].getNickname());
        assertEquals("OPEN42", fetched[0].getOpenId());
    }
}

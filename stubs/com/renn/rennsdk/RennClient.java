// Stand-in for the Renren SDK (com.renn.rennsdk.RennClient): there is no Renren sign-in here, so login ends
// as cancelled unless a run or test has handed an account to handAccount().
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

public class RennClient {

    public interface LoginListener {

        void onLoginSuccess();

        void onLoginCanceled();
    }

    private static RennClient instance;
    private static Long handedUid;
    private static AccessToken handedToken;

    private LoginListener loginListener;
    private Long uid;
    private AccessToken accessToken;

    private RennClient() {
    }

    public static synchronized RennClient getInstance(Context context) {
        if (instance == null) {
            instance = new RennClient();
        }
        return instance;
    }

    /** Hands the account that the next login returns (expiresIn in seconds); a null token clears it. */
    public static synchronized void handAccount(long uid, String accessToken, long expiresIn) {
        handedUid = accessToken == null ? null : Long.valueOf(uid);
        handedToken = accessToken == null ? null : new AccessToken(accessToken, expiresIn);
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public void login(Activity activity) {
        synchronized (RennClient.class) {
            uid = handedUid;
            accessToken = handedToken;
        }
        if (loginListener == null) {
            return;
        }
        if (accessToken != null) {
            loginListener.onLoginSuccess();
        } else {
            loginListener.onLoginCanceled();
        }
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Long getUid() {
        return uid;
    }
}

/*
 * Checks that a third-party sign-in result handed to LoginFragment turns into a login request
 * carrying the openid, the access token and platform 1. setUp starts a local HTTP server that
 * records the raw query of the login call and answers 404, since only the request matters here. It
 * also routes bindService to AccountService. The test starts loginByQq, hands the account to
 * Tencent.handAccount, delivers the JSON through onActivityResult, then waits for the recorded
 * query.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginManager;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

/** A QQ sign-in that the QQ app hands back to the login screen logs in with what it was handed. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /**
     * This JSON is used twice: as the handed account, with a nickname added, and as the
     * key_response extra of the result.
     */
    private static final String QQ = "{\"access_token\":\"tok9\",\"expires_in\":\"7776000\",\"openid\":\"OPEN42\"}";

    // The stand-in server ignores queries; this one keeps the login's.
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String loginQuery;

    @Before
    public void setUp() throws Exception {
        // Binds loopback port 80; a backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/v5/login", exchange -> {
            loginQuery = exchange.getRequestURI().getRawQuery();
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AccountService service = Robolectric.setupService(AccountService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AccountService.class),
                new ComponentName(app, AccountService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Stopping the server frees the port, and clearing the handed account keeps it from
        // reaching later tests.
        Tencent.handAccount(null);
    }

    @Test
    public void aQqSignInLogsInWithItsOpenIdTokenAndPlatform() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final LoginFragment fragment = (LoginFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.flLoginLeft);
        // The sign-in result is handled through the fragment's service binder, so the test waits
        // until binding has completed.
        TestUtil.waitFor(() -> fragment.accountBinder != null);
        LoginManager.getInstance().loginByQq(activity);
        // The QQ app answers later, as the activity's result.
        Tencent.handAccount(new JSONObject(QQ).put("nickname", "小书虫"));
        // The result goes straight to the fragment rather than through the activity.
        fragment.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("key_response", QQ));

        TestUtil.waitFor(() -> loginQuery != null);
        // The query itself is the assert message, so a failure shows what was actually sent.
        assertTrue(loginQuery, loginQuery.contains("openid=OPEN42") && loginQuery.contains("access_token=tok9")
                && loginQuery.contains("platform=1"));
    }
}

/*
 * Binds AccountServiceManager, on a new activity, to a real AccountService whose binder is
 * registered with the shadow application, so the bind connects within the process. Set-up saves an
 * account with a password, then calls reset on LoginManager, and each bind starts a sign-in
 * against the login endpoint whose answer the case registers. A listener appends what it hears to
 * a list, which the cases wait on and inspect.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.ui.AccountServiceManager;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen's account service binding (AccountServiceManager): a saved account that is not
 * logged in signs in again when the service connects, and the ways that sign-in ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceManagerTest {

    private static final String LOGIN_PATH = "v5/login";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private Application app;
    /**
     * Binder from the set-up service, handed back for every bind of the AccountService intent.
     */
    private AccountService.LoginBinder binder;
    /** What the listener heard, in order: "start", "success", "error CODE". */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountService service = Robolectric.setupService(AccountService.class);
        binder = (AccountService.LoginBinder) service.onBind(null);
        // Registers the binder for an intent naming AccountService, so the manager's bind connects
        // to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AccountService.class),
                new ComponentName(app, AccountService.class), binder);
        server.respond("api.site.example", "apis/unit/inviteUnit.jspx", "{\"result\":1,\"data\":{\"list\":[]}}");
        // A saved account whose session has ended (state 0), not logged out by the user.
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setName("13800138000");
        user.setPassword("secret");
        user.setLoginState(1);
        LoginManager.getInstance(app).saveUserInfo(user);
        LoginManager.getInstance(app).reset();
    }

    /**
     * Each call makes a new screen, manager and listener, all writing to the same heard list;
     * binding starts the sign-in.
     */
    private void bind() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        AccountServiceManager manager = new AccountServiceManager(screen);
        manager.addListener(new LoginViewCallback() {
            @Override
            public void onLoginStart() {
                heard.add("start");
            }

            @Override
            public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
                heard.add("success");
            }

            @Override
            public void onLoginError(LoginError error) {
                heard.add("error " + error.getErrorCode());
            }
        });
        manager.bindAccountService();
    }

    @Test
    public void signsInAgainWithTheSavedAccount() throws Exception {
        server.respond("passport2-api.example", LOGIN_PATH,
                "{\"result\":1,\"msg\":{\"id\":\"1001\",\"realName\":\"张三\",\"phone\":\"13800138000\"}}");

        bind();

        // Waiting for success and then reading the first entry shows that start was reported
        // before the outcome.
        TestUtil.waitFor(() -> heard.contains("success"));
        assertEquals("start", heard.get(0));
        assertTrue(LoginManager.getInstance(app).isLoggedIn());
        // The real name comes from the msg object of the login answer.
        assertEquals("张三", LoginManager.getInstance(app).getCurrentUser().getRealName());
    }

    @Test
    public void aDisabledAccountIsDroppedAndOtherFailuresShowTheirStatus() throws Exception {
        // Error code 2000 with a message: the toast shows that message, the account is logged out
        // and its saved password is cleared.
        server.respond("passport2-api.example", LOGIN_PATH,
                "{\"result\":0,\"errorCode\":2000,\"errorMsg\":\"账号已停用\"}");
        bind();
        TestUtil.waitFor(() -> heard.contains("error 2000"));
        assertEquals("账号已停用", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginManager.getInstance(app).isLoggedOut());
        assertNull(LoginManager.getInstance(app).getCurrentUser().getPassword());

        // A failure without a message shows its status; the saved account stays.
        heard.clear();
        // The logged-out account is restored by hand with a password, state 1, a save and a reset,
        // as in set-up, so the next bind signs in again.
        UserInfo user = LoginManager.getInstance(app).getCurrentUser();
        user.setPassword("secret");
        user.setLoginState(1);
        LoginManager.getInstance(app).saveUserInfo(user);
        LoginManager.getInstance(app).reset();
        // Code 500 with no errorMsg: the toast falls back to a status text with the code, and the
        // account and its password stay.
        server.respond("passport2-api.example", LOGIN_PATH, "{\"result\":0,\"errorCode\":500}");
        bind();
        TestUtil.waitFor(() -> heard.contains("error 500"));
        assertEquals("登录失败(httpStatus:500)", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance(app).isLoggedOut());
        assertEquals("secret", LoginManager.getInstance(app).getCurrentUser().getPassword());
    }
}

/*
 * Exercises login through LoginActivity and its LoginFragment, which reach AccountService through
 * a bound LoginBinder. setUp creates that service, routes bindService to its binder and resets the
 * click guard, so the first tap in each test counts. The login helper waits for the fragment to
 * hold the binder, then types the credentials and taps login. The tests cover a successful
 * password login with the stored user, unit and chat sign-in, a refused login, and empty-field
 * checks. They also cover picking a unit, and loginIfNeeded choosing between the login screen and
 * AutoLoginActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.easemob.chat.EMChatManager;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.unit.ui.CitiesActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Logging in from the login screen through the account service, and logging out again. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Path of the login call; each test sets its own reply for it.
     */
    private static final String LOGIN_PATH = "v5/login";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private Application app;
    /**
     * Shared with the login screen through the bindService routing below; tests call it directly
     * to inspect tasks, log out and decide whether a login is needed.
     */
    private AccountService.LoginBinder binder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The account service that the login screen binds to, as the system would run it.
        AccountService service = Robolectric.setupService(AccountService.class);
        // Because bindService is routed to this same object, the screen and the tests act on one
        // binder.
        binder = (AccountService.LoginBinder) service.onBind(null);
        // Any bindService with this intent now connects to the binder obtained above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AccountService.class),
                new ComponentName(app, AccountService.class), binder);
        // Each test starts from an empty saved user.
        LoginManager.getInstance(app).saveUserInfo(new UserInfo());
        // The login button drops a click within 500 ms of the last one; that time is kept in a static
        // field, while the test clock starts again with each test.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // Every test gets an empty invite-unit list from this endpoint.
        server.respond("api.site.example", "apis/unit/inviteUnit.jspx", "{\"result\":1,\"data\":{\"list\":[]}}");
    }

    /** Opens the login screen, types the account and password and taps the login button. */
    private LoginActivity login(String account, String password) throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The tap is served through the fragment's accountBinder, which is set only once binding
        // completes, so typing waits for it.
        TestUtil.waitFor(() -> findLoginFragment(activity).accountBinder != null);
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    private static LoginFragment findLoginFragment(LoginActivity activity) {
        // The login form is whatever fragment sits in the flLoginLeft container.
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flLoginLeft);
    }

    @Test
    public void logsInWithAccountAndPassword() throws Exception {
        // The reply carries id 1001, a real name, a phone and a unit with id 7, and the asserts
        // below read these back from LoginManager.
        server.respond("passport2-api.example", LOGIN_PATH, "{\"result\":1,\"msg\":{\"id\":\"1001\","
                + "\"realName\":\"张三\",\"phone\":\"13800138000\",\"unit\":{\"id\":\"7\",\"name\":\"图书馆\"}}}");

        // Signing the chat manager out first means the later check that its current user is 1001
        // can pass only through this login.
        EMChatManager.getInstance().logout();

        final LoginActivity activity = login("13800138000", "secret");

        TestUtil.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default is false, so this passes only if the result carries the extra set to true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isInviteCodeEmpty", false));
        LoginManager manager = LoginManager.getInstance(app);
        assertTrue(manager.isLoggedIn());
        assertEquals("1001", manager.getCurrentUser().getId());
        assertEquals("张三", manager.getCurrentUser().getRealName());
        assertEquals("7", manager.getUnitInfo().getId());
        // A second later the chat service signs in as the user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestUtil.waitFor(() -> "1001".equals(EMChatManager.getInstance().getCurrentUser()));
    }

    @Test
    public void aRefusedLoginStaysOnTheScreenWithTheServersMessage() throws Exception {
        server.respond("passport2-api.example", LOGIN_PATH, "{\"result\":0,\"errorMsg\":\"密码错误\"}");

        final LoginActivity activity = login("13800138000", "wrong");

        // The refusal's errorMsg shows as a toast, which marks the point where the login attempt
        // has ended.
        TestUtil.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The password field is cleared after a refusal, while the screen stays open.
        assertEquals("", ((EditText) activity.findViewById(R.id.etPassword)).getText().toString());
        assertFalse(LoginManager.getInstance(app).isLoggedIn());
        // Task 0 is not running on the binder, so the refused login left nothing in progress.
        assertFalse(binder.isTaskRunning(0));
    }

    @Test
    public void emptyFieldsStartNoLogin() throws Exception {
        // An empty account is refused with a toast and sends nothing.
        LoginActivity activity = login("", "secret");
        // the password mode offers no dynamic code
        assertFalse(activity.findViewById(R.id.btnGetPassword).isShown());
        assertFalse(activity.findViewById(R.id.normal_login).isShown());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_get_password)).getText().toString());
        assertEquals(app.getString(R.string.username_cannot_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etAccount)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.etPassword)).setText("");
        // doLogin is called directly, because a second tap this soon after the first would be
        // dropped by the 500 ms click guard.
        findLoginFragment(activity).doLogin();
        assertEquals(app.getString(R.string.dynamic_password_empty), ShadowToast.getTextOfLatestToast());
        // Neither attempt started a login task.
        assertFalse(binder.isTaskRunning(0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theChosenUnitShowsOnTheLoginForm() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.selectUnit).performClick();
        // Tapping selectUnit starts CitiesActivity, which is taken from the shadow's queue of
        // started activities.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CitiesActivity.class.getName(), picker.getComponent().getClassName());
        UnitInfo unit = new UnitInfo();
        unit.setId("7");
        unit.setName("图书馆");
        // receiveResult delivers the chosen unit as if the picker had finished with it, and the
        // form then shows its name.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("unit", unit));
        assertEquals("图书馆", ((TextView) activity.findViewById(R.id.tvSchoolName)).getText().toString());
    }

    @Test
    public void logoutAsksForTheAccountAgain() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setName("13800138000");
        // An id plus login state 1 makes loginIfNeeded return false, meaning no login screen is
        // started.
        user.setLoginState(1);
        LoginManager.getInstance(app).saveUserInfo(user);
        Activity screen = Robolectric.setupActivity(Activity.class);
        assertFalse(binder.loginIfNeeded(screen, 1));

        binder.logout();

        assertFalse(LoginManager.getInstance(app).isLoggedIn());
        // After logout, loginIfNeeded returns true and starts the login action instead.
        assertTrue(binder.loginIfNeeded(screen, 1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppConfig.ACTION_LOGIN, next.getAction());
        // The default here is true, so this passes only if the intent carries isBind set to false.
        assertFalse(next.getBooleanExtra("isBind", true));
    }

    @Test
    public void afterAFailedSignInOnlyCode601AsksForTheAccount() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setName("13800138000");
        user.setLoginState(1);
        LoginManager manager = LoginManager.getInstance(app);
        manager.saveUserInfo(user);
        manager.reset();
        Activity screen = Robolectric.setupActivity(Activity.class);

        // Any other failure signs in again with the saved account, on the waiting screen.
        manager.setLoginResult(new LoginError(0, 500, null));
        assertTrue(binder.loginIfNeeded(screen, 1));
        Intent retry = shadowOf(screen).getNextStartedActivity();
        // The retry goes to AutoLoginActivity, carrying the saved user under "userInfo" so it can
        // sign in again as 1001.
        assertEquals(AutoLoginActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("1001", ((UserInfo) retry.getSerializableExtra("userInfo")).getId());

        // Error code 601, unlike 500 above, sends the user to the login screen instead of
        // retrying.
        manager.setLoginResult(new LoginError(0, 601, "密码已修改"));
        assertTrue(binder.loginIfNeeded(screen, 1));
        assertEquals(AppConfig.ACTION_LOGIN, shadowOf(screen).getNextStartedActivity().getAction());
    }
}

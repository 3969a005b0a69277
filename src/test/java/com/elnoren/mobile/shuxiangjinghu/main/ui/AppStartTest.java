package com.elnoren.mobile.shuxiangjinghu.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginActivity;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start of the program, and the README's start command: launches the manifest's launcher
 * activity against the stand-in web API server, follows the activities that it starts and prints
 * what each screen shows (its class, then the texts of its visible views, one a line).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        forgetLogin();
        // What the start asks the server: the splash ad, the auto-login, the user's role. The rest
        // (version report, flowers, note sync, home resources) answers 404.
        server.respond("api.site.example", "apis/other/splashAdvertisement.jspx",
                "{\"result\":1,\"msg\":\"\",\"data\":{\"ad\":[]}}");
        server.respond("passport2-api.example", "v5/login",
                "{\"result\":0,\"errorMsg\":\"用户名或密码错误\"}");
        server.respond("api.site.example", "apis/user/operationAuth.jspx",
                "{\"result\":1,\"msg\":{\"operationAuth\":{\"role\":1}}}");
        // The account service that Logo and the main screen bind to, run as the system would.
        AccountService service = Robolectric.setupService(AccountService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AccountService.class),
                new ComponentName(app, AccountService.class), service.onBind(null));
    }

    /** A fresh start, and nothing left behind: no login or role kept by another test of this run. */
    @After
    public void forgetLogin() {
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
        ReflectionHelpers.setStaticField(CurrentUserAuthManager.class, "instance", null);
    }

    @Test
    public void withoutASavedLoginLogoOffersTheLogin() throws Exception {
        System.out.println("== start without a saved login ==");
        final Activity logo = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logo.findViewById(R.id.vLogin).isShown();
            }
        });
        print(logo);
        assertTrue(texts(logo).contains(logo.getString(R.string.login)));

        logo.findViewById(R.id.rlBtnLogin).performClick();
        List<Activity> screens = follow(logo);
        Activity login = screens.get(screens.size() - 1);
        assertEquals("LoginActivity", login.getClass().getSimpleName());
        assertTrue(countEditTexts(login.getWindow().getDecorView()) >= 2);
    }

    @Test
    public void withASavedLoginLogoOpensTheMainTabs() throws Exception {
        System.out.println("== start with a saved login ==");
        Activity main = startWithASavedLogin().get(0);
        assertEquals(MainTabActivity.class, main.getClass());
        assertTrue(texts(main).containsAll(Arrays.asList("首页", "消息", "小组", "笔记", "我的")));
    }

    @Test
    public void anUnexpiredSplashAdIsShownFirst() throws Exception {
        String ads = "[{\"id\":\"1\",\"imgs\":[\"http://static.example/ad.png\"],\"expire\":"
                + (System.currentTimeMillis() + 86400000L) + "}]";
        PrefsHelper.putPref(app, "sp_splash_view", ads);
        server.respond("api.site.example", "apis/other/splashAdvertisement.jspx",
                "{\"result\":1,\"msg\":\"\",\"data\":{\"ad\":" + ads + "}}");
        assertEquals(SplashActivity.class, startWithASavedLogin().get(0).getClass());
    }

    /**
     * Opened from an ISBN link (goethe://) with a saved login, the program opens the main tabs and no
     * page that the link does not name (an intent naming no page finds none on a device and ends the
     * start; here the package manager hands it to the login page).
     */
    @Test
    public void anIsbnLinkOpensTheMainTabs() throws Exception {
        Intent link = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("goethe://9787020002207"));
        List<Activity> screens = startWithASavedLogin(link);
        assertEquals(MainTabActivity.class, screens.get(0).getClass());
        for (Activity screen : screens) {
            assertNotEquals(LoginActivity.class, screen.getClass());
        }
    }

    /** Starts the program with a login saved as the account service saves one that succeeded. */
    private List<Activity> startWithASavedLogin() throws Exception {
        return startWithASavedLogin(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private List<Activity> startWithASavedLogin(Intent start) throws Exception {
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setName("reader");
        user.setLoginState(1);
        UnitInfo unit = new UnitInfo();
        unit.setId("7");
        LoginManager.getInstance(app).saveUserInfo(user);
        LoginManager.getInstance(app).saveUnitInfo(unit);
        final Activity logo = launch(start);
        print(logo);
        return follow(logo);
    }

    /** Waits until the activity starts others, then opens each (in the order started) and prints it. */
    private List<Activity> follow(final Activity from) throws Exception {
        final List<Intent> started = new ArrayList<Intent>();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                    started.add(0, next);
                }
                return !started.isEmpty();
            }
        });
        List<Activity> screens = new ArrayList<Activity>();
        for (Intent intent : started) {
            Activity screen = launch(intent);
            // The screen's own delays (posted builds, splash timers).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            print(screen);
            screens.add(screen);
        }
        return screens;
    }

    private Activity launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getName() + "]");
        for (String text : texts(activity)) {
            System.out.println("  " + text);
        }
    }

    /** The texts of the screen's shown TextViews and Buttons (an empty field by its hint, in brackets). */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                texts.add("(" + textView.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static int countEditTexts(View view) {
        int count = view instanceof EditText && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countEditTexts(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}

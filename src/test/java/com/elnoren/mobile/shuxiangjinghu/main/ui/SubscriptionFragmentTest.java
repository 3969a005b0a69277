/*
 * Checks SubscriptionFragment against a stubbed API server. The open helper binds the account and
 * RSS services and logs in user 1001 of unit u1. It then resets that user's stored apps to the
 * given ones and attaches the fragment before returning it. Any answer a test registers before
 * open is already in place when the fragment first loads. Each test polls the fragment's loading
 * flag and adapter count until they settle, then reads its appList, its title view and, after a
 * removal, the collection store.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.app.db.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCloudService;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Creates the service through Robolectric and registers its binder with the shadow
     * application. Any later bindService for an intent naming this class then connects to this
     * instance.
     */
    private static void serve(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), type),
                new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(new Intent()));
    }

    /**
     * The owner and unit match the user and unit that open saves, so these apps belong to the
     * logged-in user.
     */
    private static AppInfo app(String aid, String name) {
        AppInfo app = new AppInfo();
        app.setAid(aid);
        app.setName(name);
        app.setOwner("1001");
        app.setUnitId("u1");
        return app;
    }

    /** Opens the subscriptions of user 1001 (unit u1) holding the given apps. */
    private static SubscriptionFragment open(AppInfo... apps) throws Exception {
        serve(AccountService.class);
        serve(RssCloudService.class);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setUnitId("u1");
        LoginManager.getInstance(activity).saveUserInfo(user);
        UnitInfo unit = new UnitInfo();
        unit.setId("u1");
        unit.setName("测试大学");
        LoginManager.getInstance(activity).saveUnitInfo(unit);
        // Every app already listed for 1001 in u1 is deleted before the given ones are added. The
        // counts the tests wait for therefore start from exactly the apps passed in.
        AppCollectionManager store = AppCollectionManager.getInstance(activity, "0");
        for (AppInfo app : store.getAppList("1001", "u1", false)) {
            store.delete(app.getAid(), "1001", "u1");
        }
        for (AppInfo app : apps) {
            store.add(app);
        }
        final SubscriptionFragment fragment = new SubscriptionFragment();
        // commitNow attaches the fragment synchronously, so its view and fields exist by the time
        // open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsTheSubscriptionsAgainOnceTheServerAnswers() throws Exception {
        // A successful answer with an empty msg array, so only the two stored apps should be
        // listed.
        server.respond("api.site.example", "apis/resource/resourceList.jspx", "{\"result\":1,\"msg\":[]}");
        final SubscriptionFragment fragment = open(app("a1", "图书馆"), app("a2", "课程"));
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 3 means the two stored apps plus the trailing null entry checked
                // below.
                return !fragment.loading && fragment.adapter.getCount() == 3;
            }
        });
        assertEquals("a1", fragment.appList.get(0).getAid());
        assertEquals("a2", fragment.appList.get(1).getAid());
        assertNull(fragment.appList.get(2));
        // The title shows the name of the unit saved in open.
        assertEquals("测试大学", ((android.widget.TextView) fragment.getView()
                .findViewById(com.elnoren.mobile.shuxiangjinghu.R.id.tvAppTitle)).getText().toString());
    }

    @Test
    public void removingAnAppDropsItFromTheGridAndTheStore() throws Exception {
        // No server answer is registered here, so the wait is on the adapter count alone and not
        // on the loading flag.
        final SubscriptionFragment fragment = open(app("a1", "图书馆"), app("a2", "课程"));
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.adapter.getCount() == 3;
            }
        });
        // Removing position 0 drops the count from 3 to 2 and shifts a2 to index 0. It also
        // deletes a1 from the store, leaving one stored app.
        fragment.removeApp(fragment.appList.get(0), 0);
        assertEquals(2, fragment.adapter.getCount());
        assertEquals("a2", fragment.appList.get(0).getAid());
        AppCollectionManager store = AppCollectionManager.getInstance(RuntimeEnvironment.getApplication(), "0");
        assertFalse(store.exists("a1", "1001", "u1"));
        assertEquals(1, store.getAppList("1001", "u1", false).size());

        // A null app is ignored, and the count stays at 2.
        fragment.removeApp(null, 0);
        assertEquals(2, fragment.adapter.getCount());
    }

    @Test
    public void addsTheAppsOfTheServersListToTheGrid() throws Exception {
        // The server's channelList carries one entry whose content is app a3.
        server.respond("api.site.example", "apis/resource/resourceList.jspx", "{\"result\":1,\"channelList\":["
                + "{\"cataid\":\"100000001\",\"key\":\"a3\",\"content\":{\"aid\":\"a3\",\"name\":\"报纸\"}}]}");
        final SubscriptionFragment fragment = open(app("a1", "图书馆"));
        // Three entries: stored a1, then a3 from the server at index 1.
        TestUtil.waitFor(() -> !fragment.loading && fragment.adapter.getCount() == 3);
        assertEquals("a3", fragment.appList.get(1).getAid());
        assertEquals("报纸", fragment.appList.get(1).getName());
    }
}

/*
 * Checks that SubscriptionFragment opens and finishes loading for a logged-in user whose saved
 * unit carries only a dxfid and no id. Services and the login are set up as in the other
 * subscription test, but no apps are stored. The fragment must reach the resumed state, and its
 * list must end up with a single null entry.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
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

/** The quick login on the start screen (LogoLoginTask) saves the logged-in user and a unit that has only its dxfid. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionWithoutUnitTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Builds and creates the service, then hands its binder to any bindService call whose intent
     * names this class.
     */
    private static void serve(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), type),
                new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(new Intent()));
    }

    @Test
    public void opensForALoggedInUserWhoseUnitHasNoId() throws Exception {
        server.respond("api.site.example", "apis/resource/resourceList.jspx", "{\"result\":1,\"msg\":[]}");
        serve(AccountService.class);
        serve(RssCloudService.class);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        UserInfo user = new UserInfo();
        user.setId("1002");
        user.setLoginState(1);
        // The user is logged in (state 1) but has no unit id set.
        LoginManager.getInstance(activity).saveUserInfo(user);
        UnitInfo unit = new UnitInfo();
        // The unit has only a dxfid; its id and name stay unset.
        unit.setDxfid("7");
        LoginManager.getInstance(activity).saveUnitInfo(unit);
        // The collection store is opened for this context, but no apps are added to it.
        AppCollectionManager.getInstance(activity, "0");
        final SubscriptionFragment fragment = new SubscriptionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Being resumed right after commitNow shows the lifecycle ran through without the unit id
        // stopping it.
        assertTrue(fragment.isResumed());
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no stored or server apps, a count of 1 is the trailing null entry alone.
                return !fragment.loading && fragment.adapter.getCount() == 1;
            }
        });
        assertNull(fragment.appList.get(0));
    }
}

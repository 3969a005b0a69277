/*
 * Opens the main tab activity for a logged-in user with AccountService bound by hand. It then
 * searches down through the home tab and UnitHomepageFragment to the WebAppViewerFragment in
 * flContainer. The check is that the activity's own title view is visible while the web fragment's
 * title bar and back button are not shown. The whole lookup is retried because each level is found
 * through the child fragment manager of the level above and may still be missing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.main.ui.MainTabActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The 首页 tab of the main screen: one bar, the unit's, over the embedded home web page. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTabFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void theHomeWebPageShowsNoTitleBarOfItsOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears LoginManager's static instance, so the next getInstance call does not return one
        // stored by an earlier test.
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setLoginState(1);
        LoginManager.getInstance(app).saveUserInfo(user);
        AccountService service = Robolectric.setupService(AccountService.class);
        // Registers the service's binder for the AccountService intent, so the activity's binding
        // to that service receives this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AccountService.class),
                new ComponentName(app, AccountService.class), service.onBind(null));

        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(app, MainTabActivity.class)).setup().get();
        final Fragment[] web = new Fragment[1];
        TestUtil.waitFor(() -> {
            Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAB_HOME);
            // Each step tolerates a missing level, and web[0] keeps the last fragment found so the
            // assertions can use it after the wait.
            Fragment home = tab == null ? null
                    : tab.getChildFragmentManager().findFragmentByTag(UnitHomepageFragment.class.getName());
            web[0] = home == null ? null : home.getChildFragmentManager().findFragmentById(R.id.flContainer);
            // A view is required as well, because the assertions below read child views of it.
            return web[0] instanceof WebAppViewerFragment && web[0].getView() != null;
        });

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAppTitle).getVisibility());
        // isShown is false when the view or any of its ancestors is not visible, so these checks
        // pass however the web page's bar is hidden.
        assertFalse(web[0].getView().findViewById(R.id.rlTitle).isShown());
        assertFalse(web[0].getView().findViewById(R.id.btnBack).isShown());
    }
}

/*
 * Checks the personal center fragment in a plain FragmentActivity, with the account and cache
 * services bound to their own binders and the rule's server answering the update and flower
 * requests. open saves a user with a given login state, adds the fragment and waits until the
 * update check has both set Global.verName and shown or hidden the new-version tag. Each test then
 * reads rows by id, some through the row's rightTitleView field.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elnoren.document.Global;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.settings.ClearCacheService;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * The tests expect version code 99 to count as newer than the running build, so the tag must
     * show.
     */
    private static final String NEWER = "{\"result\":1,\"data\":{\"versionCode\":99,\"versionName\":\"2.0\","
            + "\"downloadUrl\":\"http://static.example/app.apk\"}}";

    /** Binding the service hands the screen that service's own binder. */
    private static void serve(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), type),
                new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(new Intent()));
    }

    private static View open(int loginState, final String versionName, final int redTag) throws Exception {
        // Cleared so that the wait below can tell the fresh check's answer from one left by an
        // earlier test.
        Global.verName = "";
        serve(AccountService.class);
        serve(ClearCacheService.class);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setLoginState(loginState);
        LoginManager.getInstance(activity).saveUserInfo(user);
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        // commitNow builds the fragment's view at once, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View root = fragment.getView();
        // the opposite of what the check must show; its answer reaches the main thread only later
        root.findViewById(R.id.ivRedTag).setVisibility(redTag == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Waiting on both the version name and the tag covers the gap between the check's answer
        // and the tag change.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return versionName.equals(Global.verName) && root.findViewById(R.id.ivRedTag).getVisibility() == redTag;
            }
        });
        return root;
    }

    @Test
    public void aLoggedInUserSeesTheSettingsAndTheNewVersionTag() throws Exception {
        server.respond("api.site.example", "apis/other/updateCheck.jspx", NEWER);
        View root = open(1, "2.0", View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.sivCleanCache).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.siSetPwd).getVisibility());
        // rows that the screen never sets up are not shown
        for (int row : new int[]{R.id.siMyFlower, R.id.siMySpecials, R.id.siMyPv, R.id.siMyFriends, R.id.siMyNotes,
                R.id.siMySubscribe, R.id.siMyReadTime}) {
            assertEquals(View.GONE, root.findViewById(row).getVisibility());
        }
    }

    /** Back on the page after another one covered it, the clean-cache row shows the cache size again. */
    @Test
    public void theCacheSizeShowsAgainWhenThePageComesBack() throws Exception {
        server.respond("api.site.example", "apis/other/updateCheck.jspx", NEWER);
        FragmentActivity activity = (FragmentActivity) open(1, "2.0", View.VISIBLE).getContext();
        final PersonalCenterFragment fragment = (PersonalCenterFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The cache size is filled in later, so it is first seen showing before the page is
        // covered.
        TestUtil.waitFor(() -> cacheSizeShown(fragment.getView()));
        // Replacing with a blank fragment on the back stack removes the personal center's view and
        // popping builds a new one, so the checks call fragment.getView() again rather than
        // keeping the first root.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        TestUtil.waitFor(() -> cacheSizeShown(fragment.getView()));
    }

    private static boolean cacheSizeShown(View root) {
        // The size sits in the row's private rightTitleView field, read by reflection, which ties
        // the test to that field name.
        View size = ReflectionHelpers.getField(root.findViewById(R.id.sivCleanCache), "rightTitleView");
        return size.getVisibility() == View.VISIBLE;
    }

    /** Once the user's flower counts load, the flower rows carry them. */
    @Test
    public void theFlowerCountsOfALoggedInUserShowOnTheirRows() throws Exception {
        server.respond("api.site.example", "apis/other/updateCheck.jspx", NEWER);
        // The petal standard table and the count for user 1001, the saved user, are both answered
        // before the fragment opens.
        server.respond("api.site.example", "apis/flower/petalStandardValue.jspx", "{\"result\":1,\"msg\":{\"version\":1,"
                + "\"flower\":[{\"flowerType\":1,\"petals\":1,\"svalue\":1,\"evalue\":100,\"percentage\":50,\"stage\":7}]}}");
        server.respond("api.site.example", "apis/flower/flowerCount.jspx",
                "{\"result\":1,\"data\":[{\"uid\":\"1001\",\"count\":{\"uid\":\"1001\",\"pv\":12,\"mySpecialCount\":3}}]}");
        final View root = open(1, "2.0", View.VISIBLE);
        // The counts map to rows as asserted: pv 12 shows on the PV row and mySpecialCount 3 on
        // the flower row; the second is checked once the first has appeared.
        TestUtil.waitFor(() -> "12".equals(rightTitle(root, R.id.siMyPv)));
        assertEquals("3", rightTitle(root, R.id.siMyFlower));
    }

    private static String rightTitle(View root, int row) {
        TextView title = ReflectionHelpers.getField(root.findViewById(row), "rightTitleView");
        return title.getText().toString();
    }

    @Test
    public void aLoggedOutUserGetsTheShortListAndNoTagWithoutUpdate() throws Exception {
        // Version code 1 with name 1.0 is expected not to count as an update, so the tag must stay
        // hidden.
        server.respond("api.site.example", "apis/other/updateCheck.jspx",
                "{\"result\":1,\"data\":{\"versionCode\":1,\"versionName\":\"1.0\",\"downloadUrl\":\"http://static.example/app.apk\"}}");
        // Login state 0 is logged out; the clean-cache row, the set-password row and the
        // user-about part must all be hidden.
        View root = open(0, "1.0", View.GONE);
        assertEquals(View.GONE, root.findViewById(R.id.sivCleanCache).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.siSetPwd).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.llUserAbout).getVisibility());
    }
}

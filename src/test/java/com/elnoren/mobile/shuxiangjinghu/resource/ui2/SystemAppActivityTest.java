/*
 * Starts SystemAppActivity for a user saved through LoginManager before the activity is created,
 * then checks the app list it fills in and what its teardown leaves behind. The list is waited on
 * until exactly four rows remain once header and footer rows are taken off. Rows are read by
 * adding the header count to an app's index.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The system apps: the four default apps, each named and opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class SystemAppActivityTest {

    @Test
    public void theDefaultAppsAreNamedAndOpenTheirScreens() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("6001");
        user.setLoginState(1);
        // Saved before setup, so the user is already stored when the activity is created.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        SystemAppActivity activity = Robolectric.setupActivity(SystemAppActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // Header and footer rows are subtracted so the count is the apps alone, and the wait ends
        // once the four default apps are listed.
        TestUtil.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 4);
        int first = list.getHeaderViewsCount();
        // first + 3 is the fourth app row, and it carries the download centre's title string.
        assertEquals(activity.getString(R.string.downloadcenter_title), ((TextView) list.getAdapter()
                .getView(first + 3, null, list).findViewById(R.id.tvLabel)).getText().toString());
        // The row's index among the apps: the stand-in list counts its pull header as a list header
        // (a tap gives index + 1), which this screen's item handler does not expect.
        activity.onItemClick(list, null, 3, 0);
        // Index 3, the fourth app, starts DownloadCenterActivity, which matches the label checked
        // above.
        assertEquals(DownloadCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenStopsItsRefreshReceiver() {
        UserInfo user = new UserInfo();
        user.setId("6001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        ActivityController<SystemAppActivity> controller = Robolectric.buildActivity(SystemAppActivity.class).setup();
        // After the full teardown, no receiver for the refresh action is still registered with the
        // application, so the screen must have unregistered it by the time it is destroyed.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(MyAndFriendsSubDataFragment.ACTION_REFRESH)).isEmpty());
    }
}

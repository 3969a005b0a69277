/*
 * Opens the subscriptions home with a saved user, taps the friends tab and waits until the friends
 * list shows the server's item. The two services the activity binds are created in process, and
 * their binders are registered, so a bind connects to them directly. The poll reads the first row
 * after any headers and needs it to be a SharedData whose title the test then checks.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The friends' feed, opened from its tab on the subscriptions home. */
@RunWith(RobolectricTestRunner.class)
public class AttentionFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Creates the service and registers the binder its onBind returns for intents that name that
     * class, so the activity's bindService gets this binder.
     */
    private static void serve(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), type),
                new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(new Intent()));
    }

    @Test
    public void theFriendTabShowsTheFriendsFeed() throws Exception {
        server.respond("api.site.example", "apis/user/sharedData.jspx", "{\"result\":1,\"data\":{\"page\":1,"
                + "\"pageCount\":1,\"list\":[{\"uname\":\"王五\",\"title\":\"平凡的世界\"}]}}");
        UserInfo user = new UserInfo();
        user.setId("3101");
        user.setLoginState(1);
        // The user is stored before the services and the activity are set up.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        serve(AccountService.class);
        serve(ResourceCloudService.class);
        final ResourceActivity activity = Robolectric.setupActivity(ResourceActivity.class);
        activity.findViewById(R.id.rbtnFriend).performClick();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is looked up again on every poll and may still be null, as it lives in
                // the friends tab's container that the tap fills.
                ListView list = (ListView) activity.findViewById(R.id.flFriendContainer).findViewById(R.id.listView);
                // getItemAtPosition(getHeaderViewsCount()) is the first data row; anything else
                // there fails the instanceof test.
                return list != null && list.getCount() > 0
                        && list.getItemAtPosition(list.getHeaderViewsCount()) instanceof SharedData;
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.flFriendContainer).findViewById(R.id.listView);
        SharedData data = (SharedData) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("平凡的世界", data.getTitle());
    }
}

/*
 * Checks that the AtMeManager singleton loads the unread at-me count from the stubbed API and
 * keeps the previous count when a refresh fails. setUp stores a user, resets the shared manager
 * and hooks a listener that counts change callbacks. refreshAndWait starts a refresh and polls
 * until that counter grows, so every refresh, failed or not, has to end in an onChanged call.
 * tearDown clears the listener and the messages so nothing carries into the next test.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AtMeManagerTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private FragmentActivity activity;
    /**
     * Counts onChanged calls across all the refreshes of one test.
     */
    private final AtomicInteger changes = new AtomicInteger();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        UserInfo user = new UserInfo();
        user.setId("2001");
        LoginManager.getInstance(activity).saveUserInfo(user);
        AtMeManager.getInstance().clearAtMeMessage();
        AtMeManager.getInstance().setListener(new AtMeManager.Callback() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
    }

    @After
    public void tearDown() {
        AtMeManager.getInstance().setListener(null);
        AtMeManager.getInstance().clearAtMeMessage();
    }

    private void refreshAndWait() throws Exception {
        // The counter keeps growing over the several refreshes of one test, so the poll compares
        // against this snapshot rather than against zero.
        final int before = changes.get();
        AtMeManager.getInstance().refresh(activity, activity.getSupportLoaderManager());
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return changes.get() > before;
            }
        });
    }

    @Test
    public void loadsTheUnreadAtMeCount() throws Exception {
        server.respond("group.example", "apis/reply/atMe", "{\"result\":1,\"data\":{\"count\":4}}");
        refreshAndWait();
        assertEquals(4, AtMeManager.getInstance().getUnreadCount(activity));
    }

    @Test
    public void aFailedRefreshKeepsTheLastCountAndARefreshAfterItLoadsAgain() throws Exception {
        server.respond("group.example", "apis/reply/atMe", "{\"result\":1,\"data\":{\"count\":4}}");
        refreshAndWait();
        // result 0 with an errorMsg is the failure shape; the count of 4 from the first answer
        // must survive it, and the next successful answer, 7, replaces it.
        server.respond("group.example", "apis/reply/atMe", "{\"result\":0,\"errorMsg\":\"busy\"}");
        refreshAndWait();
        assertEquals(4, AtMeManager.getInstance().getUnreadCount(activity));
        server.respond("group.example", "apis/reply/atMe", "{\"result\":1,\"data\":{\"count\":7}}");
        refreshAndWait();
        assertEquals(7, AtMeManager.getInstance().getUnreadCount(activity));
    }
}

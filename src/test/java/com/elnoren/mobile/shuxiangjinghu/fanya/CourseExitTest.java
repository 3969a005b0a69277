/*
 * Runs the course exit flow end to end against the local course store and a stubbed API server.
 * The exitFromPage helper logs a user in, stores one course row per class key, and registers a
 * counting refresher. It then opens the web page and sends CLIENT_EXIT_COURSE through the page's
 * JavaScript bridge, draining the main looper before it returns. The first two tests check the
 * finishing flag, the refresh count and which rows remain. The last test opens the groups tab's
 * course list first, then checks that the exit makes the list reload down to the classes the
 * server still returns.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.CourseListRefresher;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.CourseFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.refresh.PullToRefreshWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** Leaving a course from its page (CLIENT_EXIT_COURSE): the course leaves the local list, the page closes, the list refreshes. */
@RunWith(RobolectricTestRunner.class)
public class CourseExitTest {

    /**
     * Course id shared by the stored rows, the exists checks and the server's channel list, so all
     * three refer to one course.
     */
    private static final String COURSE = "100000002";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One-element array so the anonymous refresher below can increment it; JUnit builds a fresh
     * test instance per method, so each test starts at zero and expects exactly one refresh per
     * exit.
     */
    private final int[] refreshed = {0};
    private final CourseListRefresher refresher = new CourseListRefresher() {
        @Override
        public void refresh() {
            refreshed[0]++;
        }
    };

    @Before
    public void forgetEarlierScreens() {
        // The course manager and store are process singletons: earlier tests' screens stay registered as listeners,
        // and the store may be bound to a database that an earlier test replaced.
        ReflectionHelpers.setStaticField(ResourceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ResourceDao.class, "instance", null);
    }

    @After
    public void forgetRefresher() {
        // Undoes the static register call made in exitFromPage, so this instance's counter is not
        // left registered after the test.
        CourseListRefresher.unregister(refresher);
    }

    /**
     * The uid saved here is also the owner of the rows inserted next and the first argument of
     * every exists check, so all three must match.
     */
    private void login(String uid) {
        UserInfo user = new UserInfo();
        user.setId(uid);
        user.setLoginState(1);
        LoginManager.getInstance(context).saveUserInfo(user);
    }

    private WebAppViewerActivity exitFromPage(String uid, String data) throws Exception {
        login(uid);
        // Two rows of the same course that differ only in key: the exit data names k1, and k2 is
        // the control row that must survive.
        for (String clazz : new String[]{"k1", "k2"}) {
            Resource course = new Resource();
            course.setOwner(uid);
            course.setCataid(COURSE);
            course.setKey(clazz);
            ResourceDao.getInstance(context).insert(course);
        }
        // Registered before the page opens, so the refresh the exit triggers is counted.
        CourseListRefresher.register(refresher);

        WebViewerParams params = new WebViewerParams();
        params.setUrl("http://mooc-api.example/course/k1");
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        // setup() drives the activity to resumed, so the web view and its bridge exist before the
        // call below.
        WebAppViewerActivity activity = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup().get();
        WebView webView = ((PullToRefreshWebView) activity.findViewById(R.id.refresh_container)).getWebView();
        // The shadow WebView keeps the objects added as JavaScript interfaces by name; this is the
        // object a page script would call.
        Object bridge = shadowOf(webView).getJavascriptInterface("androidjsbridge");
        // The bridge is typed as Object here, so postNotification is found and called by
        // reflection, and setAccessible lets invoke succeed even when the bridge class is not
        // accessible from this package.
        Method post = bridge.getClass().getMethod("postNotification", String.class, String.class);
        post.setAccessible(true);
        post.invoke(bridge, "CLIENT_EXIT_COURSE", data);
        // Runs whatever the bridge call posted to the main thread, so finishing, deletion and
        // refresh are done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void leavingACourseDropsItsClassAndClosesThePage() throws Exception {
        WebAppViewerActivity activity = exitFromPage("5001", "{\"clazzid\":\"k1\"}");

        assertTrue(activity.isFinishing());
        assertEquals(1, refreshed[0]);
        // Only the named class is dropped, so k1 is gone while k2 stays under the same course.
        assertFalse(ResourceDao.getInstance(context).exists("5001", COURSE, "k1"));
        assertTrue(ResourceDao.getInstance(context).exists("5001", COURSE, "k2"));
    }

    @Test
    public void malformedCallStillClosesThePageButKeepsTheCourses() throws Exception {
        // Data that is not JSON still closes the page and refreshes once, but no row is deleted,
        // as the k1 check below shows.
        WebAppViewerActivity activity = exitFromPage("5002", "not json");

        assertTrue(activity.isFinishing());
        assertEquals(1, refreshed[0]);
        assertTrue(ResourceDao.getInstance(context).exists("5002", COURSE, "k1"));
    }

    /**
     * Builds a channels answer with one entry per class id, e.g. courses("k2") gives
     * {"result":1,"channelList":[{"cataid":"100000002","key":"k2","content":{"id":"k2","name":"班级k2"}}]};
     * the comma goes only before the second and later entries.
     */
    private static String courses(String... clazzIds) {
        StringBuilder list = new StringBuilder();
        for (String id : clazzIds) {
            list.append(list.length() > 0 ? "," : "").append("{\"cataid\":\"" + COURSE + "\",\"key\":\"" + id
                    + "\",\"content\":{\"id\":\"" + id + "\",\"name\":\"班级" + id + "\"}}");
        }
        return "{\"result\":1,\"channelList\":[" + list + "]}";
    }

    @Test
    public void theCourseListOfTheGroupsTabShowsTheCoursesLeftAfterLeavingOne() throws Exception {
        login("5003");
        // The first load of the course list sees both classes.
        server.respond("api.site.example", "apis/resource/channels.jspx", courses("k1", "k2"));
        Bundle data = new Bundle();
        data.putInt("toolBar", 1);
        Intent intent = new Intent(context, ContainerFragmentActivity.class);
        // The container is told by class name which fragment to show, with the bundle below as its
        // data.
        intent.putExtra("class", CourseFragment.class.getName());
        intent.putExtra("data", data);
        final ListView list = (ListView) Robolectric.buildActivity(ContainerFragmentActivity.class, intent).setup().get()
                .findViewById(R.id.lvCourse);
        // Waits for the first load so the later drop to one row can only come from a reload.
        waitForCourses(list, 2);

        // The answer is swapped before the exit, so if the exit makes the list reload, that reload
        // sees only k2 and the row count falls from two to one.
        server.respond("api.site.example", "apis/resource/channels.jspx", courses("k2"));
        // exitFromPage logs the same user in again and stores its own k1 and k2 rows before
        // sending the exit.
        exitFromPage("5003", "{\"clazzid\":\"k1\"}");
        waitForCourses(list, 1);
    }

    /**
     * The adapter count includes header and footer rows, so they are subtracted; e.g. two courses
     * with one header and one footer give 4 - 1 - 1 = 2. The null check covers the time before an
     * adapter is set.
     */
    private static void waitForCourses(final ListView list, final int count) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
            }
        });
    }
}

/*
 * Checks the notice list fragment hosted by NoticeListActivity against a canned first page of
 * three notices for user 8001. Tests wait for the fragment's items to reach a count, read rows
 * through the fragment's adapter, and tap rows through the ListView so that header rows are
 * skipped. One test opens notices by tapping them; the other first answers with a failure, checks
 * the reload view and toast, and then answers with the page and reloads.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The notice list: a page of notices, opening one, and loading again after a failure. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListFragmentTest {

    private static final String PATH = "apis/notice/noticeList.jspx";
    /**
     * The page holds three entries: notices 11 and 12, and id 13 with sourceType 3, whose content
     * is itself a JSON string. The tap test expects the third row to open nothing.
     */
    private static final String PAGE = "{\"result\":1,\"data\":{\"allCount\":3,\"list\":["
            + "{\"id\":11,\"title\":\"开会\"},{\"id\":12,\"title\":\"放假\"},{\"id\":13,\"sourceType\":3,\"content\":\"{\\\"name\\\":\\\"王五\\\",\\\"money\\\":\\\"5\\\"}\"}]}}";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Before
    public void setUp() {
        UserInfo user = new UserInfo();
        user.setId("8001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    private static NoticeListFragment fragmentOf(NoticeListActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoticeListFragment) {
                return (NoticeListFragment) f;
            }
        }
        throw new AssertionError("no notice list");
    }

    /**
     * Polls until the fragment's items hold exactly count entries, which is the sign that the page
     * has been applied.
     */
    private static void waitForItems(final NoticeListFragment fragment, final int count) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.items.size() == count;
            }
        });
    }

    /**
     * The index counts from the first data row. Header rows are added to it, so with one header,
     * index 1 clicks list position 2.
     */
    private static void tap(NoticeListActivity activity, int index) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void listsTheNoticesAndOpensTheTappedOne() throws Exception {
        server.respond("api.site.example", PATH, PAGE);
        NoticeListActivity activity = Robolectric.setupActivity(NoticeListActivity.class);
        NoticeListFragment fragment = fragmentOf(activity);
        waitForItems(fragment, 3);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The fragment's own adapter is indexed without headers, so position 1 is the second
        // notice.
        View row = fragment.adapter.getView(1, null, list);
        assertEquals("放假", ((TextView) row.findViewById(R.id.tvName)).getText().toString());

        tap(activity, 1);
        Intent body = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeBodyActivity.class.getName(), body.getComponent().getClassName());
        assertEquals(12, body.getIntExtra("noticeId", 0));

        tap(activity, 2);
        // Tapping the sourceType 3 row is expected to start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedFirstPageOffersReloadWhichLoadsAgain() throws Exception {
        server.respond("api.site.example", PATH, "{\"result\":0}");
        NoticeListActivity activity = Robolectric.setupActivity(NoticeListActivity.class);
        final NoticeListFragment fragment = fragmentOf(activity);
        final View reload = activity.findViewById(R.id.viewReload);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reload.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());

        // The path is answered again before reload is clicked, so the second request succeeds; the
        // reload view is expected to hide once the items arrive.
        server.respond("api.site.example", PATH, PAGE);
        reload.performClick();
        waitForItems(fragment, 3);
        assertEquals(View.GONE, reload.getVisibility());
    }
}

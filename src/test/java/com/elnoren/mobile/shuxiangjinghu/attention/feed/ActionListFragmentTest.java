/*
 * Tests the action feed fragment against JSON that each test queues for the list path. The
 * fragment is hosted in a bare activity, and TestUtil.waitFor polls until the list holds the
 * expected items. Lookups match SelfAction rows by title and skip any other row the list adds. A
 * response can be replaced during a test, so the next request, whether a retry, the next page or a
 * refresh, gets the new body.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SelfAction;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A user's action feed: loaded from the server, a tap opens the action's page. */
@RunWith(RobolectricTestRunner.class)
public class ActionListFragmentTest {

    /**
     * Joined to the host passed to respond to form the request path.
     */
    private static final String PATH = "apis/user/actionList.jspx";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private FragmentActivity activity;

    private ActionListFragment open() {
        // Kept in a field so a test can read the intents this activity started.
        activity = Robolectric.setupActivity(FragmentActivity.class);
        ActionListFragment fragment = new ActionListFragment();
        Bundle args = new Bundle();
        args.putString("uid", "1001");
        args.putString("title", "我的动态");
        args.putBoolean("isShowTitle", true);
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's views exist when open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Returns a list position that counts any header rows, so performItemClick can use it
     * directly; it returns -1 when no action has that title.
     */
    private static int positionOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof SelfAction && title.equals(((SelfAction) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private static void waitForVisible(final View view) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void showsTheActionsAndOpensTheOneTapped() throws Exception {
        // Only the first action carries a url. Waiting for the second title confirms that the
        // whole list was parsed.
        server.respond("api.site.example", PATH, "{\"result\":1,\"data\":{\"page\":1,\"pageCount\":1,\"list\":["
                + "{\"title\":\"发表了话题\",\"url\":\"http://www.app.example/topic/1\"},{\"title\":\"加入了小组\"}]}}");
        final ActionListFragment fragment = open();
        assertEquals("我的动态", fragment.titleView.getText().toString());
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return positionOf(fragment.listView, "加入了小组") >= 0;
            }
        });
        assertTrue(positionOf(fragment.listView, "发表了话题") >= 0);

        int position = positionOf(fragment.listView, "发表了话题");
        // The position is passed as the row id as well; no row view is needed.
        fragment.listView.performItemClick(null, position, position);

        // The tap must start the web viewer and hand it the first action's url in the
        // webViewerParams extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAppViewerActivity.class.getName(), started.getComponent().getClassName());
        WebViewerParams params = started.getParcelableExtra("webViewerParams");
        assertEquals("http://www.app.example/topic/1", params.getUrl());
    }

    @Test
    public void failedLoadShowsErrorAndTapRetries() throws Exception {
        // A result of 0 should bring up the error view.
        server.respond("api.site.example", PATH, "{\"result\":0,\"errorMsg\":\"busy\"}");
        final ActionListFragment fragment = open();
        waitForVisible(fragment.errorView);

        // The body is swapped before the tap, so the retry succeeds with an empty list, and msg
        // becomes the empty view's tip.
        server.respond("api.site.example", PATH, "{\"result\":1,\"msg\":\"还没有动态\",\"data\":{\"page\":1,\"pageCount\":1,\"list\":[]}}");
        fragment.errorView.performClick();
        waitForVisible(fragment.emptyView);
        assertEquals(View.GONE, fragment.errorView.getVisibility());
        assertEquals("还没有动态",
                ((TextView) fragment.emptyView.findViewById(R.id.tv_no_data_tip)).getText().toString());
    }

    /**
     * Joins the titles with commas, the first without one, so page(1, "a", "b") gives two entries.
     * pageCount is 2 on every page, so another page always seems to follow.
     */
    private static String page(int page, String... titles) {
        StringBuilder list = new StringBuilder();
        for (String title : titles) {
            list.append(list.length() == 0 ? "" : ",").append("{\"title\":\"").append(title).append("\"}");
        }
        return "{\"result\":1,\"data\":{\"page\":" + page + ",\"pageCount\":2,\"list\":[" + list + "]}}";
    }

    /**
     * Counts only SelfAction rows, so header or footer rows don't change the count.
     */
    private static int actionCount(ListView list) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof SelfAction) {
                count++;
            }
        }
        return count;
    }

    private static void waitForActions(final ListView list, final int count) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return actionCount(list) == count;
            }
        });
    }

    @Test
    public void nextPageIsAddedAndPullToRefreshStartsOver() throws Exception {
        server.respond("api.site.example", PATH, page(1, "甲", "乙"));
        ActionListFragment fragment = open();
        waitForActions(fragment.listView, 2);

        server.respond("api.site.example", PATH, page(2, "丙"));
        // The second page is appended: the count goes from 2 to 3, and the new title lands after
        // the old ones.
        fragment.listView.loadNextPage();
        waitForActions(fragment.listView, 3);
        assertTrue(positionOf(fragment.listView, "丙") > positionOf(fragment.listView, "乙"));

        server.respond("api.site.example", PATH, page(1, "丁"));
        // A refresh replaces the list instead of adding to it: the count drops to 1, not 4.
        fragment.listView.startRefresh();
        waitForActions(fragment.listView, 1);
        assertTrue(positionOf(fragment.listView, "丁") >= 0);
    }
}

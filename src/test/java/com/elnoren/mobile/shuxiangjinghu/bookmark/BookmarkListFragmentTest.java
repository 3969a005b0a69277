/*
 * Tests the bookmark list, which merges bookmarks from the server with rows in the local
 * BookmarkDao. Each test queues a list response and may insert local rows. It then opens the
 * fragment for user 1001 and waits until the adapter count equals what the merge should give, and
 * checks order, fields, error handling or a tap. The tests that insert local rows delete them
 * before they end.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.bookmark.dao.BookmarkDao;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadManager;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadState;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BookmarkListFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Builds a local bookmark whose chapter name comes from its id.
     */
    private static Bookmark local(String id, int type, long time) {
        Bookmark bookmark = new Bookmark();
        bookmark.setId(id);
        bookmark.setType(type);
        bookmark.setChapterName("本地" + id);
        bookmark.setInsertTime(time);
        return bookmark;
    }

    /** Opens the bookmark list of user 1001 and waits until the local bookmarks are merged in. */
    private static BookmarkListFragment open(final int expected) throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        UserInfo user = new UserInfo();
        user.setId("1001");
        LoginManager.getInstance(activity).saveUserInfo(user);
        final BookmarkListFragment fragment = BookmarkListFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs an exact count, so a merge that yields more rows than expected
                // ends in a timeout rather than passing.
                return fragment.adapter.getCount() == expected;
            }
        });
        return fragment;
    }

    @Test
    public void mergesNetworkAndLocalBookmarksNewestFirst() throws Exception {
        // Times 3000 for L1, 2000 for the network row and 1000 for L2 give the newest-first order
        // L1, 11, L2.
        server.respond("api.site.example", "apis/bookmark/bookmarkList.jspx",
                "{\"result\":1,\"msg\":{\"list\":[{\"id\":\"11\",\"type\":1,\"chapterName\":\"网络章\","
                        + "\"insertTime\":2000}],\"allCount\":1}}");
        BookmarkDao dao = new BookmarkDao(org.robolectric.RuntimeEnvironment.getApplication());
        Bookmark withInfo = local("L1", 3, 3000);
        // The author in jsonInfo should surface through getAuthor.
        withInfo.setJsonInfo("{\"author\":\"张三\",\"cover\":\"http://static.example/c.jpg\"}");
        dao.insert(withInfo);
        Bookmark downloaded = local("L2", 4, 1000);
        downloaded.setCourseId("course9");
        dao.insert(downloaded);
        // A FINISHED download of course9 should make L2, whose courseId is course9, report "1" as
        // its attach; L1 has no courseId and reports null.
        DownloadTask task = new DownloadTask("course9", "http://static.example/course9.zip", "/tmp", "course9.zip",
                "课程", null, null, 10);
        task.setDownloadState(DownloadState.FINISHED);
        DownloadManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).updateTask(task);

        BookmarkListFragment fragment = open(3);
        assertEquals("L1", fragment.adapter.getItem(0).getId());
        assertEquals("张三", fragment.adapter.getItem(0).getAuthor());
        assertEquals("11", fragment.adapter.getItem(1).getId());
        assertEquals("L2", fragment.adapter.getItem(2).getId());
        assertEquals("1", fragment.adapter.getItem(2).getAttach());
        assertNull(fragment.adapter.getItem(0).getAttach());
        dao.delete("L1");
        dao.delete("L2");
    }

    @Test
    public void onceEveryNetworkBookmarkIsLoadedOlderLocalOnesAreShownToo() throws Exception {
        // One full page that holds all 20 network bookmarks, the last at time 100.
        StringBuilder list = new StringBuilder();
        // Times run 2000, 1900, … down to 100 (2100 − 100 × 20), so local L4 at 50 is older than
        // all of them.
        for (int i = 1; i <= 20; i++) {
            list.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"type\":1,")
                    .append("\"chapterName\":\"网络章").append(i).append("\",\"insertTime\":").append(2100 - 100 * i)
                    .append("}");
        }
        // allCount equals the 20 items sent, so the list has nothing left to page in and adds the
        // older local row.
        server.respond("api.site.example", "apis/bookmark/bookmarkList.jspx",
                "{\"result\":1,\"msg\":{\"list\":[" + list + "],\"allCount\":20}}");
        BookmarkDao dao = new BookmarkDao(org.robolectric.RuntimeEnvironment.getApplication());
        dao.insert(local("L4", 3, 50));
        try {
            BookmarkListFragment fragment = open(21);
            // Index 20 is the last of 21 rows, after every network bookmark.
            assertEquals("L4", fragment.adapter.getItem(20).getId());
        } finally {
            dao.delete("L4");
        }
    }

    @Test
    public void aFailedListStillShowsLocalBookmarksAndDeletesThem() throws Exception {
        // A refused list should still show the local L3, toast the server's errorMsg and show the
        // reload button.
        server.respond("api.site.example", "apis/bookmark/bookmarkList.jspx",
                "{\"result\":0,\"errorMsg\":\"服务器忙\"}");
        BookmarkDao dao = new BookmarkDao(org.robolectric.RuntimeEnvironment.getApplication());
        dao.insert(local("L3", 3, 500));

        BookmarkListFragment fragment = open(1);
        assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.reload).getVisibility());

        // The assertions follow without waiting, so the delete must update both the adapter and
        // the database before it returns.
        fragment.deleteBookmark(fragment.adapter.getItem(0));
        assertEquals(0, fragment.adapter.getCount());
        assertNull(dao.query("L3"));
        View tip = fragment.getView().findViewById(R.id.tvTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Once the list is empty, the tip view shows this text.
        assertEquals("暂无书签", ((android.widget.TextView) tip).getText().toString());
    }

    @Test
    public void tappingANetworkBookmarkOpensItsChapter() throws Exception {
        server.respond("api.site.example", "apis/bookmark/bookmarkList.jspx",
                "{\"result\":1,\"msg\":{\"list\":[{\"id\":\"12\",\"type\":1,\"chapterName\":\"第二章\","
                        + "\"chapterUrl\":\"http://www.app.example/chapter/12.html\",\"insertTime\":2000}],\"allCount\":1}}");
        BookmarkListFragment fragment = open(1);
        // Takes the first child after the headers as the first data row; this holds only while the
        // list is unscrolled.
        View row = fragment.listView.getChildAt(fragment.listView.getHeaderViewsCount());
        // A finger's tap in the middle of the row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A real down and up, 50 ms apart, go through the list's touch handling as a tap rather
        // than a long press.
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The list posts its click, so the looper is run a second ahead for the click to reach the
        // fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The chapterUrl from the response should reach the common web viewer in webViewerParams.
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(WebAppCommonViewer.class.getName(), started.getComponent().getClassName());
        WebViewerParams params = started.getParcelableExtra("webViewerParams");
        assertEquals("http://www.app.example/chapter/12.html", params.getUrl());
    }
}

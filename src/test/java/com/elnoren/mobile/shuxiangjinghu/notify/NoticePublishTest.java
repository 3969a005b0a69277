/*
 * Robolectric tests for notice publishing and the receiver history. publish() attaches a callback
 * that records "start" on onPreExecute and the result on onPostExecute into heard, then executes a
 * PublishTask; the tests poll that list or the task's status. The last test drives
 * NotifyHistoryManager directly: saving, querying one user's entries, deleting and the cap on kept
 * entries.
 */
package com.elnoren.mobile.shuxiangjinghu.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.notify.dao.NotifyHistoryManager;
import com.fanzhou.task.TaskCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Publishing a notice to its receivers, and the receivers remembered for the next notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticePublishTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Filled by the callback in call order: "start" first, then the result.
     */
    private final List<Object> heard = new ArrayList<Object>();

    private PublishTask publish(NoticeInfoHolder notice) {
        PublishTask task = new PublishTask();
        task.setCallback(new TaskCallback() {
            @Override
            public void onPreExecute() {
                heard.add("start");
            }

            @Override
            public void onPostExecute(Object result) {
                heard.add(result);
            }

            @Override
            public void onUpdateProgress(Object progress) {
            }
        });
        task.execute(notice);
        return task;
    }

    private static NoticeInfoHolder notice() {
        NoticeInfoHolder notice = new NoticeInfoHolder();
        notice.setCreatorId("1001");
        notice.setMemberIds("2001,2002");
        notice.setTitle("明天开会");
        notice.setContent("下午三点，会议室");
        // The image path points at no file, yet the publish test still expects the server's reply
        // to reach the callback.
        notice.setImages(new String[]{"/no/such/image.jpg"});
        return notice;
    }

    @Test
    public void publishesANoticeAndHandsOnTheReply() throws Exception {
        server.respond("api.site.example", "apis/notice/createNotice.jspx", "{\"result\":1,\"msg\":{\"id\":55}}");
        publish(notice());
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heard.size() == 2;
            }
        });
        assertEquals("start", heard.get(0));
        // The callback receives the raw response body as the result.
        assertEquals("{\"result\":1,\"msg\":{\"id\":55}}", heard.get(1));
    }

    @Test
    public void abortedPublishReachesNoOne() throws Exception {
        server.respond("api.site.example", "apis/notice/createNotice.jspx", "{\"result\":1}");
        final PublishTask task = publish(notice());
        // Aborted right after execute: once the task is FINISHED only "start" may have been heard,
        // so onPostExecute never delivered a result.
        task.abort();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return task.getStatus() == AsyncTask.Status.FINISHED;
            }
        });
        assertEquals(1, heard.size());
    }

    /**
     * Builds one receiver entry whose json carries the keyword as its name.
     */
    private static NotifyHistory receiver(String user, int type, String keyword, long time) {
        NotifyHistory history = new NotifyHistory();
        history.setUserId(user);
        history.setTargetType(type);
        history.setKeyword(keyword);
        history.setJson("{\"name\":\"" + keyword + "\"}");
        history.setUpdateTime(time);
        return history;
    }

    @Test
    public void remembersReceiversNewestFirstOncePerUserAndAtMostTwenty() {
        NotifyHistoryManager store = new NotifyHistoryManager(RuntimeEnvironment.getApplication());
        // saveHistory reports success as true.
        assertTrue(store.saveHistory(receiver("u-notice-1", 1, "一班", 100)));
        store.saveHistory(receiver("u-notice-1", 2, "教务处", 200));
        // Same user, type and keyword at a later time: the query returns a single 一班 entry ahead
        // of 教务处, so the save replaces the old one and newer entries come first.
        store.saveHistory(receiver("u-notice-1", 1, "一班", 300));
        // Another user's entry must not appear in u-notice-1's query.
        store.saveHistory(receiver("u-notice-other", 1, "二班", 400));

        List<NotifyHistory> list = store.queryHistory("u-notice-1");
        assertEquals(2, list.size());
        assertEquals("一班", list.get(0).getKeyword());
        assertEquals("教务处", list.get(1).getKeyword());

        // deleteHistory returns the number of entries removed, here 1.
        assertEquals(1, store.deleteHistory("u-notice-1", 2, "教务处"));
        // 25 saves with times 1000 to 1024 join 一班 for 26 entries; the query returns 20, led by
        // 组24, the newest.
        for (int i = 0; i < 25; i++) {
            store.saveHistory(receiver("u-notice-1", 3, "组" + i, 1000 + i));
        }
        list = store.queryHistory("u-notice-1");
        assertEquals(20, list.size());
        assertEquals("组24", list.get(0).getKeyword());
    }
}

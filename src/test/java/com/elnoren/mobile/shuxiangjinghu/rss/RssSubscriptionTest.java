/*
 * Drives RssChannelSubscriber and ChannelListTask as the user saved in logIn. Recorder serves as
 * the callback for both, and its done flag is polled to tell when a task has posted its result.
 * Subscribing writes to the RssCollectionsManager store under channel uuid, unit id and user id.
 * The channel list task is then handed that same store as its subscription checker, and it marks
 * each listed channel by what the store holds.
 */
package com.elnoren.mobile.shuxiangjinghu.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.ChannelListTask;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Subscribing to a channel keeps it in the local store, and the channel list marks it as added. */
@RunWith(RobolectricTestRunner.class)
public class RssSubscriptionTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private Context context;

    @Before
    public void logIn() {
        // Every test runs as user 1001 of unit-7 unless it saves another user, and the store
        // lookups below use this same pair.
        context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setUnitId("unit-7");
        LoginManager.getInstance(context).saveUserInfo(user);
    }

    /**
     * Records what a task reports: each progress item in order, the final result, and whether
     * onPostExecute has run.
     */
    private static final class Recorder implements TaskCallback {
        final List<Object> progress = new ArrayList<Object>();
        Object result;
        /**
         * The flag that waitDone polls; it is set after result is stored.
         */
        boolean done;

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(Object r) {
            result = r;
            done = true;
        }

        @Override
        public void onUpdateProgress(Object p) {
            // The channel list task reports each parsed channel here, in list order.
            progress.add(p);
        }
    }

    private static void waitDone(final Recorder recorder) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recorder.done;
            }
        });
    }

    /**
     * Only a uuid and a display name are set; the uuid is what the store is queried by.
     */
    private static RssChannelInfo channel(String uuid) {
        RssChannelInfo info = new RssChannelInfo();
        info.setUuid(uuid);
        info.setChannel("频道" + uuid);
        return info;
    }

    private int subscribe(RssChannelInfo... channels) throws Exception {
        Recorder recorder = new Recorder();
        // No second argument is passed; these tests need only the callback.
        RssChannelSubscriber subscriber = new RssChannelSubscriber(context, null);
        subscriber.setCallback(recorder);
        subscriber.subscribe(channels);
        waitDone(recorder);
        // The result is the number of channels newly added to the store, unboxed from the
        // callback's Object.
        return (Integer) recorder.result;
    }

    @Test
    public void subscribedChannelIsStoredAndMarkedInTheChannelList() throws Exception {
        RssChannelInfo news = channel("ch-1");
        assertEquals(1, subscribe(news));
        // Subscribing also marks the passed channel object itself with add state 2.
        assertEquals(2, news.getAddState());
        assertTrue(RssCollectionsManager.getInstance(context).isSubscribed("ch-1", "unit-7", "1001"));

        // The reply's first channel, ch-1, is the one just subscribed and ch-2 is not; ch-1's logo
        // path is relative while ch-2's is absolute.
        server.respond("site.example", "channels", "{\"totalCount\":9,\"list\":["
                + "{\"uuid\":\"ch-1\",\"channel\":\"新闻\",\"logoUrl\":\"/logo/1.png\"},"
                + "{\"uuid\":\"ch-2\",\"channel\":\"体育\",\"logoUrl\":\"http://static.example/2.png\"}]}");
        Recorder recorder = new Recorder();
        ChannelListTask task = new ChannelListTask(context);
        task.setListener(recorder);
        // The checker is the same store that the subscriber wrote to, which is how ch-1's
        // subscription reaches the list.
        task.setSubscriptionChecker(RssCollectionsManager.getInstance(context));
        task.execute("http://site.example/channels");
        waitDone(recorder);

        assertEquals(2, recorder.progress.size());
        RssChannelInfo first = (RssChannelInfo) recorder.progress.get(0);
        RssChannelInfo second = (RssChannelInfo) recorder.progress.get(1);
        // ch-1 comes back with the same add state 2 that subscribing set, and ch-2 stays at 0.
        assertEquals(2, first.getAddState());
        assertEquals(0, second.getAddState());
        // A relative logo path is joined to the host the list came from, while an absolute one is
        // kept as it is.
        assertEquals("http://site.example/logo/1.png", first.getLogoUrl());
        assertEquals("http://static.example/2.png", second.getLogoUrl());
        ChannelPage page = (ChannelPage) recorder.result;
        // totalCount from the reply becomes the total, and the page size is the number of channels
        // in this page, 2.
        assertEquals(9, page.getTotalCount());
        assertEquals(2, page.getPageSize());
    }

    @Test
    public void subscribingTwiceAddsNothingNewAndNullChannelsAreSkipped() throws Exception {
        // A user of its own: the store outlives a single test.
        UserInfo user = new UserInfo();
        user.setId("1002");
        user.setUnitId("unit-7");
        LoginManager.getInstance(context).saveUserInfo(user);
        // Three arguments with one null: the null is skipped and both real channels are new, which
        // gives 2.
        assertEquals(2, subscribe(channel("a"), null, channel("b")));
        // A uuid already in this user's store is not added again, so the count is 0.
        assertEquals(0, subscribe(channel("a")));
        // The store still holds just a and b for user 1002.
        assertEquals(2, RssCollectionsManager.getInstance(context).getCollections("unit-7", "1002").size());
    }
}

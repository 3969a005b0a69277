/*
 * Exercises TopicDetailFragment inside TopicBodyActivity: loading the body and replies, praising,
 * opening the praise and reward user lists, pinning a reply, and a retry prompt when the praise
 * list has no network. setUp saves user 2001 named "张三", clears GroupManager, zeroes ClickUtils'
 * lastClickTime and stubs topicBody, replyPosition and replyList; single tests add or replace
 * stubs before calling open. open builds the activity with group 11 and topic 345 in an "args"
 * bundle and waits until the fragment's topicBody is set, so every test starts after the body
 * request has been handled. text is a TextView-only search used for labels such as "赞" and "2人打赏".
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailFragmentTest {

    /**
     * Topic 345, not praised by the user, with praise_count 2 and reply_count 2; the praise test
     * expects 3 after one praise.
     */
    private static final String BODY = "{\"result\":1,\"data\":{\"id\":345,\"title\":\"周末读书\","
            + "\"text_content\":\"一起读《红楼梦》\",\"isPraise\":0,\"praise_count\":2,\"reply_count\":2}}";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private TopicDetailFragment fragment;

    @Before
    public void setUp() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setRealName("张三");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        // GroupManager is fetched per application; clearing it keeps a praise recorded in another
        // test from showing up in isTopicPraised.
        GroupManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        // ClickUtils keeps the last click time in a static field that outlives each test; setting
        // it to 0 starts every test from the same value.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        server.respond("group.example", "apis/topic/topicBody", BODY);
        // Reply position record 0 of allCount 2.
        server.respond("group.example", "apis/reply/replyPosition", "{\"result\":1,\"data\":{\"record\":0,\"allCount\":2}}");
        // Two replies, 901 and 902, on a single page.
        server.respond("group.example", "apis/reply/replyList", "{\"result\":1,\"data\":{\"pageCount\":1,\"list\":["
                + "{\"id\":901,\"content\":\"好啊\",\"creater_name\":\"李四\"},"
                + "{\"id\":902,\"content\":\"算我一个\",\"creater_name\":\"王五\"}]}}");
    }

    private void open() throws Exception {
        Group group = new Group();
        group.setId("11");
        group.setName("读书会");
        Topic topic = new Topic();
        topic.setId(345);
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        args.putParcelable("topic", topic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicBodyActivity.class);
        intent.putExtra("args", args);
        TopicBodyActivity activity = Robolectric.buildActivity(TopicBodyActivity.class, intent).setup().get();
        // The fragment is read straight from the activity's field; the tests read its fields the
        // same way.
        fragment = (TopicDetailFragment) activity.fragment;
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.topicBody != null;
            }
        });
    }

    @Test
    public void showsTheTopicBodyAndItsReplies() throws Exception {
        open();
        assertEquals("周末读书", fragment.topic.getTitle());
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Replies come from a request after the body, so a second wait is needed.
                return fragment.replyAdapter.getCount() >= 2;
            }
        });
        assertEquals("好啊", fragment.replyAdapter.getItem(0).getContent());
        assertEquals("算我一个", fragment.replyAdapter.getItem(1).getContent());
    }

    @Test
    public void praisingTheTopicCountsTheUserIn() throws Exception {
        server.respond("group.example", "apis/topic/praise", "{\"result\":1,\"msg\":\"ok\"}");
        open();
        fragment.getView().findViewById(R.id.btnPraise).performClick();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isPraise turning 1 marks that the praise request has been handled.
                return fragment.topicBody.getIsPraise() == 1;
            }
        });
        // praise_count 2 from BODY plus this praise gives 3, the saved user "张三" heads
        // praise_users, and GroupManager records topic 345 as praised.
        assertEquals(3, fragment.topicBody.getPraise_count());
        assertEquals("张三", fragment.topicBody.getPraise_users().get(0).getUname());
        assertTrue(GroupManager.getInstance(RuntimeEnvironment.getApplication()).isTopicPraised(345));
    }

    @Test
    public void thePraiseListOffersAReloadWhenItCannotLoad() throws Exception {
        open();
        TestUtil.waitFor(() -> text(fragment.topicBodyView, "赞") != null);
        text(fragment.topicBodyView, "赞").performClick();
        // The praise intent is captured while the network is still up; only the list screen built
        // next runs without one.
        Intent praise = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // A null active network means the praise list's load finds no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity praiseList = Robolectric.buildActivity(PraiseUserActivity.class, praise).setup().get();
        // With no network the list shows the retry prompt and the loading view is GONE.
        assertTrue(text(praiseList.getWindow().getDecorView(), "加载失败，点击重试") != null);
        assertEquals(View.GONE, praiseList.findViewById(R.id.viewLoading).getVisibility());
    }

    /**
     * Depth-first search, parent before children, for the first shown TextView whose text equals
     * text exactly; text must be non-null.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void thePraiseAndRewardCountsOpenTheirLists() throws Exception {
        // praiseUsers lists one user "李四"; rewardList on the other host reports allCount 2, which
        // the body shows as "2人打赏" though its list holds one entry.
        server.respond("group.example", "apis/topic/praiseUsers", "{\"result\":1,\"data\":{\"allCount\":1,"
                + "\"pageCount\":1,\"list\":[{\"createrUserId\":3001,\"createUserName\":\"李四\"}]}}");
        server.respond("api.site.example", "apis/reward/rewardList.jspx", "{\"result\":1,\"data\":{\"allCount\":2,"
                + "\"pageCount\":1,\"list\":[{\"uid\":3002,\"name\":\"王五\"}]}}");
        open();
        final View body = fragment.getView();
        TestUtil.waitFor(() -> text(body, "2人打赏") != null);

        text(fragment.topicBodyView, "赞").performClick();
        Intent praise = shadowOf(fragment.getActivity()).getNextStartedActivity();
        final Activity praiseList = Robolectric.buildActivity(PraiseUserActivity.class, praise).setup().get();
        TestUtil.waitFor(() -> text(praiseList.getWindow().getDecorView(), "李四") != null);

        text(fragment.topicBodyView, "2人打赏").performClick();
        Intent reward = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // The reward click starts RewardUserListActivity with the topic id as the string "345" and
        // category "8"; that activity is only checked by intent, never built.
        assertEquals(RewardUserListActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("345", reward.getStringExtra("id"));
        assertEquals("8", reward.getStringExtra("category"));
    }

    @Test
    public void aPinnedReplyIsListedOnceWhenTheNextPageLoads() throws Exception {
        // pageCount 2 leaves a further page, and any page request gets the same two replies.
        server.respond("group.example", "apis/reply/replyList", "{\"result\":1,\"data\":{\"pageCount\":2,\"list\":["
                + "{\"id\":901,\"content\":\"好啊\",\"creater_name\":\"李四\"},"
                + "{\"id\":902,\"content\":\"算我一个\",\"creater_name\":\"王五\"}]}}");
        server.respond("group.example", "apis/reply/setTop", "{\"result\":1,\"msg\":\"ok\"}");
        open();
        // pageNumber reads 2 once the first page is in, so it names the page to request next; it
        // reads 3 after one load more.
        TestUtil.waitFor(() -> fragment.pageNumber == 2 && fragment.replyAdapter.getCount() == 2);
        final TopicReply reply = fragment.replyAdapter.getItem(1);
        // Pins reply 902; its top field becomes 1 once the setTop reply is handled.
        fragment.onReplyTop(reply);
        TestUtil.waitFor(() -> reply.getTop() == 1);

        fragment.replyFooter.startLoadMore();
        TestUtil.waitFor(() -> fragment.pageNumber == 3);
        // The next page repeats ids 901 and 902, and the count staying at 2 shows neither, pinned
        // 902 included, is listed twice.
        assertEquals(2, fragment.replyAdapter.getCount());
    }

    @Test
    public void longPressingAReplyPinsItOnlyFromItsMenu() throws Exception {
        server.respond("group.example", "apis/reply/setTop", "{\"result\":1,\"msg\":\"ok\"}");
        open();
        TestUtil.waitFor(() -> fragment.replyAdapter.getCount() == 2);
        final TopicReply reply = fragment.replyAdapter.getItem(0);
        // getView with a null convertView builds a fresh row for item 0 inside topicListView; the
        // long press on it should open a PopupMenu.
        fragment.replyAdapter.getView(0, null, fragment.topicListView).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        // The menu offers "置顶" first while the reply is still unpinned, so the long press alone
        // does not pin.
        assertEquals("置顶", menu.getMenu().getItem(0).getTitle().toString());
        assertEquals(0, reply.getTop());

        // Selecting the item by its id sends setTop, after which the reply's top becomes 1.
        menu.getMenu().performIdentifierAction(menu.getMenu().getItem(0).getItemId(), 0);
        TestUtil.waitFor(() -> reply.getTop() == 1);
    }
}

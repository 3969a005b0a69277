package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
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

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailFragmentTest {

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
        GroupManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        server.respond("group.example", "apis/topic/topicBody", BODY);
        server.respond("group.example", "apis/reply/replyPosition", "{\"result\":1,\"data\":{\"record\":0,\"allCount\":2}}");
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
                return fragment.topicBody.getIsPraise() == 1;
            }
        });
        assertEquals(3, fragment.topicBody.getPraise_count());
        assertEquals("张三", fragment.topicBody.getPraise_users().get(0).getUname());
        assertTrue(GroupManager.getInstance(RuntimeEnvironment.getApplication()).isTopicPraised(345));
    }
}

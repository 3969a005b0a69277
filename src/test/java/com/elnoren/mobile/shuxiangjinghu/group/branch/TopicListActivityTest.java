package com.elnoren.mobile.shuxiangjinghu.group.branch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /** The topics that the group's topic list holds. */
    @SuppressWarnings("unchecked")
    private static List<Topic> topics(TopicListActivity activity) throws Exception {
        Field field = activity.topicFragment.getClass().getDeclaredField("topicList");
        field.setAccessible(true);
        return (List<Topic>) field.get(activity.topicFragment);
    }

    @Test
    public void opensTheGroupAndShowsItsTopics() throws Exception {
        server.respond("group.example", "apis/circle/circleInfo",
                "{\"result\":1,\"data\":{\"id\":\"41\",\"bbsid\":\"b41\",\"name\":\"摄影社\",\"hasRecs\":0}}");
        server.respond("group.example", "apis/topic/topicList",
                "{\"result\":1,\"data\":{\"list\":[{\"id\":5,\"title\":\"第一次外拍\"}]}}");
        UserInfo user = new UserInfo();
        user.setId("2041");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class);
        intent.putExtra("groupId", "41");
        intent.putExtra("bbsId", "b41");
        intent.putExtra("name", "摄影社");
        final TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return activity.topicFragment != null && topics(activity).size() == 1;
            }
        });
        assertEquals("摄影社", activity.group.getName());
        assertEquals("第一次外拍", topics(activity).get(0).getTitle());
    }
}

/*
 * Covers the user's own topic list, the reply list reached from its header, and the group topic
 * search. The first test stubs myTopics, the profile reply count, myReplies and topicList, then
 * builds MyTopicListActivity with an empty "args" bundle. It clicks the "我的回复" header to start
 * ContainerFragmentActivity, then opens GroupTopicSearchActivity through
 * GroupChatLauncher.openSearch and submits a query. The second test shows the list also loads when
 * the intent has no "args" extra. Each next screen is built from the intent the previous one
 * started.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupTopicSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTopicListActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Depth-first search, parent before children, for the first shown view of type whose text
     * equals text when text is non-null; null when none matches.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))
                && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits until a shown TextView with exactly this text appears anywhere in the activity's
     * window.
     */
    private static void waitForText(final Activity activity, final String text) throws Exception {
        TestUtil.waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, text) != null);
    }

    @Test
    public void myTopicsMyRepliesAndTheGroupsTopicSearch() throws Exception {
        // A saved user with id 2001 and login state 1 is in place before any request is made.
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        server.respond("group.example", "apis/topic/myTopics",
                "{\"result\":1,\"data\":{\"pageCount\":1,\"allCount\":1,\"list\":[{\"id\":5,\"title\":\"我的外拍\"}]}}");
        // This stub is on a second host, and its count sits under msg rather than data.
        server.respond("api.site.example", "apis/user/userProfile.jspx", "{\"result\":1,\"msg\":{\"myReplyCount\":1}}");
        server.respond("group.example", "apis/reply/myReplies", "{\"result\":1,\"data\":{\"pageCount\":1,"
                + "\"list\":[{\"id\":\"9\",\"topic\":{\"tId\":6,\"title\":\"周末读书\"},\"circle\":{\"cId\":\"11\"}}]}}");
        server.respond("group.example", "apis/topic/topicList",
                "{\"result\":1,\"data\":{\"list\":[{\"id\":7,\"title\":\"红楼梦读后\"}]}}");

        Activity topics = Robolectric.buildActivity(MyTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTopicListActivity.class)
                        .putExtra("args", new Bundle())).setup().get();
        waitForText(topics, "我的外拍");
        // The click goes to the label's parent, the header container, not to the label itself.
        View header = find(topics.getWindow().getDecorView(), TextView.class, "我的回复");
        ((View) header.getParent()).performClick();
        Activity replies = Robolectric.buildActivity(ContainerFragmentActivity.class,
                shadowOf(topics).getNextStartedActivity()).setup().get();
        waitForText(replies, "周末读书");

        Group group = new Group();
        group.setId("11");
        // Passing topics as the context records the search start on topics' shadow; group id 11
        // matches the circle cId in the myReplies stub.
        GroupChatLauncher.openSearch(topics, group, null);
        Activity search = Robolectric.buildActivity(GroupTopicSearchActivity.class,
                shadowOf(topics).getNextStartedActivity()).setup().get();
        EditText box = (EditText) find(search.getWindow().getDecorView(), EditText.class, null);
        box.setText("红楼梦");
        // Submits through the keyboard's search action; the topicList stub then supplies the
        // "红楼梦读后" row.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(search, "红楼梦读后");
    }

    @Test
    public void myTopicsOpenWithoutArgsAsTheGroupListStartsThem() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        server.respond("group.example", "apis/topic/myTopics",
                "{\"result\":1,\"data\":{\"pageCount\":1,\"allCount\":1,\"list\":[{\"id\":5,\"title\":\"我的外拍\"}]}}");

        // Built with no extras at all, unlike the first test's empty bundle.
        Activity topics = Robolectric.buildActivity(MyTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTopicListActivity.class)).setup().get();
        waitForText(topics, "我的外拍");
    }
}

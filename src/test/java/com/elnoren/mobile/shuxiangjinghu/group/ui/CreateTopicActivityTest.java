/*
 * Tests the topic editor against canned server replies. Each test saves a logged-in user, starts
 * the activity with an "args" bundle that selects create or edit mode, and fills in the title and
 * content. It then clicks send and waits for the toast that reports the outcome. A successful post
 * finishes with RESULT_OK and hands back the topic id. A refused post keeps the editor and shows
 * the server's errorMsg. An edit first loads the topic body and then sends it through uploadTopic.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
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

@RunWith(RobolectricTestRunner.class)
public class CreateTopicActivityTest {

    /**
     * The rule answers requests to the host group.example on a given path with the JSON registered
     * for it, so each test registers its replies before the request is made.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private CreateTopicActivity activity;

    @Before
    public void setUp() {
        UserInfo user = new UserInfo();
        // The editor runs with a saved user whose id is 2001 and whose login state is 1.
        user.setId("2001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        Bundle args = new Bundle();
        // FROM_CREATE, together with group id 11 and bbs id b11, puts the editor in create mode;
        // all of it travels in the "args" bundle extra.
        args.putInt("from", CreateTopicActivity.FROM_CREATE);
        args.putString("groupId", "11");
        args.putString("groupBBSId", "b11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateTopicActivity.class);
        intent.putExtra("args", args);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // tests look them up.
        activity = Robolectric.buildActivity(CreateTopicActivity.class, intent).setup().get();
    }

    private void send(String title, String content) throws Exception {
        ((EditText) activity.findViewById(R.id.etTitle)).setText(title);
        EditText contentEdit = (EditText) activity.findViewById(R.id.etContent);
        contentEdit.setText(content);
        // the user typed into the content box, so it holds the focus
        shadowOf(activity).setCurrentFocus(contentEdit);
        // The count is taken before the click, so the wait ends on the toast this send produces:
        // with 2 toasts already shown, it waits for the 3rd.
        final int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.tvSend).performClick();
        // the screen tells the outcome of the post in a toast
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    @Test
    public void postsTheTopicAndHandsItsIdBack() throws Exception {
        // Reply with result 1: the toast must be the msg field, and data.topicId 345 must come
        // back as the int extra "TopicId" of the result intent.
        server.respond("group.example", "apis/topic/publishTopic",
                "{\"result\":1,\"msg\":\"发表成功\",\"data\":{\"topicId\":345}}");
        send("周末读书", "一起读《红楼梦》");
        // The latest toast text is the failure message, so a failing run shows what the screen
        // reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(345, shadowOf(activity).getResultIntent().getIntExtra("TopicId", 0));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPostKeepsTheEditorOpenWithTheServersMessage() throws Exception {
        // Result 0 is a refusal: the errorMsg becomes the toast, and the typed title stays in the
        // editor.
        server.respond("group.example", "apis/topic/publishTopic",
                "{\"result\":0,\"errorMsg\":\"你已被禁言\"}");
        send("周末读书", "一起读《红楼梦》");
        assertFalse(activity.isFinishing());
        assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast());
        assertEquals("周末读书", ((EditText) activity.findViewById(R.id.etTitle)).getText().toString());
    }

    @Test
    public void anEditedTopicWithoutImagesIsSent() throws Exception {
        // The topicBody reply supplies the existing title and text that the editor shows before
        // editing, and the uploadTopic reply confirms the change.
        server.respond("group.example", "apis/topic/topicBody",
                "{\"result\":1,\"data\":{\"id\":345,\"title\":\"周末读书\",\"text_content\":\"一起读《红楼梦》\"}}");
        server.respond("group.example", "apis/topic/uploadTopic",
                "{\"result\":1,\"msg\":\"修改成功\",\"data\":{\"topicId\":345}}");
        Group group = new Group();
        group.setId("11");
        group.setBbsid("b11");
        Bundle args = new Bundle();
        args.putInt("from", CreateTopicActivity.FROM_TOPIC_EDIT);
        args.putString("topicId", "345");
        // Edit mode takes the topic id as a string and the whole group as a Parcelable under
        // "groupInfo", instead of the groupId and groupBBSId strings used in create mode.
        args.putParcelable("groupInfo", group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateTopicActivity.class);
        intent.putExtra("args", args);
        // This replaces the create-mode activity that setUp built.
        activity = Robolectric.buildActivity(CreateTopicActivity.class, intent).setup().get();
        final EditText title = (EditText) activity.findViewById(R.id.etTitle);
        // the topic's text comes from the server before the user edits it
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "周末读书".equals(title.getText().toString());
            }
        });
        // The title is changed to 周末读书会 and no image is added, so the edit sends text only.
        send("周末读书会", "一起读《红楼梦》");
        assertTrue(ShadowToast.getTextOfLatestToast(), activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}

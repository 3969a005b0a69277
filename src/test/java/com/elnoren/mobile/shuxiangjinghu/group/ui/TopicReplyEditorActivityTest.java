/*
 * Tests TopicReplyEditorActivity, which sends a reply to topic 345 in group 11 and hands it back
 * to its caller. setUp saves user 2001 named "张三", and open builds the editor with the group and
 * topic in an "args" bundle. reply types text, clicks "发送" and waits until the activity finishes
 * or a new toast appears, since success finishes the editor and failure is shown by toast. The
 * tests cover no send on open, the returned TopicReply, no draft kept after a success, a server
 * refusal keeping the text, and a TopicReplySubmitTask failure keeping it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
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

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TopicReplyEditorActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private TopicReplyEditorActivity activity;

    @Before
    public void setUp() {
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setRealName("张三");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    /**
     * Each call reassigns activity, so a second open in one test puts a freshly built editor under
     * check.
     */
    private void open() {
        Group group = new Group();
        group.setId("11");
        Topic topic = new Topic();
        topic.setId(345);
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        args.putParcelable("topic", topic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicReplyEditorActivity.class);
        intent.putExtra("args", args);
        activity = Robolectric.buildActivity(TopicReplyEditorActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search, parent before children, for the first shown view of type, cast to T;
     * with a non-null text the view is read as a TextView and compared by contentEquals on its
     * CharSequence.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && view.isShown() && (text == null || text.contentEquals(((android.widget.TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void reply(String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        find(root, EditText.class, null).setText(text);
        // The count is taken before the click, so only a toast raised by this send ends the wait.
        final int toasts = ShadowToast.shownToastCount();
        find(root, Button.class, "发送").performClick();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either outcome ends the wait; the caller's asserts tell which one happened.
                return activity.isFinishing() || ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    @Test
    public void openingTheEditorSendsNothing() {
        open();
        // a send shows the loading view at once
        assertTrue(activity.findViewById(R.id.viewLoading).getVisibility() != View.VISIBLE);
        // Opening alone leaves the editor up as well.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sendsTheReplyAndHandsItBack() throws Exception {
        server.respond("group.example", "apis/reply/addReply",
                "{\"result\":1,\"msg\":\"回复成功\",\"data\":{\"replyId\":903,\"floor\":3}}");
        open();
        reply("算我一个");
        // On failure the assert message is the latest toast's text.
        assertTrue(ShadowToast.getTextOfLatestToast(), activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the reply under "reply": id 903 from replyId, content as typed
        // and the creator name from the saved user.
        TopicReply reply = shadowOf(activity).getResultIntent().getParcelableExtra("reply");
        assertEquals(903, reply.getId());
        assertEquals("算我一个", reply.getContent());
        assertEquals("张三", reply.getCreater_name());
    }

    @Test
    public void aSentReplyIsNotKeptAsTheNextDraft() throws Exception {
        server.respond("group.example", "apis/reply/addReply",
                "{\"result\":1,\"msg\":\"回复成功\",\"data\":{\"replyId\":903,\"floor\":3}}");
        open();
        reply("算我一个");
        assertTrue(activity.isFinishing());
        // A new editor for the same topic starts empty, so the sent text was not saved as a draft.
        open();
        assertEquals("", find(activity.getWindow().getDecorView(), EditText.class, null).getText().toString());
    }

    @Test
    public void aRefusedReplyStaysInTheEditor() throws Exception {
        // result 0 with an errorMsg, which the editor shows as its toast.
        server.respond("group.example", "apis/reply/addReply", "{\"result\":0,\"errorMsg\":\"话题已关闭\"}");
        open();
        reply("算我一个");
        assertFalse(activity.isFinishing());
        assertEquals("话题已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals("算我一个", find(activity.getWindow().getDecorView(), EditText.class, null).getText().toString());
    }

    @Test
    public void aReplyWhosePartsCannotBeBuiltStaysInTheEditor() throws Exception {
        open();
        final EditText edit = find(activity.getWindow().getDecorView(), EditText.class, null);
        edit.setText("算我一个");
        // No image list to read: adding the image parts throws.
        new TopicReplySubmitTask(activity, null, "算我一个", "", new ArrayList(), new ArrayList()).run();
        // The wait ends on the first toast of this test, the failure report.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        // The typed text remains in the box after the failed send.
        assertEquals("算我一个", edit.getText().toString());
    }
}

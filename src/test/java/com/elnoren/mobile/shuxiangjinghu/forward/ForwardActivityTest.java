/*
 * Exercises the forward screen for a topic: the history of places forwarded to before, the options
 * row, and the editors it hands off to. setUp resets the main database singleton and logs in user
 * 7001. The remember helper writes history rows straight through the DAO, and open starts the
 * screen with a type 1 source and waits until the history rows are loaded. Results from the
 * editors and from the notebook picker are fed back with receiveResult, and the tests check what
 * the screen starts, shows as toasts and returns. The last test also logs into the chat manager
 * and checks the messages that end up in the conversation.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicBody;
import com.elnoren.mobile.shuxiangjinghu.group.dao.ForwardHistoryDao;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteBookSelectorActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The forward screen: the places forwarded to before, and handing the topic to the editor of the place picked. */
@RunWith(RobolectricTestRunner.class)
public class ForwardActivityTest {

    @Before
    public void setUp() {
        // The main database is a process singleton bound to an earlier test's application.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        // User 7001 owns the history rows the tests expect to see; a row saved for 7002 must not
        // appear.
        UserInfo user = new UserInfo();
        user.setId("7001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    /**
     * The time serves as both the id and the update time, so every row in a test needs a distinct
     * time.
     */
    private static void remember(String user, int type, String json, long time) {
        ForwardHistory history = new ForwardHistory();
        history.setUserId(user);
        history.setId(String.valueOf(time));
        history.setTargetType(type);
        history.setJson(json);
        history.setUpdateTime(time);
        new ForwardHistoryDao(RuntimeEnvironment.getApplication()).insert(history);
    }

    /**
     * Builds a topic source with a creator and its own group, starts the screen, and stops waiting
     * once the footer is no longer visible or the expected count is reached; the assert then fails
     * if the load ended with a different count.
     */
    private static ForwardActivity open(final int rows) throws Exception {
        Topic topic = new Topic();
        topic.setId(9);
        topic.setTitle("转发的话题");
        Group home = new Group();
        home.setId("g0");
        home.setName("话题所在的小组");
        topic.setGroup(home);
        TopicBody body = new TopicBody();
        body.setCreaterName("张三");
        topic.setTopicBody(body);
        SourceData source = new SourceData();
        source.setSourceType(1);
        source.setTopic(topic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardActivity.class);
        intent.putExtra(ForwardHelper.EXTRA_SOURCE_DATA, source);
        final ForwardActivity activity = Robolectric.buildActivity(ForwardActivity.class, intent).setup().get();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.footerView.view.getVisibility() != android.view.View.VISIBLE
                        || activity.historyAdapter.getCount() == rows;
            }
        });
        assertEquals(rows, activity.historyAdapter.getCount());
        return activity;
    }

    @Test
    public void aRecentGroupOpensTheGroupEditorAndItsSuccessEndsTheForward() throws Exception {
        remember("7001", 1, "{\"id\":\"g1\",\"name\":\"读书会\"}", 100);
        remember("7001", 2, "{\"cid\":\"b1\",\"name\":\"摘抄\"}", 200);
        remember("7002", 1, "{\"id\":\"g9\",\"name\":\"别人的小组\"}", 300);
        // Two rows: the one for user 7002 is left out.
        ForwardActivity activity = open(2);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Index 1 holds the group row saved at time 100, so the row saved at 200 is listed before
        // it.
        android.view.View row = activity.historyAdapter.getView(1, null, list);
        assertEquals("读书会", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("小组", ((TextView) row.findViewById(R.id.tvType)).getText().toString());

        // List positions include header views, so the header count is added to reach adapter index
        // 1.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForwardToGroupEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the picked group and forward params holding one attachment built from
        // the topic.
        ArrayList<Group> groups = editor.getParcelableArrayListExtra("selectedGroups");
        assertEquals("g1", groups.get(0).getId());
        ForwardParams params = editor.getParcelableExtra("forwardParams");
        assertEquals(1, params.getAttachmentList().size());

        Intent done = new Intent().putExtra("success", "转发成功");
        // An OK result carrying a success text is toasted, passed on as RESULT_OK, and finishes
        // the forward screen.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, done);
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyAResourceCanBeCollectedAndTheNotebookPickedGoesToTheEditor() throws Exception {
        ForwardActivity activity = open(0);
        // The source is a topic (type 1), so collecting is refused with a toast and nothing is
        // started.
        activity.findViewById(R.id.tvOptionCollect).performClick();
        assertEquals("只有资源可以收藏", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvOptionNotebook).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker is built from the exact intent the forward screen started, so its result
        // matches what the screen asked for.
        NoteBookSelectorActivity selector = Robolectric.buildActivity(NoteBookSelectorActivity.class, pick).setup().get();
        ListView books = (ListView) selector.findViewById(R.id.lvNoteBook);
        // The first data row after the headers is expected to be the root notebook.
        books.performItemClick(null, books.getHeaderViewsCount(), 0);
        // The picker's own result code and intent are fed back, as the system would do when it
        // closes.
        shadowOf(activity).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForwardToNotebookEditorActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<NoteBook> chosen = editor.getParcelableArrayListExtra("selectedNotebooks");
        assertEquals("根目录", chosen.get(0).getName());
        // A cancelled editor leaves the forward screen open.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingTheFirstAttachmentThenTheSecondLeavesNone() throws Exception {
        // Two attachments built from two topics, so deleting one and then the other can be traced.
        ArrayList<Attachment> two = new ArrayList<Attachment>();
        for (int i = 1; i <= 2; i++) {
            Topic topic = new Topic();
            topic.setId(i);
            topic.setTitle("话题" + i);
            topic.setGroup(new Group());
            TopicBody body = new TopicBody();
            body.setCreaterName("作者" + i);
            topic.setTopicBody(body);
            two.add(ForwardHelper.toAttachment(topic));
        }
        ForwardParams params = new ForwardParams();
        params.setSourceType(1);
        params.setAttachmentList(two);
        Group group = new Group();
        group.setId("g1");
        ArrayList<Group> groups = new ArrayList<Group>();
        groups.add(group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardToGroupEditorActivity.class)
                .putExtra("forwardParams", params).putParcelableArrayListExtra("selectedGroups", groups);
        ForwardToGroupEditorActivity editor =
                Robolectric.buildActivity(ForwardToGroupEditorActivity.class, intent).setup().get();
        LinearLayout rows = (LinearLayout) editor.findViewById(R.id.ll_attachments_container);
        assertEquals(2, rows.getChildCount());

        // Deleting the first row leaves the second topic's attachment, whose row moves to index 0,
        // so the next delete uses index 0 again.
        rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertEquals(1, editor.attachments.size());
        assertEquals("作者2", editor.attachments.get(0).getAtt_topic().getCreatorName());
        rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, rows.getChildCount());
        assertEquals(0, editor.attachments.size());
    }

    @Test
    public void theWordsTypedInTheDialogGoToTheConversationWithTheTopic() throws Exception {
        // The chat manager is logged in as the forwarding user, and the test waits until it
        // reports that user, before the dialog sends.
        EMChatManager.getInstance().login("7001", "pwd", null);
        TestUtil.waitFor(() -> "7001".equals(EMChatManager.getInstance().getCurrentUser()));
        // A type 3 history row naming a conversation id; tapping it opens the send dialog.
        remember("7001", 3, "{\"id\":\"fw-friend\",\"type\":1,\"title\":\"李四\"}", 100);
        ForwardActivity activity = open(1);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        ((EditText) ReflectionHelpers.getField(activity.forwardDialog, "messageEdit")).setText("看看这个");
        // The positive button sends; the screen finishes when sending is done, hence the wait.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(activity::isFinishing);
        List<EMMessage> sent = EMChatManager.getInstance().getConversation("fw-friend").getAllMessages();
        // The conversation holds two messages, with the typed words second, after the forwarded
        // topic.
        assertEquals(2, sent.size());
        assertEquals("看看这个", ((TextMessageBody) sent.get(1).getBody()).getMessage());
    }
}

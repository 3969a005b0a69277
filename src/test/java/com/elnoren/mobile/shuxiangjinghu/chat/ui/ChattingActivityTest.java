/*
 * Tests ChattingActivity, the one-to-one chat screen, against the chat SDK and an ApiServerRule.
 * setUp saves a logged-in user with a real name and logs the SDK in as ME. Each test opens the
 * screen for a fresh peer through open, drives it with type, receive and revoke, and then checks
 * two things: what the list adapter shows (shownTexts) and what the SDK stored (storedTexts). The
 * controller field holds the open screen, so that leaveOpenChat can pause, stop and destroy it
 * after any test that did not call leave itself. Most checks poll with TestUtil.waitFor, because
 * sending, receiving and list updates finish asynchronously.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatItemInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.SearchResult;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.VoiceMessageView;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.manager.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A single chat: sending a text, receiving one, and the texts that are not sent. */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {

    /**
     * The id saved in LoginManager and also used for the SDK login; messages built by receive and
     * revoke are addressed to it.
     */
    private static final String ME = "1001";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private Application app;
    /** A new peer for each test: the chat SDK keeps its conversations for the whole run. */
    private String peer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        peer = "peer-" + UUID.randomUUID();
        UserInfo user = new UserInfo();
        user.setId(ME);
        // A non-empty real name lets texts go out. blankTextsAndUsersWithoutRealNameSendNothing
        // clears it to show the other case.
        user.setRealName("张三");
        user.setLoginState(1);
        LoginManager.getInstance(app).saveUserInfo(user);
        EMChatManager.getInstance().login(ME, "pwd", null);
        TestUtil.waitFor(() -> ME.equals(EMChatManager.getInstance().getCurrentUser()));
    }

    private ActivityController<ChattingActivity> controller;

    private ChattingActivity open(String imUsername) {
        Intent intent = new Intent(app, ChattingActivity.class);
        // The screen takes the peer's chat id from the "imUsername" extra and a display name from
        // "showUsername". Without imUsername it finishes at once, as aChatWithoutPeerClosesAtOnce
        // checks.
        intent.putExtra("imUsername", imUsername);
        intent.putExtra("showUsername", "李四");
        // setup takes the screen through create, start and resume, so the chat is fully shown and
        // taking messages when it is returned.
        controller = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        return controller.get();
    }

    /** Leaves the open chat (back). */
    private void leave() {
        // The same lifecycle steps as pressing back. Clearing controller tells leaveOpenChat there
        // is nothing left to close.
        controller.pause().stop().destroy();
        controller = null;
    }

    @After
    public void leaveOpenChat() {
        if (controller != null) {
            leave();
        }
    }

    private static void type(ChattingActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_input)).setText(text);
        // Clicking the send button makes the screen read the input exactly as it does for a user's
        // tap.
        activity.findViewById(R.id.btn_send).performClick();
    }

    /** The texts of the messages that the chat list shows. */
    private static List<String> shownTexts(ChattingActivity activity) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = activity.chatListView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not ChatItemInfo, that have no message, or whose body is not text are
            // skipped. Only text bodies are listed.
            if (item instanceof ChatItemInfo && ((ChatItemInfo) item).message != null
                    && ((ChatItemInfo) item).message.getBody() instanceof TextMessageBody) {
                texts.add(((TextMessageBody) ((ChatItemInfo) item).message.getBody()).getMessage());
            }
        }
        return texts;
    }

    private static List<String> storedTexts(String conversationId) {
        List<String> texts = new ArrayList<String>();
        // Reads the SDK's stored messages rather than the screen's list, so it shows what was
        // actually kept.
        for (EMMessage message : EMChatManager.getInstance().getConversation(conversationId).getAllMessages()) {
            if (message.getBody() instanceof TextMessageBody) {
                texts.add(((TextMessageBody) message.getBody()).getMessage());
            }
        }
        return texts;
    }

    @Test
    public void sendsATextThatShowsInTheListAndIsKeptInItsConversation() throws Exception {
        final ChattingActivity activity = open(peer);

        type(activity, "你好");

        TestUtil.waitFor(() -> shownTexts(activity).contains("你好"));
        // Comparing to a one-item list proves the text was stored exactly once, with no duplicate.
        assertEquals(java.util.Collections.singletonList("你好"), storedTexts(peer));
        EMMessage sent = EMChatManager.getInstance().getConversation(peer).getLastMessage();
        assertEquals(peer, sent.getTo());
        // Delivery runs in the background; the status reaches SUCCESS only once the SDK finishes
        // sending.
        TestUtil.waitFor(() -> sent.status == EMMessage.Status.SUCCESS);
        // A successful send leaves the input empty.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void aTextFromThePeerShowsInTheOpenChatAndCountsAsRead() throws Exception {
        final ChattingActivity activity = open(peer);
        final EMConversation conversation = EMChatManager.getInstance().getConversation(peer);

        receive("在吗");

        TestUtil.waitFor(() -> shownTexts(activity).contains("在吗"));
        leave();
        // The unread count is only waited on after leaving. A text that arrived while the chat was
        // open must count as read by then.
        TestUtil.waitFor(() -> conversation.getUnreadMsgCount() == 0);
    }

    private EMMessage receive(String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(peer);
        message.setTo(ME);
        message.addBody(new TextMessageBody(text));
        // Hands the message to the SDK as one coming from the peer, so an open chat and the
        // conversation's unread count both see it.
        EMChatManager.getInstance().receiveMessage(message);
        return message;
    }

    @Test
    public void aLeftChatNoLongerTakesItsPeersMessages() throws Exception {
        ChattingActivity left = open(peer);
        leave();

        receive("还在吗");

        // The screen that was left must not take the text into its list, while the SDK still
        // counts it as one unread.
        assertFalse(shownTexts(left).contains("还在吗"));
        TestUtil.waitFor(() -> EMChatManager.getInstance().getConversation(peer).getUnreadMsgCount() == 1);
    }

    @Test
    public void aChatOpenedOverABlockingPeersChatSendsAgain() throws Exception {
        ContactPersonInfo blocking = new ContactPersonInfo();
        blocking.setUid(peer);
        blocking.setName("王五");
        // The first peer is saved as a contact with status 2. The same screen is then pointed at a
        // fresh peer, and a text typed afterwards must go out to that new peer and succeed.
        blocking.setStatus(2);
        ContactManager.getInstance(app).savePerson(blocking);
        ChattingActivity activity = open(peer);
        String other = "peer-" + UUID.randomUUID();
        // newIntent gives the running screen a new intent instead of opening a second screen.
        controller.newIntent(new Intent(app, ChattingActivity.class).putExtra("imUsername", other)
                .putExtra("showUsername", "赵六"));

        type(activity, "你好");

        EMMessage sent = EMChatManager.getInstance().getConversation(other).getLastMessage();
        TestUtil.waitFor(() -> sent.status == EMMessage.Status.SUCCESS);
    }

    /** The peer's command that takes back the message with that id. */
    private void revoke(String msgId) {
        EMMessage command = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        command.setFrom(peer);
        command.setTo(ME);
        command.addBody(new CmdMessageBody("REVOKE_FLAG"));
        // The command body "REVOKE_FLAG" marks a take-back, and the "msgId" attribute names the
        // message it targets.
        command.setAttribute("msgId", msgId);
        EMChatManager.getInstance().receiveMessage(command);
    }

    @Test
    public void thePeerTakesBackOnlyTheirOwnMessage() throws Exception {
        // ChatManager2's instance is made before the chat opens, so it exists by the time the
        // commands arrive.
        ChatManager2.getInstance(app);
        final ChattingActivity activity = open(peer);
        type(activity, "你好");
        EMMessage mine = EMChatManager.getInstance().getConversation(peer).getLastMessage();
        EMMessage theirs = receive("说错了");
        TestUtil.waitFor(() -> shownTexts(activity).contains("说错了"));

        // Both commands come from the peer, but only the one aimed at the peer's own text may take
        // effect. ME's "你好" must stay in both the list and the store.
        revoke(mine.getMsgId());
        revoke(theirs.getMsgId());

        // The open chat handles a command a tenth of a second after it came.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The peer's text has to disappear from the open list and from the SDK's store alike.
        TestUtil.waitFor(() -> !shownTexts(activity).contains("说错了") && !storedTexts(peer).contains("说错了"));
        assertEquals(java.util.Collections.singletonList("你好"), storedTexts(peer));
        assertEquals(java.util.Collections.singletonList("你好"), shownTexts(activity));
    }

    private static EditText input(ChattingActivity activity) {
        return (EditText) activity.findViewById(R.id.et_input);
    }

    @Test
    public void anUnsentTextComesBackOnceWhenTheChatIsOpenedAgain() throws Exception {
        ChattingActivity first = open(peer);
        input(first).setText("还没写完");
        leave();

        ChattingActivity second = open(peer);
        // The draft is put back once the input is ready, 300 ms after the chat opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChattingActivity.INITIAL_SEND_DELAY));
        assertEquals("还没写完", input(second).getText().toString());
        // The draft is kept apart from the conversation and is never stored as a message.
        assertTrue(storedTexts(peer).isEmpty());

        // Emptying the input before leaving must also drop the saved draft, so the third opening
        // starts with an empty input.
        input(second).setText("");
        leave();
        ChattingActivity third = open(peer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChattingActivity.INITIAL_SEND_DELAY));
        assertEquals("", input(third).getText().toString());
    }

    @Test
    public void blankTextsAndUsersWithoutRealNameSendNothing() throws Exception {
        ChattingActivity activity = open(peer);
        // A text of only spaces counts as blank. The screen shows a toast and stores nothing.
        type(activity, "   ");
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        assertTrue(storedTexts(peer).isEmpty());

        UserInfo user = LoginManager.getInstance(app).getCurrentUser();
        // With an empty real name, send opens CompleteUserNameActivity instead of sending the
        // text.
        user.setRealName("");
        LoginManager.getInstance(app).saveUserInfo(user);
        type(activity, "你好");
        assertTrue(storedTexts(peer).isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteUserNameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aChatWithoutPeerClosesAtOnce() {
        Intent intent = new Intent(app, ChattingActivity.class);
        // A screen that finishes in onCreate is not started or resumed.
        ChattingActivity activity = Robolectric.buildActivity(ChattingActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        // The toast tells the user the peer's account could not be read.
        assertEquals("获取好友账号失败！", ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void aKnownContactsChatIsTitledWithTheNameItsVoiceShowsTheLengthAndItsRecordsAreFound() throws Exception {
        ContactPersonInfo known = new ContactPersonInfo();
        known.setUid(peer);
        known.setName("王五");
        ContactManager.getInstance(app).savePerson(known);
        ChattingActivity activity = open(peer);
        // The title uses the saved contact's name rather than the "李四" passed as showUsername.
        assertEquals("王五", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        type(activity, "周末读书会");
        File voice = File.createTempFile("voice", ".amr");
        // The "5" passed as the length is what the bubble later shows, followed by a double quote.
        activity.sendVoice(voice.getPath(), voice.getName(), "5", false);
        ListAdapter adapter = activity.chatListView.getAdapter();
        // The voice item is added to the list asynchronously after the text, so this waits until
        // the last item is a voice message.
        TestUtil.waitFor(() -> adapter.getCount() > 0 && adapter.getItem(adapter.getCount() - 1) instanceof ChatItemInfo
                && ((ChatItemInfo) adapter.getItem(adapter.getCount() - 1)).message.getType() == EMMessage.Type.VOICE);
        // Builds the last row's view and takes the voice bubble from its view_item_to part, where
        // ME's own messages are shown.
        View bubble = adapter.getView(adapter.getCount() - 1, null, activity.chatListView)
                .findViewById(R.id.view_item_to).findViewById(R.id.v_voice_message);
        assertEquals("5\"", ((VoiceMessageView) bubble).lengthView.getText().toString());
        leave();

        // Searching the chats for a word of the text finds its record.
        final SearchConversationActivity search = Robolectric.setupActivity(SearchConversationActivity.class);
        search.searchEditText.setText("读书会");
        // The search runs only after the main looper has been advanced 500 ms past the typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestUtil.waitFor(() -> {
            // The results sit in the ChatSearchFragment placed in
            // KeywordSearchActivity.CONTAINER_ID. A hit is a ConversationInfo whose content equals
            // the whole sent text, found by searching for only part of it.
            ListAdapter results = ((ChatSearchFragment) search.getSupportFragmentManager()
                    .findFragmentById(KeywordSearchActivity.CONTAINER_ID)).adapter;
            for (int i = 0; i < results.getCount(); i++) {
                Object data = ((SearchResult) results.getItem(i)).getData();
                if (data instanceof ConversationInfo && "周末读书会".equals(String.valueOf(((ConversationInfo) data).getContent()))) {
                    return true;
                }
            }
            return false;
        });
    }
}

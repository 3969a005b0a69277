package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.NoDisturbSettings;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

/** The conversation list: a row for each chat with its unread count, and marking a chat read. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

    private static final String ME = "1001";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private Application app;
    private ConversationListFragment fragment;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId(ME);
        user.setRealName("张三");
        user.setLoginState(1);
        LoginManager.getInstance(app).saveUserInfo(user);
        EMChatManager.getInstance().login(ME, "pwd", null);
        TestUtil.waitFor(() -> ME.equals(EMChatManager.getInstance().getCurrentUser()));
    }

    private static void receive(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo(ME);
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().receiveMessage(message);
    }

    private void showList() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new ConversationListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** The position of the chat's row in the list's rows, -1 when there is none. */
    private int rowOf(String id) {
        for (int i = 0; i < fragment.conversations.size(); i++) {
            if (id.equals(fragment.conversations.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** The unread badge that the row of the chat shows, "" when it shows none. */
    private String badgeOf(String id) {
        View row = fragment.adapter.getView(rowOf(id), null, fragment.listView);
        View badge = row.findViewById(R.id.vg_unread_count);
        if (badge.getVisibility() != View.VISIBLE) {
            return "";
        }
        return ((TextView) row.findViewById(R.id.tv_unread_count)).getText().toString();
    }

    @Test
    public void showsEachChatWithItsUnreadCountAndLastText() throws Exception {
        final String talker = "peer-" + UUID.randomUUID();
        final String quiet = "peer-" + UUID.randomUUID();
        receive(talker, "第一条");
        receive(talker, "第二条");
        receive(quiet, "你好");
        EMChatManager.getInstance().getConversation(quiet).resetUnreadMsgCount();

        showList();

        TestUtil.waitFor(() -> rowOf(talker) >= 0 && rowOf(quiet) >= 0);
        ConversationInfo row = fragment.conversations.get(rowOf(talker));
        assertEquals(ConversationInfo.TYPE_PERSON, row.getType());
        assertTrue(String.valueOf(row.getContent()), row.getContent().toString().contains("第二条"));
        assertEquals("2", badgeOf(talker));
        assertEquals("", badgeOf(quiet));
    }

    @Test
    public void aMutedChatShowsItsUnreadCountInItsTextInsteadOfABadge() throws Exception {
        final String muted = "peer-" + UUID.randomUUID();
        NoDisturbSettings.saveDisabledUsers(app, Collections.singletonList(muted));
        receive(muted, "周末去吗");
        receive(muted, "回个话");

        showList();

        TestUtil.waitFor(() -> rowOf(muted) >= 0);
        assertEquals("", badgeOf(muted));
        View row = fragment.adapter.getView(rowOf(muted), null, fragment.listView);
        String text = ((TextView) row.findViewById(R.id.tvContent)).getText().toString();
        assertTrue(text, text.startsWith("[2条未读] ") && text.contains("回个话"));
    }

    @Test
    public void markingAChatReadClearsItsBadge() throws Exception {
        final String talker = "peer-" + UUID.randomUUID();
        receive(talker, "在吗");
        showList();
        TestUtil.waitFor(() -> rowOf(talker) >= 0);
        assertEquals("1", badgeOf(talker));

        fragment.onMarkRead(fragment.conversations.get(rowOf(talker)));

        assertEquals(0, EMChatManager.getInstance().getConversation(talker).getUnreadMsgCount());
        // Once shown, the list refreshes half a second after the last request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestUtil.waitFor(() -> fragment.conversations.get(rowOf(talker)).getUnReadCount() == 0);
        assertEquals("", badgeOf(talker));
    }
}

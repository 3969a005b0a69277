/*
 * Checks that MessageClearManager.clearExpiredMessages deletes messages older than thirty days
 * from the chat SDK's local store and leaves newer ones. It also checks that a conversation left
 * with nothing, or that never had anything, is removed, and that nothing is touched while the
 * client is offline. Each test first signs in with signIn and seeds received messages with
 * back-dated times through received. It then runs the clear and reads what is left from the SDK's
 * conversation map, keyed by the sender's id.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageClearManagerTest {

    /**
     * One day in milliseconds. The L on the last factor makes the product a long, so daysAgo * DAY
     * is also long; 45 days is 3,888,000,000 ms, which would not fit in an int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static void signIn(String user) throws Exception {
        EMChatManager.getInstance().login(user, "pwd", null);
        // Waits until the SDK reports this user as current and connected.
        // keepsEverythingWhileNotConnected shows that the clear depends on the connected state.
        TestUtil.waitFor(() -> user.equals(EMChatManager.getInstance().getCurrentUser())
                && EMChatManager.getInstance().isConnected());
    }

    /** A received text from the user, daysAgo days old. */
    private static EMMessage received(String from, int daysAgo) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new TextMessageBody("hi " + daysAgo));
        // Back-dates the message by whole days from now. 40 days falls past a thirty-day cutoff,
        // while 2 days stays inside it.
        message.setMsgTime(System.currentTimeMillis() - daysAgo * DAY);
        // Stores the message in the SDK's local conversation for its sender, which is where
        // clearExpiredMessages and the assertions look for it.
        EMChatManager.getInstance().importMessage(message, true);
        return message;
    }

    private static List<String> ids(EMConversation conversation) {
        List<String> ids = new ArrayList<String>();
        for (EMMessage m : conversation.getAllMessages()) {
            ids.add(m.getMsgId());
        }
        return ids;
    }

    @Test
    public void deletesMessagesOlderThan30Days() throws Exception {
        signIn("clear-me");
        received("old-friend", 45);
        received("old-friend", 40);
        // Makes an empty conversation with no messages; the test expects the clear to remove it as
        // well.
        EMChatManager.getInstance().getConversation("silent-friend");
        EMMessage old1 = received("friend", 40);
        EMMessage old2 = received("friend", 35);
        EMMessage recent = received("friend", 2);
        EMMessage newest = received("friend", 0);

        MessageClearManager.getInstance().clearExpiredMessages();

        // old-friend held only messages older than thirty days, so its whole conversation is
        // expected to be gone, not merely empty.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("old-friend"));
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("silent-friend"));
        List<String> kept = ids(EMChatManager.getInstance().getAllConversations().get("friend"));
        // Only the 2-day and 0-day messages survive out of the four sent by friend.
        assertEquals(2, kept.size());
        assertTrue(kept.contains(recent.getMsgId()));
        assertTrue(kept.contains(newest.getMsgId()));
        assertFalse(kept.contains(old1.getMsgId()));
        assertFalse(kept.contains(old2.getMsgId()));
    }

    @Test
    public void keepsEverythingWhileNotConnected() throws Exception {
        signIn("clear-offline");
        received("offline-friend", 60);
        EMChatManager.getInstance().logout();
        try {
            MessageClearManager.getInstance().clearExpiredMessages();
        } finally {
            // Signing back in inside finally restores the connection even if the clear throws, so
            // the count below, and any later test, runs with a logged-in client.
            signIn("clear-offline");
        }
        // The 60-day message is still there because the clear ran while logged out.
        assertEquals(1, EMChatManager.getInstance().getAllConversations().get("offline-friend").getAllMsgCount());
    }
}

/*
 * Signs in to the chat client, writes log.txt to the files directory, then feeds CmdMessageManager
 * error-log requests from two senders. Only the request from the signed-in user should produce a
 * FILE message in that user's conversation; the stranger's conversation stays empty.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class CmdMessageManagerTest {

    /**
     * Builds a received CMD message with the error-log action from the given sender.
     */
    private static void ask(CmdMessageManager manager, String from) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        message.setFrom(from);
        message.addBody(new CmdMessageBody("CMD_GET_ERROR_LOG"));
        manager.handleCmdMessage(message);
    }

    @Test
    public void theErrorLogGoesOnlyToTheSignedInUserThemself() throws Exception {
        EMChatManager.getInstance().login("log-owner", "pwd", null);
        // Waits until the client reports log-owner as the current user before any request is sent.
        TestUtil.waitFor(() -> "log-owner".equals(EMChatManager.getInstance().getCurrentUser()));
        try (FileWriter log = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.txt"))) {
            log.write("error");
        }
        CmdMessageManager manager = new CmdMessageManager(RuntimeEnvironment.getApplication());

        ask(manager, "log-stranger");
        assertTrue(EMChatManager.getInstance().getConversation("log-stranger").getAllMessages().isEmpty());
        ask(manager, "log-owner");
        // No wait follows the owner's request, so the file message must be in the conversation
        // once handleCmdMessage returns.
        assertEquals(EMMessage.Type.FILE,
                EMChatManager.getInstance().getConversation("log-owner").getAllMessages().get(0).getType());
    }
}

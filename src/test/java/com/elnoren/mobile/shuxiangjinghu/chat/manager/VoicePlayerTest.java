/*
 * Tests VoicePlayer, which plays one voice message at a time and exposes the playing message's id
 * and its media player as static fields. setUp logs in and registers a Listened subscriber on the
 * default EventBus. Both setUp and tearDown call VoicePlayer.stop, so playback from one test does
 * not carry into the next. Playback runs on Robolectric's ShadowMediaPlayer. voiceFile registers
 * each temp file with a duration, and the tests fire the completion listener and advance the main
 * looper by hand.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.chat.b.TextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoicePlayerTest {

    private static final String ME = "voice-user";

    private Application context;
    private final Listened listened = new Listened();

    /**
     * Collects the text of each TextHolder event posted on the default bus. The tests expect each
     * event to carry the id of a message that was listened to for the first time.
     */
    public static class Listened {
        final List<String> ids = new ArrayList<String>();

        @Subscribe
        public void onListened(TextHolder event) {
            ids.add(event.getText());
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        VoicePlayer.stop();
        EMChatManager.getInstance().login(ME, "pwd", null);
        TestUtil.waitFor(() -> ME.equals(EMChatManager.getInstance().getCurrentUser()));
        EventBus.getDefault().register(listened);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listened);
        VoicePlayer.stop();
    }

    private static File voiceFile() throws Exception {
        File file = File.createTempFile("voice", ".amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // Registers the path with ShadowMediaPlayer as a 2000 ms clip. A file that is not
        // registered, as in aVoiceFileThatCannotBePlayedLeavesNothingPlaying, fails to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        return file;
    }

    /** Sends a voice message to oneself; returns the copy that came in. */
    private static EMMessage receiveVoice() throws Exception {
        EMMessage sent = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        // Addressed to ME, so the message is sent to oneself. The conversation with ME then holds
        // both the sent copy and the copy that came in.
        sent.setReceipt(ME);
        sent.addBody(new VoiceMessageBody(voiceFile(), 2));
        EMChatManager.getInstance().sendMessage(sent);
        EMConversation conversation = EMChatManager.getInstance().getConversation(ME);
        for (EMMessage m : conversation.getAllMessages()) {
            // The received copy is told apart by its direction and by sharing the very same body
            // object as the sent one. The direction check skips the sent copy, which sits in the
            // same conversation.
            if (m.direct == EMMessage.Direct.RECEIVE && m.getBody() == sent.getBody()) {
                return m;
            }
        }
        throw new AssertionError("the voice message did not come in");
    }

    @Test
    public void playsAVoiceMessageAndTappingItAgainStops() throws Exception {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.setReceipt("friend");
        message.addBody(new VoiceMessageBody(voiceFile(), 2));

        VoicePlayer.play(context, message);
        // While playing, playingMessageId holds the message's id and the static player reports
        // that it is playing.
        assertEquals(message.getMsgId(), VoicePlayer.playingMessageId);
        assertTrue(VoicePlayer.player.isPlaying());

        // Playing the message that is already playing stops it, which clears playingMessageId.
        VoicePlayer.play(context, message);
        assertNull(VoicePlayer.playingMessageId);
    }

    @Test
    public void aVoiceFileThatCannotBePlayedLeavesNothingPlaying() throws Exception {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.setReceipt("friend");
        // This empty temp file was never registered with ShadowMediaPlayer, so it cannot be
        // prepared.
        message.addBody(new VoiceMessageBody(File.createTempFile("broken", ".amr"), 2));

        VoicePlayer.play(context, message);
        assertNull(VoicePlayer.playingMessageId);
    }

    @Test
    public void firstListenMarksTheMessageListenedAndReadAndTellsWhenDone() throws Exception {
        EMMessage message = receiveVoice();
        assertFalse(message.isListened());

        VoicePlayer.play(context, message);
        assertTrue(message.isListened());
        // isAcked turning true shows the first listen also marked the received message as read.
        assertTrue(message.isAcked);

        // Firing the completion listener ends playback at once, but the TextHolder event only
        // arrives after the main looper is advanced by 1100 ms.
        shadowOf(VoicePlayer.player).invokeCompletionListener();
        assertNull(VoicePlayer.playingMessageId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, listened.ids.size());
        assertEquals(message.getMsgId(), listened.ids.get(0));

        // a second listen tells nobody
        VoicePlayer.play(context, message);
        shadowOf(VoicePlayer.player).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Still one event: only the first listen of a message posts one.
        assertEquals(1, listened.ids.size());
    }

    @Test
    public void aVoiceMessageThatFailedToDownloadIsFetchedAgain() throws Exception {
        final EMMessage message = receiveVoice();
        final VoiceMessageBody body = (VoiceMessageBody) message.getBody();
        // A local path with no file at it. Together with the FAIL status, this makes the player
        // fetch the voice again instead of playing it.
        final File missing = new File(System.getProperty("java.io.tmpdir"), message.getMsgId() + "-fetched.amr");
        missing.delete();
        body.setLocalUrl(missing.getAbsolutePath());
        message.status = EMMessage.Status.FAIL;

        VoicePlayer.play(context, message);

        // The user gets a toast asking them to try later, and nothing starts playing while the
        // download runs.
        assertEquals(context.getString(R.string.is_download_voice_click_later), ShadowToast.getTextOfLatestToast());
        assertNull(VoicePlayer.playingMessageId);
        // Waits for the background download to finish: the status turns SUCCESS and the file
        // appears at the local path.
        TestUtil.waitFor(() -> message.status == EMMessage.Status.SUCCESS && missing.isFile());
    }
}

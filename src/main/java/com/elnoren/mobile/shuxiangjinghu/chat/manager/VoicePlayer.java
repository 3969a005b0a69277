/*
 * Plays one voice chat message at a time through a single static MediaPlayer, tracked by
 * playingMessageId. play turns the tapped message off if it is already playing; otherwise it stops
 * any other clip and starts this one from its local file. For received clips, it shows a tip while
 * they are still downloading and retries a failed download. When a clip completes,
 * VoicePlaybackCompletionListener queues a listened notice on the shared handler, and each state
 * change posts a MessageStub event.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Toast;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.b.MessageStub;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class VoicePlayer {
	private static final int MSG_VOICE_NOTICE = 1;
	public static String playingMessageId;
	static MediaPlayer player;
	static Handler handler = new VoiceMessageHandler();
	
	
	
	public static void play(Context context, EMMessage message) {
		// Cancels a pending listened notice from an earlier clip before anything else changes.
		handler.removeMessages(MSG_VOICE_NOTICE);
		String downloadingTip = context.getResources().getString(R.string.is_download_voice_click_later);
		if (playingMessageId != null) {
			// tapping the message that is playing only stops it
			if (playingMessageId.equals(message.getMsgId())) {
				stop();
				return;
			}
			stop();
		}
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		// Sent clips play straight from the local path; received clips depend on their download
		// status.
		if (message.direct == Direct.SEND) 
			startPlayback(context, message, voiceBody.getLocalUrl());
		else {
			if (message.status == Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile()) 
					startPlayback(context, message, voiceBody.getLocalUrl());
				else 
					System.err.println("file not exist");
				
			} else if (message.status == Status.INPROGRESS) 
				Toast.makeText(context, downloadingTip, Toast.LENGTH_SHORT).show();
			else if (message.status == Status.FAIL) {
				Toast.makeText(context, downloadingTip, Toast.LENGTH_SHORT).show();
				new FetchMessageTask(message).execute();
			}
		}
		// This is posted even when nothing started, for example while a clip is still downloading.
		postPlayStateChanged();
	}
	
	private static void startPlayback(Context context, EMMessage message, String localPath) {
		if (new File(localPath).exists()) {
			playingMessageId = message.getMsgId();
			// Captured before setMessageListened below, so the completion listener knows whether
			// this was the first listen.
			boolean isPlayed = message.isListened();
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			player = new MediaPlayer();
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(false);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				player.setDataSource(localPath);
				player.prepare();
				player.setOnCompletionListener(new VoicePlaybackCompletionListener(isPlayed));
				player.start();
				if (message.direct == Direct.RECEIVE) {
					try {
						// A read receipt is sent once per message and only outside group chats. If
						// sending throws, isAcked is set back so a later play tries again.
						if (!message.isAcked) {
							message.isAcked = true;
							if (message.getChatType() != ChatType.GroupChat) 
								EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						}
					} catch (Exception e) {
						message.isAcked = false;
					}
					if (!isPlayed) 
						EMChatManager.getInstance().setMessageListened(message);
				}
			} catch (Exception e) {
				// On a setup failure, the half-built player is released and the idle state is
				// restored, so stop() then has nothing to do.
				player.release();
				player = null;
				playingMessageId = null;
			}
		}
	}
	
	/**
	 * Does nothing when idle. The player is stopped if it is still playing, and always released.
	 */
	public static void stop() {
		if (playingMessageId != null) {
			if(player != null){
				if (player.isPlaying())
					player.stop();
				player.release();
				player = null;
			}
			playingMessageId = null;
			postPlayStateChanged();
		}
	}
	
	private static void postPlayStateChanged() {
		EventBus.getDefault().post(new MessageStub());
	}
}

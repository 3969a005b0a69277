/*
 * When a voice clip finishes, releases the shared player. If the clip had not been listened to
 * before, it queues a notice with the message id one second later, then resets playback.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.media.MediaPlayer;
import android.os.Message;

final class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final boolean listened;
	
	VoicePlaybackCompletionListener(boolean listened) {
		this.listened = listened;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		VoicePlayer.player.release();
		VoicePlayer.player = null;
		if (!listened) {
             Message message = new Message();
             message.what = 1;
             // This is read before stop() below, which clears playingMessageId.
             message.obj = VoicePlayer.playingMessageId;
             VoicePlayer.handler.sendMessageDelayed(message, 1000);
		}
		// The player is already null here, so stop only clears the id and posts the state change.
		VoicePlayer.stop();
	}
	
}

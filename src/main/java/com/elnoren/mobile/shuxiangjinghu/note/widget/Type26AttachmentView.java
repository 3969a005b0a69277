/*
 * Shows a voice attachment on the parent card with a microphone icon, its file title and its
 * length, for example 语音 12" for a length of 12, and plays it through one MediaPlayer held in a
 * field. A tap creates and starts a player when there is none. When a player exists, a tap
 * releases it, so the same control also stops playback. The player is also released when playback
 * completes or when the view leaves its window.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttVoice;

import java.io.IOException;

/**
 * Card of an attached voice (type 26): file name and length; a tap plays it, a second tap stops.
 */
public class Type26AttachmentView extends Type10AttachmentView {
    private MediaPlayer player;

    public Type26AttachmentView(Context context) {
        super(context);
        // The icon is set after super has built the card, and it replaces the parent's folder
        // icon.
        iconView.setImageResource(android.R.drawable.ic_btn_speak_now);
    }

    public Type26AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView.setImageResource(android.R.drawable.ic_btn_speak_now);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean gifAutoPlay) {
        // A null attachment and an attachment without a voice both hide the card.
        final AttVoice voice = attachment == null ? null : attachment.getAtt_voice();
        if (voice == null) {
            contentView.setVisibility(GONE);
            return;
        }
        contentView.setVisibility(VISIBLE);
        titleView.setText(voice.getFileTitle() == null ? "语音" : voice.getFileTitle());
        labelView.setText("语音 " + voice.getVoiceLength() + "\"");
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(voice.getUrl());
            }
        });
    }

    private void toggle(String url) {
        // Any existing player, whether preparing or playing, is released and the tap ends there,
        // so a second tap stops playback.
        if (player != null) {
            player.release();
            player = null;
            return;
        }
        if (url == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    player = null;
                }
            });
            // Preparation does not block the UI thread, and playback begins in the prepared
            // callback.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (IOException e) {
            // If the data source fails, the new player is dropped so the next tap starts again
            // from scratch.
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any sound still playing once the card is detached from its window.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

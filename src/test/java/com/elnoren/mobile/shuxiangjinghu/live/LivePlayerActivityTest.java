/*
 * Follows a live broadcast from a chat card to the video player. LiveDialogHelper.openLive starts
 * LivePlayerActivity with the card's JSON, that activity is built from the started intent, and it
 * must then start SsvideoPlayerActivity with the pull URL as the intent data.
 */
package com.elnoren.mobile.shuxiangjinghu.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elnoren.video.player.SsvideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {

    /** A live opened from a chat card plays its pull stream in the video player. */
    @Test
    public void aLiveHandsItsStreamToThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // The card also carries a stream name and a title, but only the pull URL is checked at the
        // player.
        LiveDialogHelper.openLive(app, "{\"streamName\":\"s42\",\"pullUrl\":\"rtmp://live.example/app/s42\"}", "物理直播课");
        LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        Intent player = shadowOf(live).getNextStartedActivity();
        assertEquals(SsvideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("rtmp://live.example/app/s42", player.getDataString());
    }
}

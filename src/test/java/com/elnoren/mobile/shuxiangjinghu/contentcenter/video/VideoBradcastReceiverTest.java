/*
 * Robolectric test showing that the video module's broadcast starts SsvideoPlayerActivity. The
 * module number and the ids from the broadcast's extras are carried into the player's from extra.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elnoren.video.config.VideoAction;
import com.elnoren.video.player.SsvideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoBradcastReceiverTest {

    /** The video module's VideoAction broadcast reaches the app's receiver, which opens the player. */
    @Test
    public void aVideoBroadcastOpensThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // The extras are module 3, video v9 and series s4. These make up the from value checked
        // below.
        app.sendBroadcast(new Intent(VideoAction.ACTION_VIDEO).putExtra("module", 3)
                .putExtra("videoId", "v9").putExtra("seriesId", "s4"));
        // Broadcasts reach their receivers through the main looper, so the looper must be idled
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SsvideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The from value is built as video plus the module number, then videoId and seriesId as
        // query parameters. For example, 3, v9 and s4 give video3?videoId=v9&seriesId=s4.
        assertEquals("video3?videoId=v9&seriesId=s4", started.getStringExtra("from"));
    }
}

/*
 * Starts VoiceCallActivity from an intent that names the peer "u-2" and says whether the call is
 * incoming. It then checks which button bar is visible, and that refusing or hanging up shows the
 * matching toast and leaves VoiceCallManager with no active call. Each test drains the main looper
 * after its click so posted work has run before the asserts.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.VoiceCallManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The voice call screen on the chat SDK stand-in: an incoming call, and a call the user makes. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallActivityTest {

    /**
     * "isComingCall" picks the layout: true shows ll_coming_call and hides ll_hangup_call, false
     * the reverse. "username" is the name shown in tv_nick. setup() runs the activity through
     * create, start and resume.
     */
    private VoiceCallActivity call(boolean incoming) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceCallActivity.class);
        intent.putExtra("username", "u-2");
        intent.putExtra("isComingCall", incoming);
        return Robolectric.buildActivity(VoiceCallActivity.class, intent).setup().get();
    }

    @Test
    public void incomingCallRingsWithAnswerAndRefuseAndRefusingEndsIt() {
        VoiceCallActivity activity = call(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_coming_call).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hangup_call).getVisibility());
        assertEquals("u-2", ((TextView) activity.findViewById(R.id.tv_nick)).getText().toString());

        activity.findViewById(R.id.btn_refuse_call).performClick();
        // Idling the main looper runs what the click posted, so the toast and the end of the call
        // are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("已拒绝,通话结束", ShadowToast.getTextOfLatestToast());
        // VoiceCallManager.isActive() is read statically, so it reports the call state outside any
        // one screen.
        assertFalse(VoiceCallManager.isActive());
    }

    @Test
    public void outgoingCallShowsOnlyHangUpAndHangingUpCancels() {
        VoiceCallActivity activity = call(false);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_coming_call).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_hangup_call).getVisibility());

        activity.findViewById(R.id.btn_hangup_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Hanging up on an outgoing call gives a different toast than refusing an incoming one,
        // which tells the two paths apart.
        assertEquals("聊天已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(VoiceCallManager.isActive());
    }
}

/*
 * Fills in SuggestionActivity's input, taps the submit control and follows what the screen does
 * with the server's reply, reading the outcome from the latest toast. The waiting view shows while
 * a request is out and is hidden again in both cases. A reply of result 1 closes the screen, while
 * result 0 keeps it open with the text still in place.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private static SuggestionActivity submit(String text) {
        SuggestionActivity activity = Robolectric.setupActivity(SuggestionActivity.class);
        activity.contentInput.setText(text);
        ViewGroup root = (ViewGroup) activity.contentInput.getParent();
        // The submit control is the input's sibling at index 1 in the same parent.
        root.getChildAt(1).performClick();
        return activity;
    }

    private static void waitForToast() throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Non-null once any toast has been shown since the last reset.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    @Test
    public void sendsTheSuggestionAndCloses() throws Exception {
        server.respond("api.site.example", "apis/feedback/submit.jspx", "{\"result\":1}");
        SuggestionActivity activity = submit("希望增加夜间模式");
        // Checked right after the click and before the reply has been handled, while the request
        // is still out.
        assertEquals(View.VISIBLE, activity.waitingView.getVisibility());
        waitForToast();
        assertEquals("提交成功，谢谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, activity.waitingView.getVisibility());
    }

    @Test
    public void aRefusedOrEmptySuggestionStays() throws Exception {
        server.respond("api.site.example", "apis/feedback/submit.jspx", "{\"result\":0}");
        SuggestionActivity activity = submit("希望增加夜间模式");
        waitForToast();
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("希望增加夜间模式", activity.contentInput.getText().toString());
        assertEquals(View.GONE, activity.waitingView.getVisibility());

        // Clears the failure toast so the next check sees only what the blank submission shows.
        ShadowToast.reset();
        activity = submit("   ");
        // Input of spaces alone is refused at once: the toast is there without waiting, and the
        // waiting view is never shown.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.waitingView.getVisibility());
    }
}

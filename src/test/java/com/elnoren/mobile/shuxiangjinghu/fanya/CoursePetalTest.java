/*
 * Drives CLIENT_SHOW_COURSE_PETAL through a course page's JavaScript bridge and inspects the
 * dialog it opens. The openCoursePage helper starts the web page activity, and callFromPage
 * invokes the bridge by reflection and then drains the main looper, so the dialog exists when the
 * test looks. One test sends the teacher flag and clicks refresh, checking that the dialog closes
 * and that a refresh event is sent back to the page. The other checks that data with no petals
 * opens nothing and that the refresh button is hidden without the flag.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.refresh.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** A course page shows a member's petals through the bridge (CLIENT_SHOW_COURSE_PETAL). */
@RunWith(RobolectricTestRunner.class)
public class CoursePetalTest {

    /**
     * Left without its closing brace on purpose: each test appends either ,"isTeamTeacher":true}
     * or a bare }. The first entry carries addScore 2 and shows as "：5（+2）"; the second has none
     * and shows as "：3".
     */
    private static final String PETALS = "{\"petalInfo\":[{\"id\":1,\"type\":1,\"score\":5,\"addScore\":2},"
            + "{\"id\":2,\"type\":2,\"score\":3}],\"userInfo\":{\"uid\":\"77\"}";

    private WebView openCoursePage() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl("http://mooc-api.example/course/stat.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        WebAppViewerActivity activity = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup().get();
        return ((PullToRefreshWebView) activity.findViewById(R.id.refresh_container)).getWebView();
    }

    private static void callFromPage(WebView webView, String name, String data) throws Exception {
        // The shadow WebView keeps the JavaScript interfaces by name; postNotification is reached
        // by reflection because the bridge is typed as Object here.
        Object bridge = shadowOf(webView).getJavascriptInterface("androidjsbridge");
        Method post = bridge.getClass().getMethod("postNotification", String.class, String.class);
        post.setAccessible(true);
        post.invoke(bridge, name, data);
        // Lets the tasks the bridge posted to the main thread run, so the dialog is shown before
        // the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teamTeacherSeesThePetalsAndRefreshesThePage() throws Exception {
        WebView webView = openCoursePage();
        callFromPage(webView, "CLIENT_SHOW_COURSE_PETAL", PETALS + ",\"isTeamTeacher\":true}");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.llPetals);
        // One row per petalInfo entry, two here.
        assertEquals(2, rows.getChildCount());
        String first = ((TextView) rows.getChildAt(0)).getText().toString();
        // The text is passed as the failure message so a mismatch prints what was shown.
        assertTrue(first, first.endsWith("：5（+2）"));
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().endsWith("：3"));

        dialog.findViewById(R.id.btnPetalRefresh).performClick();
        // The click's follow-up work runs on the main looper, so it is drained before checking the
        // dialog and the script.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The last script handed to the web view; it must name the refresh event so the page
        // reloads its data.
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"CLIENT_REFRESH_EVENT\""));
    }

    @Test
    public void studentHasNoRefreshAndPetalsWithoutDataShowNothing() throws Exception {
        WebView webView = openCoursePage();
        // userInfo alone, with no petalInfo, must show no dialog; the null check works because no
        // dialog was shown earlier in this test.
        callFromPage(webView, "CLIENT_SHOW_COURSE_PETAL", "{\"userInfo\":{\"uid\":\"77\"}}");
        assertNull(ShadowDialog.getLatestDialog());

        // Closes the object with no isTeamTeacher key, so the flag is absent and the refresh
        // button is hidden.
        callFromPage(webView, "CLIENT_SHOW_COURSE_PETAL", PETALS + "}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btnPetalRefresh).getVisibility());
    }
}

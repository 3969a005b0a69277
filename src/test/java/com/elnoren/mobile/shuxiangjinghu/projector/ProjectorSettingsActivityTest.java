/*
 * The page's JavaScript bridge is found by name on the WebView, and its postNotification method is
 * called by reflection, as the page's script would call it. The main looper is then idled so that
 * the posted work runs. The started intent is used to build the settings screen, and the projector
 * singleton is checked for the URL from the openurl command.
 */
package com.elnoren.mobile.shuxiangjinghu.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.projector.classscreenprojector.ClassScreenProjector;
import com.elnoren.mobile.shuxiangjinghu.projector.classscreenprojector.ProjectorSettingActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.refresh.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ProjectorSettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A class page asks to project itself (COURSE_START_PROJECTOR); picking the projector shows the page there. */
    @Test
    public void thePickedProjectorShowsThePage() throws Exception {
        WebViewerParams params = new WebViewerParams();
        params.setUrl("http://www.app.example/class");
        Intent page = new Intent(context, WebAppViewerActivity.class).putExtra("webViewerParams", params);
        WebAppViewerActivity activity = Robolectric.buildActivity(WebAppViewerActivity.class, page).setup().get();
        WebView webView = ((PullToRefreshWebView) activity.findViewById(R.id.refresh_container)).getWebView();
        // The object registered under the name androidjsbridge is the interface that the page's
        // script calls.
        Object bridge = shadowOf(webView).getJavascriptInterface("androidjsbridge");
        Method post = bridge.getClass().getMethod("postNotification", String.class, String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        post.setAccessible(true);
        post.invoke(bridge, "COURSE_START_PROJECTOR", "{\"cmd\":\"openurl\",\"url\":\"http://www.app.example/class/7\"}");
        // Idling the main looper runs the work the bridge posted, so the settings screen has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectorSettingActivity.class.getName(), started.getComponent().getClassName());
        ProjectorSettingActivity settings =
                Robolectric.buildActivity(ProjectorSettingActivity.class, started).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        // The third child of the content root is clicked as the projector entry, so changing the
        // order of that layout changes what this click hits.
        root.getChildAt(2).performClick();

        assertTrue(settings.isFinishing());
        assertEquals("http://www.app.example/class/7",
                ClassScreenProjector.getInstance().getProjection().getShowing());
    }
}

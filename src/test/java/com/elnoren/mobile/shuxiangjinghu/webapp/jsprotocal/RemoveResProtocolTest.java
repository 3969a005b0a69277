/*
 * Removes a channel from a web page end to end. The helper stores a subscribed channel for a user,
 * opens WebAppViewerActivity, sends CLIENT_REMOVE_RES through the bridge naming that channel, and
 * confirms the dialog the app shows. The delete API's reply is set per test, and the app answers
 * the page by evaluating a script that names the protocol and carries a status, which
 * waitForAnswer polls for. A result of 1 leads to status 1 and the channel leaving the store; a
 * result of 0 leads to status 0 and the channel staying.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.refresh.PullToRefreshWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** A subscription page removes a subscribed newspaper channel (CLIENT_REMOVE_RES) after the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class RemoveResProtocolTest {

    /**
     * The cataid sent with each removal request.
     */
    private static final String NEWSPAPER = "100000005";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Logs the user in with the channel subscribed, opens the page and asks to remove it. */
    private WebView removeFromPage(String uid, String siteId) throws Exception {
        UserInfo user = new UserInfo();
        user.setId(uid);
        user.setUnitId("unit-9");
        LoginManager.getInstance(context).saveUserInfo(user);
        RssChannelInfo channel = new RssChannelInfo();
        channel.setUuid(siteId);
        channel.setChannel("晨报");
        // Subscribed under the same unit and uid that the page runs as, so the removal has an
        // entry to act on.
        RssCollectionsManager.getInstance(context).add(channel, "unit-9", uid);

        WebViewerParams params = new WebViewerParams();
        params.setUrl("http://www.app.example/subscriptions");
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        WebAppViewerActivity activity = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup().get();
        WebView webView = ((PullToRefreshWebView) activity.findViewById(R.id.refresh_container)).getWebView();

        Object bridge = shadowOf(webView).getJavascriptInterface("androidjsbridge");
        Method post = bridge.getClass().getMethod("postNotification", String.class, String.class);
        post.setAccessible(true);
        // The payload names the channel by its siteId as key, with NEWSPAPER as cataid.
        post.invoke(bridge, "CLIENT_REMOVE_RES", "{\"cataid\":\"" + NEWSPAPER + "\",\"key\":\"" + siteId + "\"}");
        // Runs the work the call queued on the main looper, so the confirm dialog exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The OK button is found by its text within the dialog's view tree.
        Button ok = findButton(dialog.getWindow().getDecorView(), context.getString(R.string.something_xuexitong_ok));
        ok.performClick();
        return webView;
    }

    /**
     * Searches the view tree depth first for the first Button whose text equals text, and returns
     * null when none matches.
     */
    private static Button findButton(View view, String text) {
        // contentEquals compares against the CharSequence that getText returns, which need not be
        // a String.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                // Stops at the first match, so a button in an earlier child wins over a later one
                // with the same text.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitForAnswer(final WebView webView) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String script = shadowOf(webView).getLastEvaluatedJavascript();
                // Any script naming the protocol counts as the answer, whatever its status; the
                // tests check the status afterwards.
                return script != null && script.contains("CLIENT_REMOVE_RES");
            }
        });
    }

    @Test
    public void confirmedRemovalLeavesTheLocalStoreAndTellsThePage() throws Exception {
        server.respond("api.site.example", "apis/resource/deleteResource.jspx", "{\"result\":1}");
        WebView webView = removeFromPage("3001", "site-5");
        waitForAnswer(webView);

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The script is the failure message, so a wrong answer shows in full.
        assertTrue(script, script.contains("\"status\":1"));
        // The channel is looked up by uuid, unit and uid, the same key it was added under.
        assertFalse(RssCollectionsManager.getInstance(context).contains("site-5", "unit-9", "3001"));
    }

    @Test
    public void refusedRemovalKeepsTheSubscription() throws Exception {
        server.respond("api.site.example", "apis/resource/deleteResource.jspx", "{\"result\":0}");
        WebView webView = removeFromPage("3002", "site-6");
        waitForAnswer(webView);

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"status\":0"));
        // With result 0, the entry added before the request is still there.
        assertTrue(RssCollectionsManager.getInstance(context).contains("site-6", "unit-9", "3002"));
    }
}

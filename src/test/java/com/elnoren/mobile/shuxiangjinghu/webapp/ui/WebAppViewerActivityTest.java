/*
 * Opens WebAppViewerActivity, or another screen that holds the same viewer fragment, on a page,
 * and acts as the page's script by calling the bridge's postNotification with a protocol name and
 * JSON data. Answers to the page are read back as the last script the WebView evaluated. Other
 * effects are read from views, started activities, dialogs, popups and download managers.
 * callFromPage idles the main looper after each call so that each check sees the call fully
 * handled; the test that needs the handling held back calls the bridge by hand instead.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadManager;
import com.elnoren.mobile.shuxiangjinghu.editor.ui.HtmlEditorActivity;
import com.elnoren.mobile.shuxiangjinghu.main.ui.FriendCircleWebViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppButton;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal.SegmentControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Method;

/** A web app page: it opens its address, and its script calls the app through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebAppViewerActivityTest {

    private static final String URL = "http://www.app.example/app/index.html";

    /**
     * Runs the activity through setup, so it has been created, started and resumed and its page
     * load requested by the time this returns.
     */
    static ActivityController<WebAppViewerActivity> open(String url) {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        return Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup();
    }

    /** What the page's script does: androidjsbridge.postNotification(name, data). */
    static void callFromPage(WebView webView, String name, String data) throws Exception {
        // JS_INTERFACE is the name that the page's script calls the bridge by.
        Object bridge = shadowOf(webView).getJavascriptInterface(WebAppViewerFragment.JS_INTERFACE);
        Method post = bridge.getClass().getMethod("postNotification", String.class, String.class);
        // Reflection reaches postNotification as the page would, and setAccessible keeps the call
        // from depending on the bridge's class being public.
        post.setAccessible(true);
        post.invoke(bridge, name, data);
        // Idles the main looper so the handling the call queued has run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageCallIsAnsweredThroughTheBridge() throws Exception {
        WebAppViewerActivity activity = open(URL).get();
        WebView webView = activity.viewerFragment.webView;
        // The activity loads exactly the address given in its params.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        callFromPage(webView, "CLIENT_DEVICE_ID", "{}");

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The answer goes back through jsBridge.trigger under the same protocol name, and its data
        // carries a uuid.
        assertTrue(script, script.contains("jsBridge.trigger(\"CLIENT_DEVICE_ID\""));
        assertTrue(script, script.contains("uuid"));
    }

    @Test
    public void toolbarFollowsThePageAndUnknownOrMalformedCallsChangeNothing() throws Exception {
        WebAppViewerActivity activity = open(URL).get();
        WebView webView = activity.viewerFragment.webView;
        View toolbar = activity.findViewById(R.id.llWebToolbar);
        // The toolbar starts hidden until the page asks for it.
        assertEquals(View.GONE, toolbar.getVisibility());

        callFromPage(webView, "CLIENT_TOOLBAR_TYPE", "{\"toolbarType\":1}");
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // A non-numeric toolbarType, data that is not JSON and an unknown protocol name each leave
        // the toolbar as it was.
        callFromPage(webView, "CLIENT_TOOLBAR_TYPE", "{\"toolbarType\":\"none\"}");
        callFromPage(webView, "CLIENT_TOOLBAR_TYPE", "not json");
        callFromPage(webView, "CLIENT_NO_SUCH_PROTOCOL", "{}");
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // None of the calls so far, the two valid toolbar calls included, made the page evaluate
        // any script.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        callFromPage(webView, "CLIENT_TOOLBAR_TYPE", "{\"toolbarType\":0}");
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void callsArrivingAfterThePageClosedAreDropped() throws Exception {
        ActivityController<WebAppViewerActivity> controller = open(URL);
        WebView webView = controller.get().viewerFragment.webView;
        Object bridge = shadowOf(webView).getJavascriptInterface(WebAppViewerFragment.JS_INTERFACE);
        Method post = bridge.getClass().getMethod("postNotification", String.class, String.class);
        post.setAccessible(true);

        // Invoked without idling, so the handling stays queued on the main looper while the
        // activity is torn down.
        post.invoke(bridge, "CLIENT_DEVICE_ID", "{}");
        controller.pause().stop().destroy();
        // The queued handling runs only now, after destroy, and it evaluates no script.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void aClassListWithNoClassHidesTheClassRow() throws Exception {
        WebAppViewerActivity activity = open(URL).get();
        // An empty clazzList is enough to hide the class row.
        callFromPage(activity.viewerFragment.webView, "CLIENT_TEACHER_OPEN_WORKOREXAM", "{\"clazzList\":[]}");
        assertEquals(View.GONE, activity.findViewById(R.id.rl_class).getVisibility());
    }

    @Test
    public void aLeftIconWithoutAnAndroidEntryLeavesTheBackButton() throws Exception {
        WebAppViewerActivity activity = open(URL).get();
        // The icon has only an ios entry and no android one.
        callFromPage(activity.viewerFragment.webView, "CLIENT_CUSTOM_LEFTBTN",
                "{\"show\":1,\"option\":\"back()\",\"icon\":{\"ios\":{\"icon\":\"http://img.example/l.png\"}}}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBack).getVisibility());
        // With no android icon, the custom left button stays hidden and the plain back button
        // remains.
        assertEquals(View.GONE, activity.findViewById(R.id.ivLeftOper).getVisibility());
    }

    @Test
    public void backingOutOfTheFriendConfirmationAnswersThePage() throws Exception {
        WebAppViewerActivity activity = open(URL).get();
        WebView webView = activity.viewerFragment.webView;
        callFromPage(webView, "CLIENT_OPERATE_FRIEND", "{\"friendid\":\"u1\",\"operate\":1}");
        // The friend operation first opens a confirmation screen for a result.
        ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();

        // Cancelling with no result data still answers the page, with result 0 under the
        // protocol's name.
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_CANCELED, null);

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script != null && script.contains("CLIENT_OPERATE_FRIEND") && script.contains("\"result\":0"));
    }

    @Test
    public void backGoesBackInThePageFirstThenCloses() {
        WebAppViewerActivity activity = open(URL).get();
        WebView webView = activity.viewerFragment.webView;
        // The page went on to a second page.
        shadowOf(webView).pushEntryToHistory(URL);
        // Two entries, so the current page is the detail page and one step back is URL.
        shadowOf(webView).pushEntryToHistory("http://www.app.example/app/detail.html");

        // onKeyDown reports the back key as handled, and the WebView moves back to URL rather than
        // the screen closing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(URL, webView.getUrl());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back at the first history entry, after another back key and onBackPressed the activity
        // is finishing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPackageOfThePageDownloadsOnlyAfterTheConfirm() throws Exception {
        WebAppViewerActivity activity = open(URL).get();
        // The key sub_pk7 is kept as task pk7, without its sub_ prefix, as the lookups below show.
        callFromPage(activity.viewerFragment.webView, "CLIENT_DOWNLOAD_RES", "{\"key\":\"sub_pk7\","
                + "\"downUrl\":\"http://static.example/pk7.zip\",\"abscissa\":10,\"ordinate\":20,\"packageSize\":2048,"
                + "\"content\":{\"logopath\":\"\",\"appname\":\"专题\",\"otherConfig\":{\"author\":\"张三\"}}}");
        // After the call the download row shows, but no task exists yet.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlDownload).getVisibility());
        DownloadManager manager = DownloadManager.getInstance(activity);
        assertNull(manager.getTask("pk7"));

        activity.findViewById(R.id.tvShow).performClick();
        // tvShow opens a confirm dialog, and its positive button leads to the task once the queued
        // work runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.getTask("pk7"));
    }

    @Test
    public void aSegmentPayloadWithFewerSegmentsHidesTheTabsLeftOver() throws Exception {
        WebAppViewerActivity activity = open(URL).get();
        WebView webView = activity.viewerFragment.webView;
        callFromPage(webView, "CLIENT_SEGMENT_CONTROL", "{\"segments\":[{\"title\":\"全部\",\"option\":\"a\"},"
                + "{\"title\":\"未读\",\"option\":\"b\"},{\"title\":\"已读\",\"option\":\"c\"}]}");
        // Three segments show the third tab.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab03_layout).getVisibility());

        callFromPage(webView, "CLIENT_SEGMENT_CONTROL", "{\"segments\":[{\"title\":\"全部\",\"option\":\"a\"},"
                + "{\"title\":\"未读\",\"option\":\"b\"}]}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab02_layout).getVisibility());
        // A later call with two segments keeps two tabs visible and hides the third one left over
        // from before.
        assertEquals(View.GONE, activity.findViewById(R.id.tab03_layout).getVisibility());
    }

    @Test
    public void aTopicAddressWithAPercentSignOpensNothingAndKeepsThePage() throws Exception {
        WebAppViewerActivity activity = open(URL).get();
        WebView webView = activity.viewerFragment.webView;
        // The '%' in the topic address is not followed by two hex digits; with it, the page stays
        // at URL.
        callFromPage(webView, "ZHUANTI_TURN_PAGE", "{\"type\":1,\"url\":\"topic/100%.html\",\"title\":\"专题\"}");
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aLinkWithoutLoadTypeOpensInANewPage() throws Exception {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(URL);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FriendCircleWebViewerActivity.class);
        start.putExtra("webViewerParams", params);
        FriendCircleWebViewerActivity activity = Robolectric.buildActivity(FriendCircleWebViewerActivity.class, start).setup().get();
        // No loadType is given, so a new activity is started with the address under url instead of
        // loading it in place.
        callFromPage(activity.viewerFragment.webView, "CLIENT_OPEN_URL",
                "{\"url\":\"http://www.app.example/app/detail.html\",\"title\":\"详情\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("http://www.app.example/app/detail.html", intent.getStringExtra("url"));
    }

    @Test
    public void theRichEditorOpensFromThePage() throws Exception {
        WebAppViewerActivity activity = open(URL).get();
        // params is itself a JSON string, escaped inside the outer JSON, not a nested object.
        callFromPage(activity.viewerFragment.webView, "CLIENT_RICHEIDTOR_CREATE", "{\"title\":\"第一节\","
                + "\"params\":\"{\\\"cardid\\\":\\\"0\\\",\\\"knowledgeid\\\":\\\"k1\\\",\\\"courseid\\\":\\\"c1\\\"}\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();

        // The intent that the page call started is run as HtmlEditorActivity to check what the
        // editor loads.
        HtmlEditorActivity editor = Robolectric.buildActivity(HtmlEditorActivity.class, intent).setup().get();
        String url = shadowOf(editor.viewerFragment.webView).getLastLoadedUrl();
        // The editor page is loaded as editor-inner.html, with its configuration passed in the
        // conf query parameter.
        assertTrue(url, url.startsWith("http://editor.example/editor/editor-inner.html?conf="));
        assertEquals("完成", ((android.widget.Button) editor.findViewById(R.id.btnSubmit)).getText().toString());
    }

    @Test
    public void aMenuSentAnewShowsItsOwnChildrenAndDropsTheOldAction() throws Exception {
        WebAppViewerActivity activity = open(URL).get();
        WebView webView = activity.viewerFragment.webView;
        View button = activity.findViewById(R.id.btnOper);
        callFromPage(webView, "CLIENT_CUSTOM_MENU", "{\"title\":\"更多\",\"children\":[{\"title\":\"收藏\",\"action\":\"a()\"}]}");
        button.performClick();
        // Dismissed so that the next tap opens a fresh popup, which getLatestPopupWindow then
        // returns.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        callFromPage(webView, "CLIENT_CUSTOM_MENU", "{\"title\":\"更多\",\"children\":[{\"title\":\"分享\",\"action\":\"b()\"}]}");
        button.performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // The first item is the second menu's child, not the first menu's.
        assertEquals("分享", ((WebAppButton) list.getAdapter().getItem(0)).getTitle());

        // A menu with a title but no children leaves the button with no click listener, so the old
        // action is gone.
        callFromPage(webView, "CLIENT_CUSTOM_MENU", "{\"title\":\"完成\"}");
        assertFalse(button.hasOnClickListeners());
    }

    @Test
    public void aFailedProjectorDownloadStartsAgainOnTheNextOpen() throws Exception {
        WebAppViewerActivity activity = open(URL).get();
        WebView webView = activity.viewerFragment.webView;
        String file = "{\"title\":\"课件\",\"url\":\"http://static.example/k1.ppt\",\"extension\":\"ppt\"}";
        // The shadow of the system download manager records each enqueued request.
        ShadowDownloadManager downloads = shadowOf((android.app.DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
        callFromPage(webView, "CLIENT_PROJECTOR_FILE", file);
        // While the first request reports running, asking for the same file again does not enqueue
        // a second one.
        shadowOf(downloads.getRequest(0)).setStatus(android.app.DownloadManager.STATUS_RUNNING);
        callFromPage(webView, "CLIENT_PROJECTOR_FILE", file);
        assertEquals(1, downloads.getRequestCount());

        shadowOf(downloads.getRequest(0)).setStatus(android.app.DownloadManager.STATUS_FAILED);
        // Once the request has failed, asking again enqueues a new one, which brings the count to
        // 2.
        callFromPage(webView, "CLIENT_PROJECTOR_FILE", file);
        assertEquals(2, downloads.getRequestCount());
    }

    @Test
    public void aRecreatedSegmentScreenStillHandsPageEventsBack() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(URL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SegmentControlActivity.class);
        intent.putExtra("webViewerParams", params);
        ActivityController<SegmentControlActivity> controller = Robolectric.buildActivity(SegmentControlActivity.class, intent).setup();
        // controller.get() now returns the rebuilt activity, and its viewerFragment is the one
        // used below.
        controller.recreate();
        WebAppViewerFragment fragment = controller.get().viewerFragment;

        // The event is handed to the fragment's listener directly and must still reach the page's
        // script after the rebuild.
        fragment.notifyFragmentListener("CLIENT_SEGMENT_SELECTED", "{\"index\":1}");
        shadowOf(Looper.getMainLooper()).idle();

        String script = shadowOf(fragment.webView).getLastEvaluatedJavascript();
        assertTrue(script, script != null && script.contains("CLIENT_SEGMENT_SELECTED"));
    }
}

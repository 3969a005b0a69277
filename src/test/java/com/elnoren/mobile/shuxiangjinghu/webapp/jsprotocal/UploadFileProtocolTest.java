/*
 * Runs a file upload that a page asks for through UploadService. The helper makes the page's
 * bindService reach a running UploadService and opens WebAppViewerActivity. It then sends
 * CLIENT_PROXY_UPLOADFILE through the bridge and answers the file chooser the app starts with a
 * file written to the cache directory. The page is first sent a script naming the upload's UUID
 * and later status scripts, and endStatus waits past status 1 for the last one. The two tests
 * differ only in whether the rule has a reply for the upload address.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.webapp.UploadService;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.refresh.PullToRefreshWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** A web page uploads a file the user picks (CLIENT_PROXY_UPLOADFILE) through the upload service. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileProtocolTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /** Opens the page, lets its script ask for an upload to url and picks a file; returns the page. */
    private WebView uploadFromPage(String url) throws Exception {
        // The service the page binds to.
        UploadService service = Robolectric.setupService(UploadService.class);
        // Robolectric hands this binder to a bindService call for an intent equal to this one, so
        // the page's binding reaches the service built above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), UploadService.class),
                new ComponentName(RuntimeEnvironment.getApplication(), UploadService.class), service.onBind(null));

        WebViewerParams params = new WebViewerParams();
        params.setUrl("http://www.app.example/homework");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        WebAppViewerActivity activity = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup().get();
        WebView webView = ((PullToRefreshWebView) activity.findViewById(R.id.refresh_container)).getWebView();
        // Runs the main-looper work that opening the page queued before the bridge is called.
        shadowOf(Looper.getMainLooper()).idle();

        Object bridge = shadowOf(webView).getJavascriptInterface("androidjsbridge");
        Method post = bridge.getClass().getMethod("postNotification", String.class, String.class);
        post.setAccessible(true);
        // The url given here decides which of the tests' replies the upload gets.
        post.invoke(bridge, "CLIENT_PROXY_UPLOADFILE",
                "{\"type\":\"file\",\"name\":\"attachment\",\"url\":\"" + url + "\",\"flag\":3}");
        shadowOf(Looper.getMainLooper()).idle();
        String uuidScript = shadowOf(webView).getLastEvaluatedJavascript();
        // The first answer is the upload's UUID notice, sent before the file is even picked.
        assertTrue(uuidScript, uuidScript.contains("CLIENT_PROXY_UPLOADFILE_UUID"));

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Picking goes through a chooser started for a result, and its intent is reused when the
        // result is delivered.
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // A real file in the cache directory, with a non-ASCII name and UTF-8 content, gives the
        // upload something to read.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "作业.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("答案".getBytes("UTF-8"));
        out.close();
        // Delivering RESULT_OK with the file's URI as data is what sets the upload going.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return webView;
    }

    /** Waits until the page is told that the upload ended (status 2 done, 3 failed) and returns that status. */
    private static String endStatus(final WebView webView) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String script = shadowOf(webView).getLastEvaluatedJavascript();
                // Status 1 scripts are passed over, so the wait ends at the first status script
                // whose status is not 1.
                return script != null && script.contains("CLIENT_PROXY_UPLOADFILE_STATUS")
                        && !script.contains("\"status\":\"1\"");
            }
        });
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Cuts from the status key to the end, so a script ending in "status":"2"}) returns
        // exactly that tail, closing brackets included.
        return script.substring(script.indexOf("\"status\":"));
    }

    @Test
    public void pickedFileIsUploadedAndThePageHearsItEnd() throws Exception {
        // The rule answers the upload address with result 1 and an objectId, which leads to status
        // 2.
        server.respond("www.app.example", "upload", "{\"result\":1,\"objectId\":\"f-77\"}");
        WebView webView = uploadFromPage("http://www.app.example/upload");
        assertEquals("\"status\":\"2\"})", endStatus(webView));
    }

    @Test
    public void uploadThatTheServerRejectsEndsAsFailed() throws Exception {
        // No reply is set for this address, and the upload ends with status 3.
        WebView webView = uploadFromPage("http://www.app.example/no-such-upload");
        assertEquals("\"status\":\"3\"})", endStatus(webView));
    }
}

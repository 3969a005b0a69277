/*
 * Loads WebAppViewerActivity on a page, then acts as the page's script by calling the bridge's
 * postNotification with a protocol name and JSON data. callFromPage runs the work that the call
 * queued on the main looper and takes the activity the call started. shownFragment then starts
 * that intent in FragmentContainerActivity and returns the fragment placed under the tag content,
 * which each test checks for its type.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.PersonListFragment;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.refresh.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** A page opens a list screen of the app (CLIENT_OPEN_CONTACTS, CLIENT_SELECT_NOTE). */
@RunWith(RobolectricTestRunner.class)
public class OpenContactsProtocolTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The screen that the page's call starts, checked to be one that the app declares. */
    private Intent callFromPage(String name, String data) throws Exception {
        UserInfo user = new UserInfo();
        user.setId("3001");
        // The user is saved before the page opens.
        LoginManager.getInstance(context).saveUserInfo(user);
        WebViewerParams params = new WebViewerParams();
        params.setUrl("http://www.app.example/app");
        Intent intent = new Intent(context, WebAppViewerActivity.class).putExtra("webViewerParams", params);
        WebAppViewerActivity activity = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup().get();
        WebView webView = ((PullToRefreshWebView) activity.findViewById(R.id.refresh_container)).getWebView();
        // androidjsbridge is the name that the page's script uses for the app's JavaScript
        // interface.
        Object bridge = shadowOf(webView).getJavascriptInterface("androidjsbridge");
        Method post = bridge.getClass().getMethod("postNotification", String.class, String.class);
        // setAccessible lets the reflective call reach the method even when the bridge's class is
        // not public.
        post.setAccessible(true);
        post.invoke(bridge, name, data);
        // Runs whatever the call queued on the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // resolveActivity returns null for an activity the manifest does not declare; the class
        // name serves as the failure message.
        assertNotNull(next.getComponent().getClassName(), context.getPackageManager().resolveActivity(next, 0));
        return next;
    }

    private static Object shownFragment(Intent next) {
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, next).setup().get();
        // The container places its fragment under the tag content, which is how the shown screen
        // is found.
        return screen.getSupportFragmentManager().findFragmentByTag("content");
    }

    @Test
    public void showType2OpensTheContactList() throws Exception {
        // showType 2 selects the contact list.
        Intent next = callFromPage("CLIENT_OPEN_CONTACTS", "{\"showType\":2}");
        assertTrue(shownFragment(next) instanceof PersonListFragment);
    }

    @Test
    public void selectNoteOpensTheNoteList() throws Exception {
        Intent next = callFromPage("CLIENT_SELECT_NOTE", "{}");
        assertTrue(shownFragment(next) instanceof NoteListFragment);
    }
}

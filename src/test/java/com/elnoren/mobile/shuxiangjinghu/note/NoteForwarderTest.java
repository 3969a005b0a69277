/*
 * Forwards a notebook through the NoteForwarder made from a bundle that holds a ForwardFrom of
 * source type "note". The user is 3007, logged in. The server's msg text is expected to show as
 * the latest toast.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.ForwardFrom;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forwarding a notebook through the shared forwarder. */
@RunWith(RobolectricTestRunner.class)
public class NoteForwarderTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void theSharedForwarderForwardsANotebook() throws Exception {
        // The msg of this answer is the text the toast is expected to show.
        server.respond("notes.example", "apis/note/forward", "{\"result\":1,\"msg\":\"已转发\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserInfo user = new UserInfo();
        user.setId("3007");
        user.setLoginState(1);
        LoginManager.getInstance(activity).saveUserInfo(user);
        ForwardFrom from = new ForwardFrom();
        from.setSource_type("note");
        Bundle bundle = new Bundle();
        // The forwarder reads the ForwardFrom from the bundle under the key "forwardFrom".
        bundle.putParcelable("forwardFrom", from);
        NoteBook book = new NoteBook();
        book.setCid("b1");
        // Only the notebook's cid is set before it is forwarded.
        NoteForwarder.getInstance(activity, bundle).forwardNote(book, "u1");
        // Polls because the toast may appear only after forwardNote returns.
        TestUtil.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("已转发", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the name-completion screen under Robolectric, with a saved user 1001 that has no real
 * name and a canned reply from the rule's API server. One test fills in a name and expects the
 * screen to finish with the name stored on the current user. The other opens the forced mode,
 * where cancel is hidden and back does nothing. In that mode, an empty name and a name the server
 * rejects each raise a toast, and the screen stays open while the real name stays null.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompleteUserNameActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Before
    public void setUp() {
        UserInfo me = new UserInfo();
        me.setId("1001");
        me.setName("u1001");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(me);
    }

    /**
     * The flag travels inside a Bundle stored under the extra "args", not as a direct extra;
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private static CompleteUserNameActivity open(boolean forced) {
        Bundle args = new Bundle();
        args.putBoolean("isForceInput", forced);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteUserNameActivity.class);
        intent.putExtra("args", args);
        return Robolectric.buildActivity(CompleteUserNameActivity.class, intent).setup().get();
    }

    @Test
    public void savesTheCompletedName() throws Exception {
        server.respond("passport2-api.example", "api/completeName", "{\"result\":1}");
        final CompleteUserNameActivity activity = open(false);
        // The loading indicator starts hidden, before any request is sent.
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoading).getVisibility());

        ((EditText) activity.findViewById(R.id.etName)).setText("张三");
        activity.findViewById(R.id.btnOk).performClick();
        // The save completes asynchronously, so the stored user is read only after the activity
        // has started finishing.
        TestUtil.waitFor(() -> activity.isFinishing());

        assertEquals("张三", LoginManager.getInstance(activity).getCurrentUser().getRealName());
    }

    @Test
    public void aForcedEntryCannotBeLeftAndKeepsAskingOnErrors() throws Exception {
        server.respond("passport2-api.example", "api/completeName", "{\"result\":0,\"errorMsg\":\"姓名不合法\"}");
        final CompleteUserNameActivity activity = open(true);
        assertEquals(View.GONE, activity.findViewById(R.id.btnCancel).getVisibility());

        // Back is swallowed in forced mode, so the activity is not finishing afterwards.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnOk).performClick();
        // An empty field is refused on the device with a toast, before any request.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etName)).setText("#");
        activity.findViewById(R.id.btnOk).performClick();
        // The server's errorMsg comes back as the toast text, which is the signal that the refused
        // request has completed.
        TestUtil.waitFor(() -> "姓名不合法".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused name leaves the stored real name untouched, still null as set up.
        assertEquals(null, LoginManager.getInstance(activity).getCurrentUser().getRealName());
    }
}

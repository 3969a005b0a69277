/*
 * Checks the mail compose screen end to end: a saved login makes one user the sender, the form is
 * filled by view position and sent, then the saved login is switched to the receiver and
 * MailManager is refreshed. One MailManager instance serves both checks, so the refresh after the
 * login change is what turns its list from the sender's box into the receiver's.
 */
package com.elnoren.mobile.shuxiangjinghu.mail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.mail.Mail;
import com.elnoren.mobile.shuxiangjinghu.mail.manager.MailManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateMailActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** 写邮件 → 发送: the mail lands in the sender's box and, after a refresh, unread in the receiver's. */
    @Test
    public void aSentMailReachesTheSenderAndTheReceiverBox() {
        UserInfo user = new UserInfo();
        user.setId("6001");
        user.setEmail("wang@school.example");
        user.setLoginState(1);
        LoginManager.getInstance(context).saveUserInfo(user);
        CreateMailActivity activity = Robolectric.buildActivity(CreateMailActivity.class).setup().get();
        // Fields are found by position: root children 1, 2 and 3 are receiver, subject and
        // content, and child 2 of child 0 is pressed to send.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText("li@school.example");
        ((EditText) root.getChildAt(2)).setText("周五班会");
        ((EditText) root.getChildAt(3)).setText("下午三点在教室");
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();

        assertEquals("邮件已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        MailManager manager = MailManager.getInstance(context);
        assertEquals("周五班会", manager.getMails().get(0).getSubject());

        // The same logged-in UserInfo is saved again, now as the receiver, before the refresh
        // reads the box.
        user.setId("6002");
        user.setEmail("li@school.example");
        LoginManager.getInstance(context).saveUserInfo(user);
        manager.refresh();
        Mail received = manager.getMails().get(0);
        assertEquals("wang@school.example", received.getFrom());
        assertEquals("下午三点在教室", received.getContent());
        assertFalse(received.isRead());
        assertEquals(1, manager.getUnreadCount());
    }
}

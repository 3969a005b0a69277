/*
 * Shows the personal-info UserDetailFragment for a user profile and checks the hide switch and the
 * e-mail button; for the login.ui page of the same name it checks the friend-request buttons.
 * Set-up loads contact data into the API server rule and signs the chat manager in as a fixed
 * user, so incoming chat messages can be checked. Hiding calls the shield endpoint. On success the
 * profile's isShield becomes 1 and messages from that user are no longer kept; on refusal the
 * switch turns back and isShield stays 0.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsTestData;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.fanzhou.widget.Switch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserDetailFragmentTest {

    private static final String CHAT_USER = "detail-user";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        ContactsTestData.load(server);
        EMChatManager.getInstance().login(CHAT_USER, "pwd", null);
        // Returns once the chat manager reports the fixed user as current, so messages delivered
        // later are received by that user.
        TestUtil.waitFor(() -> CHAT_USER.equals(EMChatManager.getInstance().getCurrentUser()));
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    /**
     * Returns the fragment's own userProfile field, which is where the assertions read isShield.
     */
    private UserProfile show(String uid, String puid) {
        UserProfile profile = new UserProfile();
        profile.setUid(uid);
        profile.setPuid(puid);
        profile.setPhone("13800138000");
        Bundle args = new Bundle();
        args.putSerializable("user", profile);
        UserDetailFragment fragment = new UserDetailFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment.userProfile;
    }

    /** Delivers a text from the user to the signed-in chat user; true when it was kept. */
    private static boolean arrives(String from) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new TextMessageBody("hi"));
        EMChatManager.getInstance().receiveMessage(message);
        return EMChatManager.getInstance().getConversation(from).getMessage(message.getMsgId()) != null;
    }

    @Test
    public void hidingAContactBlocksTheirChatMessages() throws Exception {
        server.respond("api.site.example", "apis/user/shield.jspx", "{\"result\":1}");
        final UserProfile profile = show("2001", "p2001");
        // For uid 2001 the hide row is visible and no request is pending; for 3001, in the last
        // case, the row is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlHideHim).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pbWaiting).getVisibility());

        ((Switch) activity.findViewById(R.id.cbHideHim)).setChecked(true);
        // Both conditions are checked together: the shield answer must set isShield to 1, and a
        // new message from 2001 must no longer be kept.
        TestUtil.waitFor(() -> profile.getIsShield() == 1 && !arrives("2001"));
        assertEquals(View.GONE, activity.findViewById(R.id.pbWaiting).getVisibility());
    }

    @Test
    public void anotherUsersPageOffersNoAnswerToAFriendRequestItHasNot() throws Exception {
        Bundle args = new Bundle();
        args.putString("uid", "2001");
        com.elnoren.mobile.shuxiangjinghu.login.ui.UserDetailFragment page =
                new com.elnoren.mobile.shuxiangjinghu.login.ui.UserDetailFragment();
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // isShown is false if the view or any ancestor is not visible, so hidden buttons and a
        // hidden container both pass.
        assertFalse(activity.findViewById(R.id.btnAgree).isShown());
        assertFalse(activity.findViewById(R.id.btnDisagree).isShown());
        // The page's profile request (unanswered here) ends within this test, not in the next one's set-up.
        TestUtil.waitFor(() -> activity.findViewById(R.id.viewReload).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anotherUsersEmailCanBeWrittenTo() throws Exception {
        UserProfile profile = new UserProfile();
        profile.setUid("3001");
        profile.setPuid("p3001");
        profile.setEmail("wangwu@example.com");
        Bundle args = new Bundle();
        args.putSerializable("user", profile);
        UserDetailFragment fragment = new UserDetailFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // An e-mail address on the profile is enough for the send-email button to be shown.
        assertTrue(activity.findViewById(R.id.btnSendEmail).isShown());
    }

    @Test
    public void aRefusedHideTurnsTheSwitchBackAndStrangersHaveNoSwitch() throws Exception {
        server.respond("api.site.example", "apis/user/shield.jspx", "{\"result\":0}");
        final UserProfile profile = show("2001", "p2001");
        final Switch hide = (Switch) activity.findViewById(R.id.cbHideHim);

        hide.setChecked(true);
        // Result 0 from the shield endpoint shows a failure toast; the switch must then be
        // unchecked again and isShield left at 0.
        TestUtil.waitFor(() -> "设置失败了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(hide.isChecked());
        assertEquals(0, profile.getIsShield());

        FragmentActivity other = Robolectric.setupActivity(FragmentActivity.class);
        // show adds the fragment to the activity field, so that field is pointed at a new activity
        // before the second profile is shown.
        activity = other;
        show("3001", "p3001");
        assertEquals(View.GONE, other.findViewById(R.id.rlHideHim).getVisibility());
    }
}

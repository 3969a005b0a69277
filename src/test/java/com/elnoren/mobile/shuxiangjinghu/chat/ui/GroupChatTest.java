/*
 * Drives two group-chat flows end to end under Robolectric, with the app server's answers scripted
 * through ApiServerRule. setUp saves "1001" as the logged-in app user. It then logs into the chat
 * server as another user to create a public group that has ME as a member and "showQRCode" set to
 * 1. Finally it logs back in as ME and loads all groups. The test hosts ConversationListFragment
 * in a bare FragmentActivity and follows the "+" menu through SelPersonActivity to a new group's
 * chat screen. It then opens the other group's details as a member and taps its QR code row.
 * leave() tears down the hosting activity kept in shown, so the test must set that field.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.SelPersonActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Group chats: starting one from the "+" menu, and a member's way to the group's QR code. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * ME serves both as the app user id saved in LoginManager and as the chat login name, so the
     * app and the chat server see the same person.
     */
    private static final String ME = "1001";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId(ME);
        user.setRealName("张三");
        user.setLoginState(1);
        LoginManager.getInstance(app).saveUserInfo(user);
        // The group is created while another user is logged in, so ME ends up only a member of it,
        // which is the view the test checks later.
        chatLogin("owner-2002");
        // The chat server's group of another owner, with me among its members and its QR code shown.
        EMGroup theirs = EMGroupManager.getInstance().createPublicGroup("读书会", "{\"showQRCode\":1}",
                new String[]{ME}, false, 200);
        theirsId = theirs.getGroupId();
        // Switching back to ME and loading all groups puts the other user's group into ME's local
        // group list before any screen opens.
        chatLogin(ME);
        EMGroupManager.getInstance().loadAllGroups();
    }

    private String theirsId;
    /** The conversation list's screen; left after the test, so its list stops taking the events of the next. */
    private ActivityController<FragmentActivity> shown;

    @After
    public void leave() {
        shown.pause().stop().destroy();
    }

    private static void chatLogin(final String user) throws Exception {
        EMChatManager.getInstance().login(user, "pwd", null);
        // login gets a null callback, so completion is found by polling until the chat manager's
        // current user equals the name asked for.
        TestUtil.waitFor(() -> user.equals(EMChatManager.getInstance().getCurrentUser()));
    }

    @Test
    public void thePlusMenuStartsAGroupChatAndAMemberOpensTheGroupsQrCode() throws Exception {
        shown = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = shown.get();
        ConversationListFragment list = new ConversationListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The "+" button opens a popup window; its "发起群聊" row is found by its label inside the
        // app's latest popup.
        list.rightButton.performClick();
        ConversationListFragmentTest.labelled(shadowOf(app).getLatestPopupWindow().getContentView(), "发起群聊")
                .performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        // The picker intent must carry SOURCE_TYPE_4 under EXTRA_FROM; the default of 0 makes a
        // missing extra fail the check.
        assertEquals(ExtraKeys.SOURCE_TYPE_4, pick.getIntExtra(ExtraKeys.EXTRA_FROM, 0));

        // The app server makes the group on the chat server and answers its id.
        EMGroup made = EMGroupManager.getInstance().createPublicGroup("", "", new String[0], false, 200);
        server.respond("api.site.example", "apis/im/createGroup.jspx",
                "{\"result\":1,\"data\":{\"groupChatId\":\"" + made.getGroupId() + "\"}}");
        SelPersonActivity selector = Robolectric.buildActivity(SelPersonActivity.class, pick).setup().get();
        // btnRight on the selector brings up the naming dialog; pressing its "确定" button must
        // close the dialog.
        selector.findViewById(R.id.btnRight).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ConversationListFragmentTest.labelled(nameDialog.getWindow().getDecorView(), "确定").performClick();
        assertFalse(nameDialog.isShowing());
        // The chat screen starts only after the server answers, so started intents are polled
        // until one carries the made group's id under "imGroupName"; each poll consumes the next
        // started intent.
        TestUtil.waitFor(() -> {
            Intent chat = shadowOf(selector).getNextStartedActivity();
            return chat != null && made.getGroupId().equals(chat.getStringExtra("imGroupName"));
        });

        // A member's details of the other group: its QR code row opens the QR code screen.
        Intent intent = new Intent(app, ConversationGroupDetailActivity.class).putExtra("imGroupName", theirsId);
        ConversationGroupDetailActivity details =
                Robolectric.buildActivity(ConversationGroupDetailActivity.class, intent).setup().get();
        details.findViewById(R.id.rlGroupQRCode).performClick();
        // Only the started activity's class name is checked, not its extras.
        assertEquals(ImGroupQRCodeActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}

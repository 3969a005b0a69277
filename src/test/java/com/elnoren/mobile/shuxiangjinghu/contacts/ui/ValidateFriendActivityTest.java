/*
 * Robolectric tests for the screen that follows or unfollows a friend. Each test logs in user 1001
 * and launches the activity with the friend's ids and a removeFriend flag. The activity shows a
 * dialog as it starts, and the tests drive that dialog by button text. They then check the finish
 * state, the result code, any toast, and the order of the groups in the group picker. Waits on
 * background replies go through TestUtil.waitFor, and the main looper is idled when a listener has
 * to run.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ValidateFriendActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Saves user 1001 as the logged-in user, then builds the activity with friend id 2002 and pid
     * p2002. The remove flag selects the flow under test: false for following, true for the
     * unfollow question.
     */
    private static ValidateFriendActivity open(boolean remove) {
        UserInfo user = new UserInfo();
        user.setId("1001");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidateFriendActivity.class)
                .putExtra("friendid", "2002").putExtra("friendPid", "p2002").putExtra("removeFriend", remove);
        return Robolectric.buildActivity(ValidateFriendActivity.class, intent).setup().get();
    }

    /**
     * Searches depth-first for the first Button whose text equals text exactly, and returns null
     * if there is none. Unlike PersonListFragmentTest.find, it does not check whether the button
     * is shown.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the button with the given text in the most recent dialog. It throws if no dialog was
     * shown or if no button has that text.
     */
    private static void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Waits until the activity has called finish. Both the success and the refusal paths end this
     * way.
     */
    private static void waitForFinish(final Activity activity) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void followingSendsTheRequestAndReturnsOk() throws Exception {
        // The groups reply is set even though this test never reads it, and its list is empty.
        server.respond("api.site.example", "apis/friend/groups.jspx", "{\"result\":1,\"msg\":{\"list\":[]}}");
        server.respond("api.site.example", "apis/friend/addFriend.jspx", "{\"result\":1,\"msg\":{\"list\":[]}}");
        ValidateFriendActivity activity = open(false);
        // The dialog is already up after setup, so confirming it sends the follow request.
        confirm("确定");
        waitForFinish(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aGroupCreatedInThePickerComesAfterTheOthers() throws Exception {
        // Clears contact state so that the picker holds exactly the two groups from this reply.
        ContactManager2.clear();
        server.respond("api.site.example", "apis/friend/groups.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"id\":1,\"name\":\"同学\"},{\"id\":2,\"name\":\"同事\"}]}}");
        server.respond("api.site.example", "apis/friend/createGroup.jspx",
                "{\"result\":1,\"data\":{\"id\":3,\"name\":\"分组1\"}}");
        final ValidateFriendActivity activity = open(false);
        // Waits for both groups to load before adding one, so that the new group is appended after
        // them and not raced by the load.
        TestUtil.waitFor(() -> activity.groupAdapter.getCount() == 2);
        // The new-group control sits in the picker dialog. The canned createGroup reply returns id
        // 3 with the name 分组1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_fz).performClick();
        TestUtil.waitFor(() -> activity.groupAdapter.getCount() == 3);
        // The order expected is reply order, with the created group last.
        assertEquals("同学", activity.groups.get(0).getName());
        assertEquals("同事", activity.groups.get(1).getName());
        assertEquals("分组1", activity.groups.get(2).getName());
    }

    @Test
    public void aRefusedUnfollowTellsWhyAndCloses() throws Exception {
        // Result 0 marks the unfollow as refused, and errorMsg holds the reason the screen must
        // show.
        server.respond("api.site.example", "apis/user/focus.jspx", "{\"result\":0,\"errorMsg\":\"操作太频繁\"}");
        ValidateFriendActivity activity = open(true);
        // The confirm button's label comes from a string resource, so it is looked up instead of
        // written out.
        confirm(activity.getString(com.elnoren.mobile.shuxiangjinghu.R.string.Timeline_code_Sure));
        waitForFinish(activity);
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
        // A refusal still closes the screen, but with RESULT_CANCELED and not RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void closingTheUnfollowQuestionLeavesTheScreen() {
        ValidateFriendActivity activity = open(true);
        assertFalse(activity.isFinishing());
        // Dismissing the question posts its listener to the main looper. Idling runs that
        // listener, which finishes the activity.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Tests UserRemarkActivity, which edits a friend's remark and the friend's group membership. setUp
 * saves user 1001 and loads groups 3, 5 and 7 plus friend 2001 in group 3 through ContactManager2,
 * waiting for both loads to finish before any screen opens. open passes the friend, its current
 * remark "老李" and a flag inside an "args" bundle, then waits for all three groups to be listed.
 * The tests check a successful save, the change-only parameters from buildParams and the confirm
 * button state, a typed label, and a refused save.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback2;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserRemarkActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Before
    public void setUp() throws Exception {
        UserInfo me = new UserInfo();
        me.setId("1001");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(me);
        // the friend 2001 is in the group 3 of the groups 3, 5, 7
        server.respond("api.site.example", "apis/friend/groups.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"id\":3,\"name\":\"同学\"},{\"id\":5,\"name\":\"同事\"},"
                        + "{\"id\":7,\"name\":\"家人\"}]}}");
        server.respond("api.site.example", "apis/friend/friends.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"uid\":\"2001\",\"puid\":\"p2001\",\"name\":\"李四\",\"gid\":3}]}}");
        // One flag per load, and setup goes on only once both callbacks have run.
        final boolean[] done = new boolean[2];
        ContactManager2 contacts = new ContactManager2(RuntimeEnvironment.getApplication());
        contacts.loadGroups(new TaskCallback2() {
            @Override
            public void onPostExecute(Object result) {
                done[0] = true;
            }
        });
        contacts.loadFriends(new TaskCallback2() {
            @Override
            public void onPostExecute(Object result) {
                done[1] = true;
            }
        });
        TestUtil.waitFor(() -> done[0] && done[1]);
    }

    private UserRemarkActivity open() throws Exception {
        UserProfile friend = new UserProfile();
        friend.setUid("2001");
        friend.setPuid("p2001");
        Bundle args = new Bundle();
        args.putSerializable("userInfo", friend);
        args.putString("friendMark", "老李");
        args.putBoolean("isMyAttent", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRemarkActivity.class);
        intent.putExtra("args", args);
        final UserRemarkActivity activity = Robolectric.buildActivity(UserRemarkActivity.class, intent)
                .setup().get();
        // The group list fills asynchronously; waiting for size 3 ensures tapGroup can find every
        // group.
        TestUtil.waitFor(() -> activity.totalGroups != null && activity.totalGroups.size() == 3);
        return activity;
    }

    /**
     * Maps a group id to its position in totalGroups, which is what onItemClick takes; it throws
     * if the id is missing, so a bad id fails loudly.
     */
    private static int indexOf(UserRemarkActivity activity, int gid) {
        for (int i = 0; i < activity.totalGroups.size(); i++) {
            if (activity.totalGroups.get(i).getId() == gid) {
                return i;
            }
        }
        throw new AssertionError("no group " + gid);
    }

    private static void tapGroup(UserRemarkActivity activity, int gid) {
        // A fresh LabelSelectListener on the activity stands for tapping that row of the label
        // list.
        new LabelSelectListener(activity).onItemClick(indexOf(activity, gid));
    }

    /**
     * If names repeat, the later pair's value wins.
     */
    private static Map<String, String> toMap(List<NameValuePair> pairs) {
        Map<String, String> map = new HashMap<String, String>();
        for (NameValuePair pair : pairs) {
            map.put(pair.getName(), pair.getValue());
        }
        return map;
    }

    @Test
    public void savesTheRemarkAndReturnsIt() throws Exception {
        server.respond("api.site.example", "apis/contacts/updateRemark.jspx",
                "{\"result\":1,\"msg\":\"设置成功\"}");
        final UserRemarkActivity activity = open();

        activity.nameEdit.setText("李老师");
        activity.findViewById(R.id.btnRight).performClick();
        TestUtil.waitFor(() -> {
            // Each check advances the main looper by 200 ms, so delayed work such as the finish
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return activity.isFinishing();
        });

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The new remark comes back inside the result's "args" bundle.
        assertEquals("李老师", result.getBundleExtra("args").getString("remark"));
    }

    @Test
    public void sendsOnlyWhatChangedAndEnablesConfirmOnChanges() throws Exception {
        UserRemarkActivity activity = open();
        Button confirm = (Button) activity.findViewById(R.id.btnRight);
        // The wait view is hidden as long as no request is in flight.
        assertEquals(View.GONE, activity.waitView.getVisibility());
        // nothing changed yet: the friend starts in the group 3 and confirm is off
        assertEquals(1, activity.currentGroups.size());
        assertEquals(3, activity.currentGroups.get(0).getId());
        // Confirm stays off while the selection matches the starting state.
        assertFalse(confirm.isClickable());

        // joins 7, leaves 3
        tapGroup(activity, 7);
        tapGroup(activity, 3);
        assertTrue(confirm.isClickable());

        // buildParams sends tid as our id and tofollowTid as the friend's; cgids lists joined
        // groups and dgids lists left groups, each as a JSON array of string ids, here 7 and 3.
        Map<String, String> params = toMap(activity.buildParams());
        assertEquals("1001", params.get("tid"));
        assertEquals("2001", params.get("tofollowTid"));
        assertEquals("[\"7\"]", params.get("cgids"));
        assertEquals("[\"3\"]", params.get("dgids"));
        // the remark itself did not change, so no alias goes out
        assertNull(params.get("alias"));

        // back to the start: confirm is off again
        tapGroup(activity, 7);
        // Each tap toggles membership, so the second pair undoes the first and leaves no change.
        tapGroup(activity, 3);
        assertFalse(confirm.isClickable());
    }

    @Test
    public void aTypedLabelGoesOutOnceWhenConfirmIsPressedAgain() throws Exception {
        UserRemarkActivity activity = open();
        ((LabelView) activity.findViewById(R.id.lvSelectedLabel)).inputView.setText("书友");

        // buildParams is called twice, yet the typed label still appears only once in gnames.
        activity.buildParams();
        assertEquals("[\"书友\"]", toMap(activity.buildParams()).get("gnames"));
    }

    @Test
    public void failedSaveKeepsTheScreenOpenWithTheServerMessage() throws Exception {
        server.respond("api.site.example", "apis/contacts/updateRemark.jspx",
                "{\"result\":0,\"errorMsg\":\"备注含有敏感词\"}");
        final UserRemarkActivity activity = open();

        activity.nameEdit.setText("李老师");
        final Button confirm = (Button) activity.findViewById(R.id.btnRight);
        confirm.performClick();
        TestUtil.waitFor(() -> "备注含有敏感词".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        // After the refusal, confirm is clickable again and the wait view is hidden, so the user
        // can retry.
        assertTrue(confirm.isClickable());
        assertEquals(View.GONE, activity.waitView.getVisibility());
    }
}

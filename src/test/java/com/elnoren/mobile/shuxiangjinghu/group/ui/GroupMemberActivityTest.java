/*
 * Tests the member screen of group 11 against canned server replies. setUp saves user 2001 as
 * logged in, and open starts GroupMemberActivity with the group in its "args" bundle.
 * waitForMembers then blocks until the member fragment's adapter holds the expected count. The
 * tests check the loaded list, that a removal is reported back through the result intent when the
 * page closes, and that a load with no member reply shows the reload view with no members.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberActivityTest {

    /**
     * One page with two members: 2001, who is the logged-in user and a manager (manager 1), and
     * 2002.
     */
    private static final String MEMBERS = "{\"result\":1,\"data\":{\"pageCount\":1,\"list\":["
            + "{\"uid\":\"2001\",\"name\":\"张三\",\"manager\":1},{\"uid\":\"2002\",\"name\":\"李四\"}]}}";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private GroupMemberActivity activity;

    @Before
    public void setUp() {
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    /**
     * Only starts the screen; the member request finishes later, so callers wait on the adapter
     * count.
     */
    private void open() throws Exception {
        Group group = new Group();
        group.setId("11");
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class);
        intent.putExtra("args", args);
        activity = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
    }

    private void waitForMembers(final int count) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count is what the list shows, so waitForMembers(2) holds until both
                // rows from MEMBERS have arrived.
                return activity.memberFragment.adapter.getCount() == count;
            }
        });
    }

    @Test
    public void listsTheGroupsMembers() throws Exception {
        server.respond("group.example", "apis/circle/members", MEMBERS);
        open();
        waitForMembers(2);
        assertEquals("李四", activity.memberFragment.members.get(1).getName());
    }

    @Test
    public void aRemovedMemberGoesBackToTheOpenerWhenThePageCloses() throws Exception {
        server.respond("group.example", "apis/circle/members", MEMBERS);
        server.respond("group.example", "apis/circle/deleteMember", "{\"result\":1,\"msg\":\"已移出\"}");
        open();
        waitForMembers(2);
        // Removing 李四 (uid 2002) sends deleteMember, and the adapter drops from 2 rows to 1.
        activity.memberFragment.deleteMember(activity.memberFragment.members.get(1));
        waitForMembers(1);
        // Closing the page must set RESULT_OK and return the removed members as a serialized list
        // under args/delMembers; here it holds only 2002.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // read as the group info page reads it
        @SuppressWarnings("unchecked")
        List<GroupMember> removed = (List<GroupMember>) shadowOf(activity).getResultIntent()
                .getBundleExtra("args").getSerializable("delMembers");
        assertEquals("2002", removed.get(0).getUid());
    }

    @Test
    public void aFailedLoadOffersAReload() throws Exception {
        // With no reply registered for the member list, the load ends without members and the
        // reload view appears.
        open();
        // The reload view is found by position, as child 1 of the fragment's root view.
        final View reload = ((android.view.ViewGroup) activity.memberFragment.getView()).getChildAt(1);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reload.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, activity.memberFragment.members.size());
    }
}

/*
 * Checks that the dismiss button on a manager's row passes that member to the adapter's listener.
 * A logged-in user 2001 is saved, and a single row for manager 2002 is built under an auth with
 * the add-manager right. The listener records only onDismissManager, so a click routed to any
 * other action leaves nothing recorded and the identity check fails.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberAdapter3Test {

    @Test
    public void theDismissButtonOfAManagerRowReachesTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setLoginState(1);
        // The logged-in user 2001 differs from the row's member 2002, so the row belongs to
        // someone else.
        LoginManager.getInstance(activity).saveUserInfo(user);
        GroupMember manager = new GroupMember();
        manager.setUid("2002");
        manager.setName("李四");
        // manager 1, combined with the auth's addManager 1, is the case in which the row's
        // btnRight dismisses the manager.
        manager.setManager(1);
        List<GroupMember> members = new ArrayList<GroupMember>();
        members.add(manager);
        GroupAuth auth = new GroupAuth();
        auth.setAddManager(1);
        GroupMemberAdapter3 adapter = new GroupMemberAdapter3(activity, members, auth, null);
        // A one-element array lets the anonymous listener write the result, since it can only
        // capture effectively final locals.
        final GroupMember[] dismissed = new GroupMember[1];
        adapter.setMemberActionListener(new GroupMemberAdapter3.MemberActionListener() {
            public void onMemberDetail(GroupMember member) {
            }

            public void onForbidMember(GroupMember member) {
            }

            public void onAddFriend(GroupMember member) {
            }

            public void onAppointManager(GroupMember member) {
            }

            public void onDismissManager(GroupMember member) {
                dismissed[0] = member;
            }

            public UserFlower getMemberFlower(GroupMember member) {
                return null;
            }
        });
        // convertView is null, so a fresh row is built; the FrameLayout only serves as its parent.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        row.findViewById(R.id.btnRight).performClick();
        // assertSame checks identity, so the listener must receive the very object that was placed
        // in the member list.
        assertSame(manager, dismissed[0]);
    }
}

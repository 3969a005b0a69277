/*
 * Checks that opening a friend group in add-member mode shows the check box on a friend row. The
 * test clears ContactManager2, logs in user 1001 and loads friend 2001 in group 1. It then hosts
 * FriendsListFragment through FragmentHost and FragmentContainerActivity with a PersonGroup of id
 * 1 and "isAddMember" set. Finally it looks at the first row found by ContactListFragmentTest.row.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.FriendItemView;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FriendsListFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void aGroupOpenedToAddMembersShowsTheCheckBoxes() throws Exception {
        // ContactManager2 keeps its persons statically; clearing them first keeps the wait below
        // from passing on data left by another test.
        ContactManager2.clear();
        UserInfo me = new UserInfo();
        me.setId("1001");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(me);
        server.respond("api.site.example", "apis/friend/friends.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"uid\":\"2001\",\"puid\":\"p2001\",\"name\":\"李四\",\"gid\":1}]}}");
        // No callback is passed, so the wait polls ContactManager2's person list to know the load
        // has finished.
        new ContactManager2(RuntimeEnvironment.getApplication()).loadFriends(null);
        TestUtil.waitFor(() -> !ContactManager2.getAllPersons().isEmpty());
        PersonGroup group = new PersonGroup();
        group.setId(1);
        group.setName("同学");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsListFragment.class)
                .putExtra("personGroup", group).putExtra("isAddMember", true);
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class,
                FragmentHost.toContainerIntent(RuntimeEnvironment.getApplication(), intent)).setup().get();
        FriendsListFragment fragment = (FriendsListFragment) screen.getSupportFragmentManager().findFragmentByTag("content");
        TestUtil.waitFor(() -> ContactListFragmentTest.row(fragment.personList) != null);

        FriendItemView row = ContactListFragmentTest.row(fragment.personList);
        // The row's checkBox field is read directly; VISIBLE is the state expected in add-member
        // mode.
        assertEquals(View.VISIBLE, row.checkBox.getVisibility());
    }
}

/*
 * Checks that in add-member choice mode the contact list will not select a contact already in the
 * friend group. User 1001 is logged in, the follow list is scripted with friend 2001, and a group
 * holding member 2001 goes in the intent. FragmentHost wraps that intent so
 * FragmentContainerActivity hosts ContactListFragment under the tag "content". After a row
 * appears, the test clicks it and expects the selection to stay empty. The h1000dp qualifier gives
 * a 1000dp screen height, leaving room for list rows to be laid out.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendId;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ContactListFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Depth-first search through the view tree returning the first FriendItemView, or null if
     * there is none. It is static and package-visible so FriendsListFragmentTest can reuse it.
     */
    static FriendItemView row(View view) {
        if (view instanceof FriendItemView) {
            return (FriendItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FriendItemView found = row(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aMemberAlreadyInTheGroupCannotBePickedAgain() throws Exception {
        UserInfo me = new UserInfo();
        me.setId("1001");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(me);
        server.respond("api.site.example", "apis/user/followList.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"uid\":\"2001\",\"puid\":\"p2001\",\"name\":\"李四\"}]}}");
        FriendGroup group = new FriendGroup();
        FriendId member = new FriendId();
        member.setUid("2001");
        group.setUsers(Arrays.asList(member));
        // These extras must use the exact keys the fragment reads: choice mode on, adding members
        // on, "isfollower" 1, and the group whose users already include 2001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactListFragment.class)
                .putExtra("choiceModel", true).putExtra("isAddMember", true).putExtra("isfollower", 1)
                .putExtra("friendGroup", group);
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class,
                FragmentHost.toContainerIntent(RuntimeEnvironment.getApplication(), intent)).setup().get();
        ContactListFragment fragment = (ContactListFragment) screen.getSupportFragmentManager().findFragmentByTag("content");
        // The list fills only after the follow list has loaded, so the test waits for a row to
        // exist.
        TestUtil.waitFor(() -> row(fragment.personList) != null);

        FriendItemView row = row(fragment.personList);
        // The position comes from getPositionForView, so the click targets the row that was found
        // rather than a guessed index.
        fragment.personList.performItemClick(row, fragment.personList.getPositionForView(row), 0);
        assertTrue(fragment.selectedPersons.isEmpty());
    }
}

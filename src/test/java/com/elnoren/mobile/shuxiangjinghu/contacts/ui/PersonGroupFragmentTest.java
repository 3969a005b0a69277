/*
 * Robolectric tests for the friend-group screen. The first test opens it from the contacts screen
 * through its labelled row, taps a group, and expects that group's members to be listed. The
 * second test launches the screen directly in choice mode and checks that tapping a group updates
 * the confirm button's count. Both tests reset ContactManager2 and save a user with id 1001 before
 * any screen opens, and the lists are filled from canned JSON replies set on the server rule.
 * Views are located by their text with PersonListFragmentTest.find and then climbed to the row
 * view that takes the click.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;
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
public class PersonGroupFragmentTest {

    /**
     * Each test sets its own canned replies on this rule before it opens any screen.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Climbs parent by parent until it reaches an instance of type, and returns that instance (it
     * may be the view itself). The caller must pass a view that lies inside such an ancestor.
     * Otherwise the climb passes the root, whose parent is not a View, and the cast throws.
     */
    private static View row(View view, Class<?> type) {
        while (!type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aPersonGroupListsItsFriendsWhenOpened() throws Exception {
        // Clears the contact state first, so that nothing stored by an earlier test changes which
        // groups appear.
        ContactManager2.clear();
        UserInfo me = new UserInfo();
        me.setId("1001");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(me);
        server.respond("api.site.example", "apis/friend/groups.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"id\":1,\"name\":\"同学\"}]}}");
        server.respond("api.site.example", "apis/friend/friends.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"uid\":\"2001\",\"puid\":\"p2001\",\"name\":\"李四\",\"gid\":1}]}}");
        ContactsActivity contacts = Robolectric.setupActivity(ContactsActivity.class);
        // The click only records the intent it starts, because Robolectric does not launch started
        // activities on its own.
        row(PersonListFragmentTest.find(contacts.getWindow().getDecorView(), "标签组"), DeptItemView.class).performClick();

        // Builds the recorded intent into a real FragmentContainerActivity, which is how the test
        // reaches the screen that the click opened.
        final Activity groups = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        // The groups load asynchronously, so the test waits until the group's name is drawn before
        // it touches it.
        TestUtil.waitFor(() -> PersonListFragmentTest.find(groups.getWindow().getDecorView(), "同学") != null);
        View group = PersonListFragmentTest.find(groups.getWindow().getDecorView(), "同学");
        ListView list = (ListView) groups.findViewById(R.id.listView);
        // performItemClick and getPositionForView need the list's direct child. The text view is
        // therefore climbed until its parent is the list itself.
        while (group.getParent() != list) {
            group = (View) group.getParent();
        }
        list.performItemClick(group, list.getPositionForView(group), 0);
        // Tapping a group starts a further container activity, and this builds that activity in
        // the same way to show the group's members.
        final Activity members = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        // The wait is this test's only check: it passes once the friend from the friends reply
        // appears among the members.
        TestUtil.waitFor(() -> PersonListFragmentTest.find(members.getWindow().getDecorView(), "李四") != null);
    }

    @Test
    public void aGroupTappedInChoiceModeWithoutAPreselectionIsChosen() throws Exception {
        ContactManager2.clear();
        UserInfo me = new UserInfo();
        me.setId("1001");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(me);
        server.respond("api.site.example", "apis/friend/groups.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"id\":1,\"name\":\"同学\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("fragment", PersonGroupFragment.class.getName()).putExtra("choiceModel", true);
        final Activity groups = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        TestUtil.waitFor(() -> PersonListFragmentTest.find(groups.getWindow().getDecorView(), "同学") != null);
        View group = PersonListFragmentTest.find(groups.getWindow().getDecorView(), "同学");
        ListView list = (ListView) groups.findViewById(R.id.listView);
        while (group.getParent() != list) {
            group = (View) group.getParent();
        }
        list.performItemClick(group, list.getPositionForView(group), 0);
        // With nothing preselected, one tap selects one group, so the right button shows 确定 with
        // the count 1.
        assertEquals("确定(1)", ((Button) groups.findViewById(R.id.btnRight)).getText().toString());
    }
}

/*
 * Checks that GroupSortFragment saves a reordered friend-group list and deletes only the selected
 * groups. setUp loads groups 1 同学 and 2 同事 through ContactsTestData. It then adds the fragment to
 * a plain FragmentActivity with commitNow, so the fragment's views exist before any test looks
 * them up. Each test scripts the server answer, acts on the views, waits for the activity to
 * finish and reads ContactManager2's group list.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsTestData;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupSortFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private FragmentActivity activity;
    private GroupSortFragment fragment;

    @Before
    public void setUp() throws Exception {
        ContactsTestData.load(server);
        activity = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new GroupSortFragment();
        // commitNow runs the transaction at once, unlike commit, so findViewById below can already
        // see the fragment's views.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void savesTheDraggedOrder() throws Exception {
        server.respond("api.site.example", "apis/friend/sortGroups.jspx", "{\"result\":1}");

        // drop(0, 1) moves the first group into second place, turning the order 1, 2 into 2, 1;
        // btnRight then saves it.
        fragment.drop(0, 1);
        activity.findViewById(R.id.btnRight).performClick();
        // Saving completes asynchronously and ends by finishing the activity, which is what the
        // wait detects.
        TestUtil.waitFor(() -> activity.isFinishing());

        List<PersonGroup> groups = ContactManager2.getGroupList();
        assertEquals(2, groups.get(0).getId());
        assertEquals(1, groups.get(1).getId());
    }

    @Test
    public void deletesTheSelectedGroupsOnly() throws Exception {
        server.respond("api.site.example", "apis/friend/deleteGroup.jspx", "{\"result\":1}");
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // nothing selected: delete is off
        assertFalse(activity.findViewById(R.id.tvDelete).isClickable());

        // select 同学, select and deselect 同事
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        // The second click on row 1 toggles 同事 off again, so only 同学 (id 1) remains selected and
        // only group 2 should survive.
        shadowOf(list).performItemClick(1);
        assertTrue(activity.findViewById(R.id.tvDelete).isClickable());
        activity.findViewById(R.id.tvDelete).performClick();
        TestUtil.waitFor(() -> activity.isFinishing());

        List<PersonGroup> groups = ContactManager2.getGroupList();
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).getId());
    }
}

/*
 * Checks that MovePersonToPersonGroupActivity moves friend 2001 from group 1 to a tapped group.
 * setUp loads groups 1 and 2 with the friend in group 1, and open passes the kept friend under
 * "ContactPersonInfo". A successful move is expected to finish with RESULT_OK and leave the
 * friend's gid at 2. Tapping the current group is expected to do nothing, and a failed move shows
 * an error toast, keeps the screen open and leaves gid 1.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsTestData;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovePersonToPersonGroupActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Before
    public void setUp() throws Exception {
        ContactsTestData.load(server);
    }

    private MovePersonToPersonGroupActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovePersonToPersonGroupActivity.class);
        intent.putExtra("ContactPersonInfo", ContactsTestData.friend());
        return Robolectric.buildActivity(MovePersonToPersonGroupActivity.class, intent).setup().get();
    }

    /**
     * Finds the row by group id rather than by position, so the test does not depend on the order
     * the list shows the groups in. It throws AssertionError when the id is missing.
     */
    private static void tapGroup(MovePersonToPersonGroupActivity activity, int gid) {
        ListView list = (ListView) activity.findViewById(R.id.lv_myfriends);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PersonGroup) list.getAdapter().getItem(i)).getId() == gid) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no group " + gid);
    }

    @Test
    public void movesTheFriendToTheTappedGroup() throws Exception {
        server.respond("api.site.example", "apis/friend/moveGroupMembers.jspx", "{\"result\":1}");
        final MovePersonToPersonGroupActivity activity = open();

        tapGroup(activity, 2);
        TestUtil.waitFor(() -> activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // friend() reads ContactManager2's list again, so this is the gid held after the move.
        assertEquals(2, ContactsTestData.friend().getGid());
    }

    @Test
    public void tappingTheCurrentGroupDoesNothingAndAFailedMoveStays() throws Exception {
        server.respond("api.site.example", "apis/friend/moveGroupMembers.jspx", "{\"result\":0}");
        final MovePersonToPersonGroupActivity activity = open();

        tapGroup(activity, 1);
        // Idling the main looper runs any work posted by the tap, so a toast it raised would show
        // up before the null check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        tapGroup(activity, 2);
        // The server's failure arrives asynchronously, so the test waits for the toast before
        // reading its text.
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("抱歉，移动到分组失败~~(>_<)~~，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(1, ContactsTestData.friend().getGid());
    }
}

/*
 * Checks that ModifyPersonGroupActivity creates and renames friend groups, and the name checks it
 * makes before and after asking the server. open(null) starts it for a new group, and open(gid)
 * passes the stored group under "personGroup". submit types a name and clicks btnRight. Each test
 * then waits for the activity to finish or for a toast, and reads names back from ContactManager2.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsTestData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPersonGroupActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Before
    public void setUp() throws Exception {
        ContactsTestData.load(server);
    }

    /**
     * The group comes from the data ContactsTestData loaded, looked up by its id string.
     */
    private static ModifyPersonGroupActivity open(String gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPersonGroupActivity.class);
        if (gid != null) {
            intent.putExtra("personGroup", new ContactManager2(RuntimeEnvironment.getApplication()).getGroup(gid));
        }
        return Robolectric.buildActivity(ModifyPersonGroupActivity.class, intent).setup().get();
    }

    private static void submit(ModifyPersonGroupActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.editName)).setText(name);
        activity.findViewById(R.id.btnRight).performClick();
    }

    @Test
    public void createsAPersonGroup() throws Exception {
        server.respond("api.site.example", "apis/friend/createGroup.jspx",
                "{\"result\":1,\"data\":{\"id\":9,\"name\":\"球友\"}}");
        final ModifyPersonGroupActivity activity = open(null);

        // The surrounding spaces are expected to be trimmed, so group 9 is stored as "球友".
        submit(activity, " 球友 ");
        TestUtil.waitFor(() -> activity.isFinishing());

        // A successful create finishes with RESULT_OK for the calling screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("球友", new ContactManager2(activity).getGroupName(9));
    }

    @Test
    public void renamesAPersonGroup() throws Exception {
        server.respond("api.site.example", "apis/friend/renameGroup.jspx", "{\"result\":1}");
        final ModifyPersonGroupActivity activity = open("1");

        submit(activity, "大学同学");
        TestUtil.waitFor(() -> activity.isFinishing());

        assertEquals("大学同学", new ContactManager2(activity).getGroupName(1));
    }

    @Test
    public void refusesEmptyOrUnchangedNamesAndShowsServerErrors() throws Exception {
        server.respond("api.site.example", "apis/friend/renameGroup.jspx",
                "{\"result\":0,\"errorMsg\":\"分组名已存在\"}");
        final ModifyPersonGroupActivity activity = open("1");

        // A blank name is refused straight away with a toast, so no wait is needed before the
        // assertion.
        submit(activity, "  ");
        assertEquals("分组名不能为空", ShadowToast.getTextOfLatestToast());
        // After trimming, " 同学 " equals group 1's current name, so it is reported as unchanged.
        submit(activity, " 同学 ");
        assertEquals("分组名没有变化", ShadowToast.getTextOfLatestToast());

        // "同事" passes both local checks and reaches the server, whose result 0 shows errorMsg as a
        // toast. The screen stays open and the stored name is left as it was.
        submit(activity, "同事");
        TestUtil.waitFor(() -> "分组名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("同学", new ContactManager2(activity).getGroupName(1));
    }
}

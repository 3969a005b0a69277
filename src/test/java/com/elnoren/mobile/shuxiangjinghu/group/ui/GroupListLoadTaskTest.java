/*
 * Tests the joined-group list on the group home screen. openGroups saves a logged-in user,
 * registers an empty folder list and a first page of joined groups, then starts GroupHomeActivity
 * and waits until its group fragment stops requesting. One test feeds parsed pages straight into
 * GroupListLoadTask.onPostExecute and checks what accumulates in joinedGroups. The other starts
 * folder creation from the group menu, then types a name and confirms in CreateFolderActivity,
 * which must finish with RESULT_OK.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.common.utils.ClickUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.CreateFolderActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GroupListLoadTaskTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private GroupListFragment3 openGroups() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        // The first page reports allCount 2 but lists only group 11, so one group remains beyond
        // it.
        server.respond("group.example", "apis/folder/circleFolders", "{\"result\":1,\"data\":{\"list\":[]}}");
        server.respond("group.example", "apis/circle/myCircles",
                "{\"result\":1,\"data\":{\"allCount\":2,\"list\":[{\"id\":\"11\",\"name\":\"读书会\"}]}}");
        GroupHomeActivity home = Robolectric.buildActivity(GroupHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupHomeActivity.class)).setup().get();
        // The home screen's first fragment is the group list. Waiting for isRequesting to clear
        // keeps the initial load from overlapping the tasks this test runs by hand.
        final GroupListFragment3 groups = (GroupListFragment3) home.getSupportFragmentManager().getFragments().get(0);
        TestUtil.waitFor(() -> !groups.isRequesting);
        return groups;
    }

    /** A further page of joined groups is added to those already loaded. */
    @Test
    public void appendedPageKeepsTheJoinedGroupsLoadedBefore() throws Exception {
        GroupListFragment3 groups = openGroups();

        // onPostExecute is called directly on the test thread with a parsed result, which skips
        // the task's request. Both tasks are built with true, the case where the page is appended.
        new GroupListLoadTask(groups, true).onPostExecute(GroupListParser.parseGroups(
                "{\"result\":1,\"data\":{\"allCount\":2,\"list\":[{\"id\":\"11\",\"name\":\"读书会\"}]}}"));
        new GroupListLoadTask(groups, true).onPostExecute(GroupListParser.parseGroups(
                "{\"result\":1,\"data\":{\"allCount\":2,\"list\":[{\"id\":\"12\",\"name\":\"摄影社\"}]}}"));

        // The initial load and the first task both carry group 11, yet the list ends with two
        // entries: 11, then 12.
        assertEquals(2, groups.joinedGroups.size());
        assertEquals("12", groups.joinedGroups.get(1).getId());
    }

    /** The menu's new folder opens the folder editor, which creates the folder of groups. */
    @Test
    public void theGroupMenuCreatesAFolderOfGroups() throws Exception {
        GroupListFragment3 groups = openGroups();
        // Registered before the menu action, since the editor's confirm sends createFolder.
        server.respond("group.example", "apis/folder/createFolder", "{\"result\":1,\"data\":{\"id\":5,\"name\":\"班级\"}}");
        // The menu action starts CreateFolderActivity; its intent is taken from the fragment's
        // activity and used to build the editor.
        new GroupMenuListener(groups).onCreateFolderClick();

        Intent next = shadowOf(groups.getActivity()).getNextStartedActivity();
        final CreateFolderActivity editor = Robolectric.buildActivity(CreateFolderActivity.class, next).setup().get();
        ((EditText) editor.findViewById(R.id.editGroupName)).setText("班级");
        // ClickUtils keeps lastClickTime in a static field that lasts for the whole run; zeroing
        // it means btnRight's click is compared against no earlier click.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        editor.findViewById(R.id.btnRight).performClick();
        // The editor finishes once the create reply arrives, and only then is its result code
        // read.
        TestUtil.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}

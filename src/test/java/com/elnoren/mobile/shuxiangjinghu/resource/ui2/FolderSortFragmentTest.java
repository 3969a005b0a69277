/*
 * Opens FolderSortFragment inside FragmentContainerActivity over folder rows written straight into
 * ResourceDao2 for user 4001 of unit u1. The first test only waits for the list to show its one
 * folder. The second drags the first of three folders to the end through the list's drop listener
 * and taps btnRight. Once the activity is finishing, it reads each folder's stored order back from
 * the DAO. Each test resets the DatabaseManager and ResourceDao2 singletons before logging in and
 * writing rows, so the rows go into a store bound to the current application.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

/** Sorting the user's folders. */
@RunWith(RobolectricTestRunner.class)
public class FolderSortFragmentTest {

    @Test
    public void theSortPageListsTheFolders() throws Exception {
        // The resource store is a process singleton bound to an earlier test's application.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ResourceDao2.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("4001");
        user.setUnitId("u1");
        user.setLoginState(1);
        // The logged-in user and unit match the owner and unit stamped on the folder row below.
        LoginManager.getInstance(app).saveUserInfo(user);
        Resource folder = new Resource();
        folder.setOwner("4001");
        folder.setUnitId("u1");
        folder.setCataid("100000017");
        folder.setKey("42");
        folder.setCfid(-1);
        folder.setContent("{\"cfid\":42,\"folderName\":\"课件\"}");
        ResourceDao2.getInstance(app).add(folder);

        // As a long press on a folder of the resource list opens it.
        Intent intent = FragmentHost.toContainerIntent(app, new Intent(app, FolderSortFragment.class));
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The rows load asynchronously, so the count is polled rather than asserted at once.
        TestUtil.waitFor(() -> list.getCount() == 1);
    }

    @Test
    public void doneStoresTheDraggedOrder() throws Exception {
        // Same reset as in theSortPageListsTheFolders, for the same reason.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ResourceDao2.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("4001");
        user.setUnitId("u1");
        user.setLoginState(1);
        LoginManager.getInstance(app).saveUserInfo(user);
        // Three top-level folders with keys 9, 10 and 11, stored orders 1, 2 and 3 and names 夹0 to
        // 夹2, so the list starts in key order 9, 10, 11.
        for (int i = 0; i < 3; i++) {
            Resource folder = new Resource();
            folder.setOwner("4001");
            folder.setUnitId("u1");
            folder.setCataid("100000017");
            folder.setKey(String.valueOf(9 + i));
            folder.setCfid(-1);
            folder.setOrder(1 + i);
            folder.setContent("{\"cfid\":" + (9 + i) + ",\"folderName\":\"夹" + i + "\"}");
            ResourceDao2.getInstance(app).add(folder);
        }
        Intent intent = FragmentHost.toContainerIntent(app, new Intent(app, FolderSortFragment.class));
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        DragSortListView list = (DragSortListView) activity.findViewById(R.id.listView);
        TestUtil.waitFor(() -> list.getCount() == 3);

        // The first folder dragged to the end, then 完成.
        ((DragSortListView.DropListener) ReflectionHelpers.getField(list, "mDropListener")).drop(0, 2);
        activity.findViewById(R.id.btnRight).performClick();
        // The orders are read only once the activity is finishing, after the done tap has had its
        // effect.
        TestUtil.waitFor(activity::isFinishing);
        ResourceDao2 dao = ResourceDao2.getInstance(app);
        // Moving position 0 to 2 turns 9, 10, 11 into 10, 11, 9, so the orders become 1 for key
        // 10, 2 for key 11 and 3 for key 9; keys are looked up as strings.
        assertEquals(1, dao.getResource("4001", "u1", "10", "100000017").getOrder());
        assertEquals(2, dao.getResource("4001", "u1", "11", "100000017").getOrder());
        assertEquals(3, dao.getResource("4001", "u1", "9", "100000017").getOrder());
    }
}

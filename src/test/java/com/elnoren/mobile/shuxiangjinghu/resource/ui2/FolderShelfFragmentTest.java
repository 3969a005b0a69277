/*
 * Checks that FolderShelfFragment registers with ResourceRefresher and FolderTreeManager while
 * added, and unregisters from both when removed. It reads each singleton's private listeners field
 * by reflection. The refresher's list must contain the fragment, and the tree manager's set must
 * shrink by exactly one. commitNow makes each attach and detach happen before the checks that
 * follow it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderTreeManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceRefresher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** A folder page listens to resource changes only while it is attached. */
@RunWith(RobolectricTestRunner.class)
public class FolderShelfFragmentTest {

    @Test
    public void aClosedFolderPageNoLongerListensToResourceChanges() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FolderInfo folder = new FolderInfo();
        folder.setCfid(7);
        folder.setFolderName("资料");
        FolderShelfFragment fragment = FolderShelfFragment.newInstance(folder, new ArrayList<Resource>(), null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Field field = ResourceRefresher.class.getDeclaredField("listeners");
        field.setAccessible(true);
        // The same list object is kept and checked again after removal, so the later assertion
        // sees the refresher's current listeners.
        List<?> listeners = (List<?>) field.get(ResourceRefresher.getInstance());
        assertTrue(listeners.contains(fragment));

        Field treeField = FolderTreeManager.class.getDeclaredField("listeners");
        treeField.setAccessible(true);
        Set<?> treeListeners = (Set<?>) treeField.get(FolderTreeManager.getInstance());
        // Only a size is recorded for the tree manager, taken while the fragment is attached; the
        // drop by one after removal is what shows it unregistered.
        int folderListeners = treeListeners.size();

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(listeners.contains(fragment));
        assertEquals(folderListeners - 1, treeListeners.size());
    }
}

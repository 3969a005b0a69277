/*
 * Checks that checkAndSync, run for a logged-in user already marked as synced, leaves
 * isSyncFinished true. The syncing flag is set to false first, so the outcome depends only on the
 * synced mark.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A check that finds nothing to send leaves the sync finished. */
@RunWith(RobolectricTestRunner.class)
public class ResourceSyncManagerTest {

    @Test
    public void aCheckForAnAlreadySyncedUserLeavesTheSyncFinished() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("7001");
        user.setLoginState(1);
        LoginManager.getInstance(context).saveUserInfo(user);
        ResourceSyncManager manager = ResourceSyncManager.getInstance();
        manager.syncing = false;
        // Marks the user as synced before the check, so the check finds nothing to send.
        manager.setSynced(context, true);
        manager.checkAndSync(context);
        assertTrue(manager.isSyncFinished(context));
    }
}

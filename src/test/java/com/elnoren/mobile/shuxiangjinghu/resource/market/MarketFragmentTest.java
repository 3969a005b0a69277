/*
 * Drives the whole add-to-folder flow from the resource market. The setup is a stubbed market page
 * holding one app, a stored folder with key "21" for the user, and a ResourceCloudService whose
 * binder is registered by hand. Tapping the item's ivNext opens a FolderMoveDialog, and picking
 * row 1 and pressing OK should store the app. The wait on dao.exists, followed by a folder count
 * of 1, shows the app stored once inside folder 21.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Adding an app from the resource market into a folder of the user's. */
@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void anAddedAppIsStoredInTheChosenFolder() throws Exception {
        // The market answer holds one app entry with key "a3", whose content repeats the id as aid
        // and appId and carries an empty logoUrl.
        server.respond("market.example", "market/folder", "{\"totalPage\":1,\"channelList\":["
                + "{\"cataid\":\"100000001\",\"key\":\"a3\",\"content\":{\"aid\":\"a3\",\"appId\":\"a3\","
                + "\"cataId\":\"100000001\",\"name\":\"报纸\",\"logoUrl\":\"\"}}]}");
        // Zeroes the static lastClickTime in ClickUtils, so a value left there by earlier tests
        // cannot affect the clicks below.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        UserInfo user = new UserInfo();
        user.setId("3001");
        user.setUnitId("u3");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        final ResourceDao2 dao = ResourceDao2.getInstance(RuntimeEnvironment.getApplication());
        // Clears this owner's rows, so the dialog's folder list and the final count see only what
        // this test writes.
        dao.deleteResources("3001", "u3");
        Resource folder = new Resource();
        folder.setOwner("3001");
        folder.setUnitId("u3");
        folder.setCataid(ResourceDao2.CATA_FOLDER);
        folder.setKey("21");
        folder.setCfid(-1L);
        // The folder's content cfid 21 matches its key, and 21 is the folder id queried at the
        // end.
        folder.setContent("{\"cfid\":21,\"folderName\":\"资料\"}");
        dao.insert(folder);
        // Creates the service directly and registers its binder for the ResourceCloudService
        // intent, so the app's bindService for that intent receives this instance's binder.
        Service cloud = Robolectric.buildService(ResourceCloudService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), ResourceCloudService.class),
                new ComponentName(RuntimeEnvironment.getApplication(), ResourceCloudService.class),
                cloud.onBind(new Intent()));

        ResourceMarketActivity market = Robolectric.setupActivity(ResourceMarketActivity.class);
        final ListView list = (ListView) market.findViewById(R.id.lvContent);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 1);
        // Builds the row view for position 0 from the adapter and clicks its ivNext, which should
        // open the dialog that ShadowDialog returns on the next line.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ivNext).performClick();
        final FolderMoveDialog dialog = (FolderMoveDialog) ShadowDialog.getLatestDialog();
        final ListView folders = (ListView) dialog.findViewById(R.id.listView);
        // Two rows are expected although only one folder was stored, and the test then clicks the
        // name of row 1, the second row.
        TestUtil.waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 2);
        folders.getAdapter().getView(1, null, folders).findViewById(R.id.tvName).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        // The app counts as stored once a row exists for owner "3001", unit "u3", key "a3" and
        // cataid "100000001".
        TestUtil.waitFor(() -> dao.exists("3001", "u3", "a3", "100000001"));
        assertEquals(1, dao.queryFolderResources("3001", "u3", 21).size());
    }
}

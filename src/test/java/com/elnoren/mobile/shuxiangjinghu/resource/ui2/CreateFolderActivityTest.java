/*
 * Opens the folder creation screen for a saved user and unit and switches the share choice from
 * public to private. It then enters the name "资料" and submits. The stubbed createFolder answer
 * returns folder "21", and the test waits until ResourceDao2 holds that folder under the user's
 * owner and unit ids, then expects the activity to be finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CreateFolderActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void createsAPrivateFolder() throws Exception {
        // The answer's msg is the new folder resource: cataid CATA_FOLDER, key "21", and content
        // with cfid 21 and the folder name, matching what exists checks below.
        server.respond("api.site.example", "apis/resource/createFolder.jspx", "{\"result\":1,\"msg\":{\"cataid\":\""
                + ResourceDao2.CATA_FOLDER + "\",\"key\":\"21\",\"content\":{\"cfid\":21,\"folderName\":\"资料\"}}}");
        UserInfo user = new UserInfo();
        user.setId("3001");
        user.setUnitId("u3");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        UnitInfo unit = new UnitInfo();
        unit.setId("u3");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUnitInfo(unit);

        final CreateFolderActivity activity = Robolectric.setupActivity(CreateFolderActivity.class);
        // The screen opens with the public option checked.
        assertTrue(((RadioButton) activity.findViewById(R.id.rbPublic)).isChecked());
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        // Clicking the rl_private row, rather than the radio button itself, must check rbPrivate
        // and set shareType to 2.
        activity.findViewById(R.id.rl_private).performClick();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbPrivate)).isChecked());
        assertEquals(2, activity.shareType);

        // Zeroed again so the value stored by the previous click does not carry into this one.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ((EditText) activity.findViewById(R.id.editGroupName)).setText("资料");
        activity.findViewById(R.id.btnRight).performClick();
        // The folder reaches ResourceDao2 only after the server's answer is handled, so the test
        // polls for it.
        TestUtil.waitFor(() -> ResourceDao2.getInstance(activity).exists("3001", "u3", "21", ResourceDao2.CATA_FOLDER));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Tests the profile edit fragment hosted in a plain FragmentActivity, with a saved user whose
 * name, phone, email, department and sex are filled in. The fragment's callback appends "saved" or
 * "cancelled" to ends, which is how the tests know an edit has finished. The tests cover a normal
 * save, and a phone change that goes out only after a confirmation dialog. They also cover an
 * unchanged form, a bad email, and a server refusal that leaves the stored profile as it was.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoEditFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private FragmentActivity activity;
    /**
     * Each callback adds one entry in order, so an empty list means editing has not ended.
     */
    private final List<String> ends = new ArrayList<String>();

    @Before
    public void setUp() {
        UserInfo me = new UserInfo();
        me.setId("1001");
        me.setRealName("张三");
        me.setPhone("13800138000");
        me.setEmail("zs@site.example");
        me.setDepartment("中文系");
        me.setSex(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(me);

        activity = Robolectric.setupActivity(FragmentActivity.class);
        UserInfoEditFragment fragment = new UserInfoEditFragment();
        fragment.setCallback(new UserInfoEditFragment.InfoEditCallback() {
            @Override
            public void onSaved() {
                ends.add("saved");
            }

            @Override
            public void onCancelled() {
                ends.add("cancelled");
            }
        });
        // commitNow attaches the fragment synchronously so its views exist, and idling the main
        // looper runs any work it posted on start.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int rowId) {
        // Every row holds an editInfo field of its own, so the lookup first narrows to the row.
        return (EditText) activity.findViewById(rowId).findViewById(R.id.editInfo);
    }

    @Test
    public void savesTheEditedProfile() throws Exception {
        server.respond("accounts.example", "apis/user/updateUser", "{\"result\":1,\"msg\":\"修改成功\"}");

        field(R.id.infoRealName).setText("张小三");
        field(R.id.infoDepartment).setText("历史系");
        activity.findViewById(R.id.changeSubmit).performClick();
        // Saving is asynchronous, and the first callback entry marks its end.
        TestUtil.waitFor(() -> !ends.isEmpty());

        UserInfo saved = LoginManager.getInstance(activity).getCurrentUser();
        assertEquals("张小三", saved.getRealName());
        assertEquals("历史系", saved.getDepartment());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The wait indicator is hidden again once the save completes.
        assertEquals(View.GONE, activity.findViewById(R.id.pbWait).getVisibility());
    }

    /** The view of the dialog showing the text, or null. */
    private static TextView find(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string
        // exactly; it returns null when nothing in the tree matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aNewPhoneIsSavedOnlyAfterConfirming() throws Exception {
        server.respond("accounts.example", "apis/user/updateUser", "{\"result\":1,\"msg\":\"修改成功\"}");

        field(R.id.infoPhone).setText("13900139000");
        activity.findViewById(R.id.changeSubmit).performClick();
        // The confirmation appears before any request, and the stored phone is still the old one
        // until it is confirmed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        View content = confirm.getWindow().getDecorView();
        assertTrue(find(content, "请确认您修改的手机号是否正确") != null);
        assertEquals("13800138000", LoginManager.getInstance(activity).getCurrentUser().getPhone());

        // Tapping the dialog's confirm text sends the update.
        find(content, "确定").performClick();
        TestUtil.waitFor(() -> !ends.isEmpty());
        assertEquals("13900139000", LoginManager.getInstance(activity).getCurrentUser().getPhone());
        // Only the phone was edited, so the real name keeps its saved value.
        assertEquals("张三", LoginManager.getInstance(activity).getCurrentUser().getRealName());
    }

    @Test
    public void checksTheFormAndKeepsTheProfileWhenTheServerRefuses() throws Exception {
        server.respond("accounts.example", "apis/user/updateUser", "{\"result\":0,\"errorMsg\":\"姓名不合法\"}");

        // nothing changed: editing ends without a request
        activity.findViewById(R.id.changeSubmit).performClick();
        // With nothing changed, "saved" is added at once on the click, with no wait and no
        // request.
        assertEquals("saved", ends.get(0));

        field(R.id.infoEmail).setText("not-a-mail");
        activity.findViewById(R.id.changeSubmit).performClick();
        // A malformed email is refused on the device with a toast, and no callback fires.
        assertEquals(activity.getString(R.string.please_input_your_email_correctly),
                ShadowToast.getTextOfLatestToast());

        field(R.id.infoEmail).setText("zs@site.example");
        field(R.id.infoRealName).setText("#");
        activity.findViewById(R.id.changeSubmit).performClick();
        // The server's refusal is shown in an alert dialog rather than a toast, so the test waits
        // for that dialog to appear.
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("姓名不合法", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("张三", LoginManager.getInstance(activity).getCurrentUser().getRealName());
        // Only the first "saved" entry is present, so the refused save ended neither with saved
        // nor cancelled.
        assertTrue(ends.size() == 1);
    }
}

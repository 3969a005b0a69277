/*
 * Exercises PersonDescriptionEditActivity, which takes a UserInfo from the "userInfo" entry of an
 * "args" bundle. It edits the user's department field as the description and posts it to the
 * user-update endpoint. A successful save finishes with RESULT_OK and the new user under
 * "newUserInfo". The cases also cover the full path from the profile screen, an activity opened
 * without a user, unchanged text and a server refusal.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.PersonProfileActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PersonDescriptionEditActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * The department given here is the stored description that the refusal case enters again to
     * get the unchanged-text tip.
     */
    private static PersonDescriptionEditActivity open() {
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setRealName("张三");
        user.setDepartment("热爱阅读");
        Bundle args = new Bundle();
        args.putSerializable("userInfo", user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDescriptionEditActivity.class);
        intent.putExtra("args", args);
        return Robolectric.buildActivity(PersonDescriptionEditActivity.class, intent).setup().get();
    }

    /**
     * Types into the text field and clicks the right-hand button, which acts as save in every case
     * here.
     */
    private static void save(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.editName)).setText(text);
        activity.findViewById(R.id.btnRight).performClick();
    }

    @Test
    public void savesTheNewDescription() throws Exception {
        server.respond("accounts.example", "apis/user/updateUser", "{\"result\":1}");
        final PersonDescriptionEditActivity activity = open();

        save(activity, "张三");
        // Finishing shows that the server's answer was handled; only then are the result code and
        // intent read.
        TestUtil.waitFor(() -> activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserInfo saved = (UserInfo) shadowOf(activity).getResultIntent().getBundleExtra("args")
                .getSerializable("newUserInfo");
        assertEquals("张三", saved.getDepartment());
    }

    @Test
    public void theProfilesOwnInfoSetsAFirstDescriptionAndKeepsIt() throws Exception {
        server.respond("accounts.example", "apis/user/updateUser", "{\"result\":1}");
        UserInfo me = new UserInfo();
        me.setId("1001");
        me.setLoginState(1);
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null); // kept from another test
        // The stored user has login state 1 and no department, so the screens below start from an
        // empty description.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(me);
        Activity profile = Robolectric.setupActivity(PersonProfileActivity.class);
        // Each screen change is replayed by hand: click, take the started intent from the shadow,
        // then build the next activity from it.
        profile.findViewById(R.id.ivAvatar).performClick();
        Activity info = Robolectric.buildActivity(ContainerFragmentActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.tvDescription).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        final Activity activity = Robolectric.buildActivity(PersonDescriptionEditActivity.class, edit).setup().get();

        save(activity, "爱读书");
        TestUtil.waitFor(activity::isFinishing);
        // The editor's result is delivered to the info screen by hand, and the stored department
        // is read back only after that delivery.
        shadowOf(info).receiveResult(edit, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());

        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null); // read back as stored
        assertEquals("爱读书", LoginManager.getInstance(activity).getCurrentUser().getDepartment());
    }

    @Test
    public void withoutAUserConfirmSendsNothing() throws Exception {
        // Started with no extras, so there is no user: the save click must neither finish the
        // activity nor show the progress bar.
        Activity activity = Robolectric.setupActivity(PersonDescriptionEditActivity.class);

        save(activity, "爱读书");
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.pbWait).getVisibility());
    }

    @Test
    public void refusesAnUnchangedDescriptionAndShowsServerErrors() throws Exception {
        server.respond("accounts.example", "apis/user/updateUser", "{\"result\":0,\"errorMsg\":\"简介含有敏感词\"}");
        final PersonDescriptionEditActivity activity = open();

        // Entering the stored text again gives the description_edit_tip toast at once, and the
        // progress bar stays hidden.
        save(activity, "热爱阅读");
        assertEquals(activity.getString(R.string.description_edit_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pbWait).getVisibility());

        // New text reaches the server, whose result 0 and errorMsg appear as a toast; the activity
        // stays open and the save button is clickable again.
        save(activity, "爱跑步");
        TestUtil.waitFor(() -> "简介含有敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btnRight).isClickable());
    }
}

/*
 * Opens PersonAboutActivity for another user's profile after clearing the signed-in user, and
 * checks that the progress spinner is hidden once setup ends. The profile and the top-bar flag
 * travel in a bundle under the "data" extra.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserActivesFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /** Without a signed-in user no flower counts are asked for, so no spinner waits for them. */
    @Test
    public void withoutASignedInUserNoSpinnerStays() throws Exception {
        // forget a user that an earlier test left in the shared LoginManager
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).removeUser(null);
        // Only uid, puid and name are filled, and no server answers are registered in this case.
        UserProfile profile = new UserProfile();
        profile.setUid("2001");
        profile.setPuid("p2001");
        profile.setName("李四");
        Bundle args = new Bundle();
        args.putSerializable("user", profile);
        args.putBoolean("isShowTopBar", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonAboutActivity.class)
                .putExtra("data", args);
        // The spinner is read right after setup with no wait, so any spinner shown during creation
        // must already be hidden again.
        PersonAboutActivity activity = Robolectric.buildActivity(PersonAboutActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.pbWait).getVisibility());
    }
}

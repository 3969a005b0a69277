/*
 * Adds PersonInfoFragment for uid 2001 to a bare activity and waits until the profile from the
 * user-profile endpoint fills the name field. It then checks that the school name from the answer
 * appears in the unit field. In this answer the profile sits under "msg", not "data".
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void theLoadedProfileShowsTheUnit() throws Exception {
        server.respond("api.site.example", "apis/user/userProfile.jspx",
                "{\"result\":1,\"msg\":{\"name\":\"张三\",\"schoolname\":\"第一中学\",\"dept\":\"语文组\"}}");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putString("uid", "2001");
        PersonInfoFragment fragment = new PersonInfoFragment();
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's views can be looked up on the
        // next lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final TextView name = (TextView) activity.findViewById(R.id.tvName);
        TestUtil.waitFor(() -> "张三".equals(name.getText().toString()));
        assertEquals("第一中学", ((TextView) activity.findViewById(R.id.tvUnit)).getText().toString());
    }
}

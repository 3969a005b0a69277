/*
 * One test that logs a user in and wraps NoteBatchEditFragment in a container intent through
 * FragmentHost. It starts FragmentContainerActivity with that intent and checks the labels of the
 * move and delete buttons, reaching the fragment only through the container.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Batch edit of the notebooks, opened as the notebook list opens it. */
@RunWith(RobolectricTestRunner.class)
public class NoteBatchEditFragmentTest {

    @Test
    public void theMoveAndDeleteButtonsAreLabelled() {
        UserInfo user = new UserInfo();
        user.setId("3007");
        user.setLoginState(1);
        // The login is saved before the activity starts.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        // The inner intent names the fragment class as its component, and toContainerIntent turns
        // it into an intent for the container activity.
        Intent intent = FragmentHost.toContainerIntent(RuntimeEnvironment.getApplication(),
                new Intent(RuntimeEnvironment.getApplication(), NoteBatchEditFragment.class));
        Activity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        assertEquals("移动", ((TextView) activity.findViewById(R.id.tvMove)).getText().toString());
        assertEquals("删除", ((TextView) activity.findViewById(R.id.tvDelete)).getText().toString());
    }
}

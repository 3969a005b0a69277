/*
 * Checks that CurrentUserAuthManager loads the saved user's role through the activity's loader
 * manager and keeps it: the rule's server answers the role request with role 3, and the test polls
 * until the manager holds a result.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CurrentUserAuthManagerTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void loadsTheRoleOfTheCurrentUser() throws Exception {
        server.respond("api.site.example", "apis/user/operationAuth.jspx",
                "{\"result\":1,\"msg\":{\"operationAuth\":{\"role\":3}}}");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        UserInfo user = new UserInfo();
        user.setId("1001");
        // The user is saved before loadUserAuth, so a current login exists when the load starts.
        LoginManager.getInstance(activity).saveUserInfo(user);

        final CurrentUserAuthManager manager = CurrentUserAuthManager.getInstance(activity);
        manager.loadUserAuth(activity.getSupportLoaderManager());
        // The result is not there when loadUserAuth returns, so it is polled for.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.getCurrentUserAuth() != null;
            }
        });
        assertEquals(3, manager.getCurrentUserAuth().getRole());
    }
}

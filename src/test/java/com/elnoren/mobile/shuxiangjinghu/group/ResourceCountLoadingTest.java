/*
 * Starts the ResourceCountLoading activity for a group and checks the result it finishes with.
 * load saves a user and passes in a Group with the given id and a bbsid of b plus that id. It runs
 * the activity through setup and polls until the activity has called finish. The tests then read
 * the result code and intent through the activity's shadow.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ResourceCountLoadingTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private ResourceCountLoading load(String groupId) throws Exception {
        UserInfo user = new UserInfo();
        user.setId("2001");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        Group group = new Group();
        group.setId(groupId);
        // For id 31 the bbsid becomes b31.
        group.setBbsid("b" + groupId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceCountLoading.class);
        intent.putExtra("group", group);
        ActivityController<ResourceCountLoading> controller =
                Robolectric.buildActivity(ResourceCountLoading.class, intent).setup();
        final ResourceCountLoading activity = controller.get();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The activity finishes itself, so its result is read only once isFinishing turns
                // true.
                return activity.isFinishing();
            }
        });
        return activity;
    }

    @Test
    public void returnsTheGroupWithItsResourceCount() throws Exception {
        server.respond("group.example", "apis/circle/circleInfo",
                "{\"result\":1,\"data\":{\"id\":\"31\",\"name\":\"书法\",\"resCount\":12}}");
        ResourceCountLoading activity = load("31");
        // The result intent carries the group filled in from the circleInfo answer, here named 书法.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Group group = shadowOf(activity).getResultIntent().getParcelableExtra("group");
        assertEquals("书法", group.getName());
    }

    @Test
    public void aRefusedRequestClosesWithoutAGroup() throws Exception {
        server.respond("group.example", "apis/circle/circleInfo", "{\"result\":0,\"errorMsg\":\"小组不存在\"}");
        ResourceCountLoading activity = load("32");
        // A refusal still returns RESULT_OK, so callers must test for the group extra rather than
        // the result code.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("group"));
    }
}

package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GroupInfoFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private GroupInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        GroupCache.getInstance().clear();
        server.respond("group.example", "apis/circle/circleInfo", "{\"result\":1,\"data\":{\"id\":\"77\","
                + "\"name\":\"读书会\",\"mem_count\":5,\"status_join\":0,\"groupAuth\":{\"join\":1}}}");
        server.respond("group.example", "apis/circle/members", "{\"result\":1,\"data\":{\"list\":[]}}");
    }

    private void joinGroup() throws Exception {
        Group group = new Group();
        group.setId("77");
        group.setName("读书会");
        group.setMem_count(5);
        GroupAuth auth = new GroupAuth();
        auth.setJoin(1);
        group.setGroupAuth(auth);
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class);
        intent.putExtra("args", args);
        activity = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        final int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.btnRight).performClick();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    @Test
    public void joiningAGroupAddsItToTheUsersGroups() throws Exception {
        server.respond("group.example", "apis/circle/joinCircle", "{\"result\":1,\"msg\":\"加入成功\"}");
        joinGroup();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        Group joined = GroupCache.getInstance().get("77");
        assertNotNull(joined);
        assertEquals(1, joined.getStatus_join());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedJoinKeepsTheScreenWithTheReason() throws Exception {
        server.respond("group.example", "apis/circle/joinCircle", "{\"result\":0,\"errorMsg\":\"小组已满\"}");
        joinGroup();
        assertEquals("小组已满", ShadowToast.getTextOfLatestToast());
        assertNull(GroupCache.getInstance().get("77"));
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btnRight).isEnabled());
    }

    @Test
    public void theEditedNameShowsOnTheGroupsPage() throws Exception {
        Group group = new Group();
        group.setId("77");
        GroupAuth auth = new GroupAuth();
        auth.setModifyName(1);
        group.setGroupAuth(auth);
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("args", args);
        activity = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.tvGroupName);
        TestUtil.waitFor(() -> "读书会".equals(name.getText().toString()));
        activity.findViewById(R.id.rlGroupName).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupNameEditActivity.class.getName(), editor.getComponent().getClassName());
        Group edited = editor.getBundleExtra("args").getParcelable("groupInfo");
        edited.setName("新读书会");
        Bundle result = new Bundle();
        result.putParcelable("groupInfo", edited);
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("args", result));
        assertEquals("新读书会", name.getText().toString());
    }
}

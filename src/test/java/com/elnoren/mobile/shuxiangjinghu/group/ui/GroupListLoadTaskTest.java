package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class GroupListLoadTaskTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /** A further page of joined groups is added to those already loaded. */
    @Test
    public void appendedPageKeepsTheJoinedGroupsLoadedBefore() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        server.respond("group.example", "apis/folder/circleFolders", "{\"result\":1,\"data\":{\"list\":[]}}");
        server.respond("group.example", "apis/circle/myCircles",
                "{\"result\":1,\"data\":{\"allCount\":2,\"list\":[{\"id\":\"11\",\"name\":\"读书会\"}]}}");
        GroupHomeActivity home = Robolectric.buildActivity(GroupHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupHomeActivity.class)).setup().get();
        final GroupListFragment3 groups = (GroupListFragment3) home.getSupportFragmentManager().getFragments().get(0);
        TestUtil.waitFor(() -> !groups.isRequesting);

        new GroupListLoadTask(groups, true).onPostExecute(GroupListParser.parseGroups(
                "{\"result\":1,\"data\":{\"allCount\":2,\"list\":[{\"id\":\"11\",\"name\":\"读书会\"}]}}"));
        new GroupListLoadTask(groups, true).onPostExecute(GroupListParser.parseGroups(
                "{\"result\":1,\"data\":{\"allCount\":2,\"list\":[{\"id\":\"12\",\"name\":\"摄影社\"}]}}"));

        assertEquals(2, groups.joinedGroups.size());
        assertEquals("12", groups.joinedGroups.get(1).getId());
    }
}

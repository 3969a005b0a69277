package com.elnoren.mobile.shuxiangjinghu.group.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupDynamicItemView;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GroupListFragmentTest {

    private static final String TREE = "{\"result\":1,\"data\":["
            + "{\"id\":\"5\",\"name\":\"课程\",\"isFolder\":1,\"list\":["
            + "{\"id\":\"21\",\"name\":\"高数\"},{\"id\":\"22\",\"name\":\"英语\"},{\"id\":\"23\",\"name\":\"物理\"}]},"
            + "{\"id\":\"11\",\"name\":\"读书会\"}]}";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private GroupListActivity activity;
    private GroupListFragment fragment;

    @Before
    public void setUp() {
        // the account service that the list binds to, as the system would run it
        Application app = RuntimeEnvironment.getApplication();
        AccountService service = Robolectric.setupService(AccountService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AccountService.class),
                new ComponentName(app, AccountService.class), service.onBind(null));
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        GroupManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        fragment = (GroupListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        waitForLoad();
    }

    private void waitForLoad() throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !GroupManager.getInstance(activity).isLoading();
            }
        });
    }

    private void click(String name) {
        // the list drops clicks that follow each other within 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        ListView list = (ListView) activity.findViewById(R.id.lv_group);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Group && name.equals(((Group) item).getName())) {
                fragment.onItemClick(list, null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void showsTheLoadedGroupTree() throws Exception {
        server.respond("group.example", "apis/circle/myCircles", TREE);
        open();
        assertEquals(2, fragment.groupList.size());
        assertEquals("课程", fragment.groupList.get(0).getName());
        assertEquals("读书会", fragment.groupList.get(1).getName());
    }

    @Test
    public void openingAFolderShowsItsGroupsAndAGroupOpensItsTopicList() throws Exception {
        server.respond("group.example", "apis/circle/myCircles", TREE);
        open();
        click("课程");
        assertEquals(3, fragment.groupList.size());
        assertEquals("高数", fragment.groupList.get(0).getName());
        click("英语");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("22", started.getStringExtra("groupId"));
    }

    @Test
    public void aGroupDynamicIsShownAsARowOfTheListWithItsAttachment() throws Exception {
        server.respond("group.example", "apis/circle/myCircles", TREE);
        server.respond("group.example", "apis/dynamic/dynamicList", "{\"result\":1,\"data\":{\"page\":1,\"pageCount\":1,"
                + "\"list\":[{\"type\":1,\"createId\":\"3001\",\"topic\":{\"id\":7,\"title\":\"读书笔记\","
                + "\"createrId\":3001,\"createrName\":\"小林\",\"attachment\":[{\"attachmentType\":22,"
                + "\"att_bookroom\":{\"userName\":\"小林\"}}]},\"circle\":{\"id\":11,\"name\":\"读书会\"}}]}}");
        open();
        final ListView list = (ListView) activity.findViewById(R.id.lv_group);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the user scrolls down to the feed below the groups
                list.setSelection(list.getCount() - 1);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (list.getChildAt(i) instanceof GroupDynamicItemView) {
                        TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_note_title);
                        TextView room = (TextView) list.getChildAt(i).findViewById(R.id.tvTitle);
                        if (title.isShown() && "读书笔记".equals(title.getText().toString())) {
                            return room.isShown() && "小林的书房".equals(room.getText().toString());
                        }
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aFailedRefreshKeepsTheGroupsAndOffersAReload() throws Exception {
        server.respond("group.example", "apis/circle/myCircles", TREE);
        open();
        server.respond("group.example", "apis/circle/myCircles", "{\"result\":0,\"errorMsg\":\"busy\"}");
        GroupManager.getInstance(activity).loadGroups(activity, GroupManager.LoadMode.REFRESH);
        waitForLoad();
        assertEquals(2, fragment.groupList.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reload).getVisibility());
        assertNotNull(GroupManager.getInstance(activity).findGroup("11"));
    }
}

/*
 * Exercises the group list screen end to end under Robolectric with a stubbed API. setUp binds the
 * account service, stores a logged-in user and clears the shared GroupManager. open starts
 * GroupListActivity, takes its GroupListFragment from flContainer and waits until GroupManager
 * stops loading. The tests then walk the loaded tree through the fragment's groupList and its
 * ListView, follow the right-hand menus and popups, and check the started intents. Activity
 * results are fed back by hand so that reloads after a new folder, a scan or a move can be
 * observed. Every server answer is set before the request that reads it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddGroupByQRCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupDynamicItemView;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.main.ui.MainTabActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.google.zxing.client.android.CaptureActivity2;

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

    /**
     * A two-level tree: folder 课程 (id 5, isFolder 1) holding groups 21, 22 and 23, then group 读书会
     * (id 11) at top level.
     */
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
        // GroupManager comes from getInstance and outlives a single test, so it is cleared before
        // any list loads.
        GroupManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    private void open() throws Exception {
        // setup runs create, start and resume, and waitForLoad then waits for the group load to
        // finish.
        activity = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        fragment = (GroupListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        waitForLoad();
    }

    private void waitForLoad() throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done when GroupManager reports no load in progress, whether that load succeeded
                // or failed.
                return !GroupManager.getInstance(activity).isLoading();
            }
        });
    }

    private void click(String name) {
        // the list drops clicks that follow each other within 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        ListView list = (ListView) activity.findViewById(R.id.lv_group);
        // Rows are matched by Group name, and rows whose item is not a Group are skipped by the
        // instanceof check.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Group && name.equals(((Group) item).getName())) {
                // Calls the fragment's handler directly with a null view; position and id are both
                // the list index.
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
        // Only the top level is listed: folder 课程 first, then group 读书会, in the server's order.
        assertEquals(2, fragment.groupList.size());
        assertEquals("课程", fragment.groupList.get(0).getName());
        assertEquals("读书会", fragment.groupList.get(1).getName());
    }

    @Test
    public void openingAFolderShowsItsGroupsAndAGroupOpensItsTopicList() throws Exception {
        server.respond("group.example", "apis/circle/myCircles", TREE);
        open();
        // Opening a folder replaces groupList with its three children, so index 0 becomes 高数.
        click("课程");
        assertEquals(3, fragment.groupList.size());
        assertEquals("高数", fragment.groupList.get(0).getName());
        click("英语");
        // 英语 is group 22, so its topic list is started with groupId 22.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("22", started.getStringExtra("groupId"));
    }

    @Test
    public void aGroupDynamicIsShownAsARowOfTheListWithItsAttachment() throws Exception {
        server.respond("group.example", "apis/circle/myCircles", TREE);
        // One feed entry: a topic of group 11 with a single attachment of type 22 whose
        // att_bookroom names the user 小林.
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
                // Only rows that are laid out are children, so the search runs again after each
                // scroll, and the poll repeats until the feed row appears.
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (list.getChildAt(i) instanceof GroupDynamicItemView) {
                        TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_note_title);
                        TextView room = (TextView) list.getChildAt(i).findViewById(R.id.tvTitle);
                        if (title.isShown() && "读书笔记".equals(title.getText().toString())) {
                            // The attachment's title is the user name plus 的书房, so 小林 gives 小林的书房.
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
        // The second answer fails; the refresh must keep the two groups already loaded, show the
        // reload view and still find group 11.
        GroupManager.getInstance(activity).loadGroups(activity, GroupManager.LoadMode.REFRESH);
        waitForLoad();
        assertEquals(2, fragment.groupList.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reload).getVisibility());
        assertNotNull(GroupManager.getInstance(activity).findGroup("11"));
    }

    /** The 小组 tab of the main screen, loaded, and its menu item tapped. */
    private MainTabActivity openGroupTabMenu(String item) throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Runs the main looper's posted tasks before the tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.tabHost), "小组");
        // The tab's fragment is a container, and the list fragment is its first child fragment.
        Fragment container = main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAB_GROUP);
        fragment = (GroupListFragment) container.getChildFragmentManager().getFragments().get(0);
        // Waits both for loading to end and for TREE's two top-level entries, so that the menu
        // acts on a loaded list.
        TestUtil.waitFor(() -> !GroupManager.getInstance(main).isLoading() && fragment.groupList.size() == 2);
        fragment.getView().findViewById(R.id.btnRight).performClick();
        // btnRight shows a popup, and the item is found by its text in the most recent popup.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
        return main;
    }

    private static void tap(View view, String text) {
        // Depth-first: every TextView whose text matches is clicked, not only the first, and the
        // search goes on inside any ViewGroup.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void aNewFolderReloadsTheGroupTab() throws Exception {
        server.respond("group.example", "apis/circle/myCircles", TREE);
        MainTabActivity main = openGroupTabMenu("新建文件夹");
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupFolderEditorActivity.class.getName(), editor.getComponent().getClassName());
        // TREE.substring(20) drops the 20-character prefix up to and including the opening bracket
        // of data. The new folder therefore comes before TREE's two entries, giving three
        // top-level items with 新文件夹 first.
        server.respond("group.example", "apis/circle/myCircles", "{\"result\":1,\"data\":["
                + "{\"id\":\"6\",\"name\":\"新文件夹\",\"isFolder\":1,\"list\":[]}," + TREE.substring(20));
        // The editor's RESULT_OK is fed back to the main activity by hand, and the reload it
        // triggers brings in the third entry.
        shadowOf(main).receiveResult(editor, Activity.RESULT_OK, new Intent());
        TestUtil.waitFor(() -> fragment.groupList.size() == 3);
        assertEquals("新文件夹", fragment.groupList.get(0).getName());
    }

    @Test
    public void aScannedGroupCodeOpensTheGroupToJoin() throws Exception {
        server.respond("group.example", "apis/circle/myCircles", TREE);
        MainTabActivity main = openGroupTabMenu("扫一扫");
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity2.class.getName(), scan.getComponent().getClassName());
        // The scanned text is passed on unchanged in the same CaptureIsbn extra.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "GROUP:d=00"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddGroupByQRCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GROUP:d=00", next.getStringExtra("CaptureIsbn"));
    }

    @Test
    public void groupsMovedInTheEditorReloadTheList() throws Exception {
        server.respond("group.example", "apis/circle/myCircles", TREE);
        // Answers the move request that the editor sends once a target folder is picked.
        server.respond("group.example", "apis/folder/moveCircle", "{\"result\":1}");
        open();
        activity.findViewById(R.id.btnRight).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The editor is started from the very intent the list sent, so it gets the same extras.
        final GroupListEditorActivity editor = Robolectric.buildActivity(GroupListEditorActivity.class, edit).setup().get();
        ListView targets = (ListView) editor.findViewById(R.id.lvFolder);
        // Picks position 1 of the folder list as the move target, after which the editor finishes
        // on its own.
        targets.performItemClick(null, 1, 1);
        TestUtil.waitFor(editor::isFinishing);
        // In the reloaded tree 读书会 has moved into 课程, leaving one top-level entry.
        server.respond("group.example", "apis/circle/myCircles", "{\"result\":1,\"data\":["
                + "{\"id\":\"5\",\"name\":\"课程\",\"isFolder\":1,\"list\":[{\"id\":\"11\",\"name\":\"读书会\"}]}]}");
        // Hands the finished editor's own result code and intent back to the list activity, which
        // then reloads.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestUtil.waitFor(() -> fragment.groupList.size() == 1);
    }

    @Test
    public void aNewTopicOpensTheGroupLastForwardedTo() throws Exception {
        server.respond("group.example", "apis/circle/myCircles", TREE);
        Group group = new Group();
        group.setId("11");
        group.setName("读书会");
        // Records group 11 as the last forward target before the list opens.
        new ForwardHistoryHelper().forwardGroup(RuntimeEnvironment.getApplication(), group);
        open();
        activity.findViewById(R.id.btnRight2).performClick();
        // Polled, because the test does not assume the activity is started within the click
        // itself.
        TestUtil.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("11", started.getStringExtra("groupId"));
    }
}

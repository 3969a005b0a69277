/*
 * Opens TopicListActivity for a group against a stubbed API and follows what a user does there:
 * reading topics, writing and editing one, opening a resource folder, deleting a topic folder or a
 * topic, and loading a second page. Each test stores a user, answers the group's info and list
 * requests, starts the activity with a groupId and polls until the expected text is on screen.
 * find locates shown views by type and text. Rows are reached by walking up from their text to the
 * ancestor that takes clicks or long clicks. Popups and dialogs are reached through Robolectric's
 * latest-popup and latest-dialog records.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateTopicActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupResourceActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyView;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /** The topics that the group's topic list holds. */
    @SuppressWarnings("unchecked")
    private static List<Topic> topics(TopicListActivity activity) throws Exception {
        // getDeclaredField sees only fields declared on the fragment's own runtime class, not
        // those of its superclasses, and setAccessible lets the private list be read.
        Field field = activity.topicFragment.getClass().getDeclaredField("topicList");
        field.setAccessible(true);
        return (List<Topic>) field.get(activity.topicFragment);
    }

    @Test
    public void opensTheGroupAndShowsItsTopics() throws Exception {
        // hasRecs is 0 here, unlike the groups opened by openGroupWithResources.
        server.respond("group.example", "apis/circle/circleInfo",
                "{\"result\":1,\"data\":{\"id\":\"41\",\"bbsid\":\"b41\",\"name\":\"摄影社\",\"hasRecs\":0}}");
        server.respond("group.example", "apis/topic/topicList",
                "{\"result\":1,\"data\":{\"list\":[{\"id\":5,\"title\":\"第一次外拍\"}]}}");
        UserInfo user = new UserInfo();
        user.setId("2041");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class);
        intent.putExtra("groupId", "41");
        intent.putExtra("bbsId", "b41");
        intent.putExtra("name", "摄影社");
        final TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // topicFragment may still be null on early polls, so it is checked before
                // reflection reads its list.
                return activity.topicFragment != null && topics(activity).size() == 1;
            }
        });
        // The group object holds the name from the circleInfo answer.
        assertEquals("摄影社", activity.group.getName());
        assertEquals("第一次外拍", topics(activity).get(0).getTitle());
    }

    private static View find(View view, Class<?> type, String text) {
        // A match must be of the type, carry the text when text is non-null, and be shown, meaning
        // it and every ancestor are visible. The text check casts to TextView, so a non-null text
        // needs a TextView type such as Button.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))
                && view.isShown()) {
            return view;
        }
        // Depth-first in child order; the first match wins, and null means no shown view matched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aMemberWritesAndEditsTopicsFromTheTopicPage() throws Exception {
        // Unlike the first test, the info carries status_join 1 and the user is saved with
        // loginState 1.
        server.respond("group.example", "apis/circle/circleInfo", "{\"result\":1,\"data\":"
                + "{\"id\":\"41\",\"bbsid\":\"b41\",\"name\":\"摄影社\",\"hasRecs\":0,\"status_join\":1}}");
        server.respond("group.example", "apis/topic/topicList",
                "{\"result\":1,\"data\":{\"list\":[{\"id\":5,\"title\":\"第一次外拍\"}]}}");
        server.respond("group.example", "apis/topic/topicBody",
                "{\"result\":1,\"data\":{\"id\":5,\"title\":\"第一次外拍\",\"text_content\":\"周六集合\"}}");
        UserInfo user = new UserInfo();
        user.setId("2041");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class).putExtra("groupId", "41");
        final TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        TestUtil.waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, "第一次外拍") != null);

        // 发话题 starts CreateTopicActivity with an args bundle whose groupInfo is the opened group,
        // id 41.
        find(activity.getWindow().getDecorView(), Button.class, "发话题").performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateTopicActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("41", ((Group) create.getBundleExtra("args").getParcelable("groupInfo")).getId());

        View row = find(activity.getWindow().getDecorView(), TextView.class, "第一次外拍");
        // Climbs from the title text to the first ancestor with a click listener, which is the
        // row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // TopicBodyActivity is built from the intent the row click started, and it shows the body
        // 周六集合 from the topicBody answer.
        final TopicBodyActivity body = Robolectric.buildActivity(TopicBodyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestUtil.waitFor(() -> find(body.getWindow().getDecorView(), TextView.class, "周六集合") != null);
        // The long-press menu on the body view offers 编辑, which opens CreateTopicActivity with
        // topic 5 in args.
        find(body.getWindow().getDecorView(), TopicBodyView.class, null).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), Button.class, "编辑").performClick();
        Intent edit = shadowOf(body).getNextStartedActivity();
        assertEquals(CreateTopicActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(5, ((Topic) edit.getBundleExtra("args").getParcelable("topic")).getId());
    }

    @Test
    public void theTopicPageShowsTheGroupsFoldersAndATapOpensOne() throws Exception {
        server.respond("group.example", "apis/circle/circleInfo", "{\"result\":1,\"data\":"
                + "{\"id\":\"41\",\"bbsid\":\"b41\",\"name\":\"摄影社\",\"hasRecs\":0,\"groupAuth\":{}}}");
        server.respond("group.example", "apis/topic/topicList", "{\"result\":1,\"data\":{\"list\":[]}}");
        // The folder's content is a JSON string nested inside the JSON, with cfid 7 and folderName
        // 样片; the inner quotes need one more level of backslashes.
        server.respond("group.example", "apis/resource/folderResources", "{\"result\":1,\"data\":["
                + "{\"id\":\"7\",\"cataid\":\"100000017\",\"content\":\"{\\\"cfid\\\":7,\\\"folderName\\\":\\\"样片\\\"}\"}]}");
        UserInfo user = new UserInfo();
        user.setId("2041");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class).putExtra("groupId", "41");
        final TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        // The topics too, so that no work of this page reaches the next test.
        TestUtil.waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, "样片") != null
                && find(activity.getWindow().getDecorView(), TextView.class, "还没有话题") != null);

        View row = find(activity.getWindow().getDecorView(), TextView.class, "样片");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupResourceActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row opens GroupResourceActivity with the folder Resource, id 7, as the folder
        // extra.
        assertEquals("7", ((Resource) open.getParcelableExtra("folder")).getId());
        // On a device the folder reaches the resource page through a Parcel.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(open.getParcelableExtra("folder"), 0);
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0);
        // Reads with the class loader of Resource, so the Parcel can create the stored class.
        Resource folder = parcel.readParcelable(Resource.class.getClassLoader());
        parcel.recycle();
        // After the round trip the contents still come back as a FolderInfo named 样片, and no
        // sub-resource is carried.
        assertEquals("样片", ((FolderInfo) folder.getContents()).getFolderName());
        assertNull(folder.getSubResource());
    }

    /** A group with resources: its page opens on the topic tab, with the given first page of topics. */
    private static TopicListActivity openGroupWithResources(ApiServerRule server, String firstPage) throws Exception {
        // hasRecs 1, with delTopicFolder 1 in groupAuth; folders and top topics are answered
        // empty, so only the given first page fills the list.
        server.respond("group.example", "apis/circle/circleInfo", "{\"result\":1,\"data\":"
                + "{\"id\":\"42\",\"bbsid\":\"b42\",\"name\":\"书法社\",\"hasRecs\":1,\"groupAuth\":{\"delTopicFolder\":1}}}");
        server.respond("group.example", "apis/resource/folders", "{\"result\":1,\"data\":[]}");
        server.respond("group.example", "apis/topic/topTopics", "{\"result\":1,\"data\":{\"list\":[]}}");
        server.respond("group.example", "apis/topic/topicList", firstPage);
        UserInfo user = new UserInfo();
        user.setId("2042");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class).putExtra("groupId", "42");
        final TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        // Every caller's first page has a topic titled 第一页, so its appearance marks the first page
        // as shown.
        TestUtil.waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, "第一页") != null);
        return activity;
    }

    @Test
    public void aDeletedTopicFolderLeavesTheGroupPage() throws Exception {
        // Besides the topic 第一页, the first page lists one topic folder, 作品集 (id 9).
        final TopicListActivity activity = openGroupWithResources(server, "{\"result\":1,\"data\":{\"page\":1,"
                + "\"pageCount\":1,\"folder_list\":[{\"id\":9,\"name\":\"作品集\"}],\"list\":[{\"id\":5,\"title\":\"第一页\"}]}}");
        server.respond("group.example", "apis/resource/folder", "{\"result\":1,\"msg\":\"删除成功\"}");
        View row = find(activity.getWindow().getDecorView(), TextView.class, "作品集");
        // Climbs to the first long-clickable ancestor, the row that owns the long-press menu.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), TextView.class, "删除").performClick();
        // The confirmation dialog's 确定 button sends the folder delete, answered above with
        // success.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "确定").performClick();
        // The folder row disappearing from the page shows that the delete went through.
        TestUtil.waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, "作品集") == null);
    }

    @Test
    public void theAuthorDeletesHisTopicFromTheGroupPage() throws Exception {
        // createrId 2042 is the id of the user that openGroupWithResources stores, so that user is
        // the topic's author.
        final TopicListActivity activity = openGroupWithResources(server, "{\"result\":1,\"data\":{\"page\":1,"
                + "\"pageCount\":1,\"list\":[{\"id\":5,\"title\":\"第一页\",\"createrId\":2042,"
                + "\"topicBody\":{\"id\":5,\"title\":\"第一页\",\"createrId\":2042}}]}}");
        server.respond("group.example", "apis/topic/deleteTopic", "{\"result\":1,\"msg\":\"删除成功\"}");
        View row = find(activity.getWindow().getDecorView(), TextView.class, "第一页");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), TextView.class, "删除").performClick();
        // This dialog's confirm button reads 删除, unlike the 确定 of the folder dialog.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "删除").performClick();
        TestUtil.waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, "第一页") == null);
    }

    @Test
    public void theTopicTabOfAGroupWithResourcesLoadsItsLastPage() throws Exception {
        // pageCount 2 on page 1 makes the list offer more topics, and the next topicList answer is
        // page 2 of 2.
        final TopicListActivity activity = openGroupWithResources(server,
                "{\"result\":1,\"data\":{\"page\":1,\"pageCount\":2,\"list\":[{\"id\":5,\"title\":\"第一页\"}]}}");
        server.respond("group.example", "apis/topic/topicList",
                "{\"result\":1,\"data\":{\"page\":2,\"pageCount\":2,\"list\":[{\"id\":6,\"title\":\"第二页\"}]}}");
        // The footer's 加载更多 text is found, and its parent, the footer row, is what gets clicked.
        View more = find(activity.getWindow().getDecorView(), TextView.class, "加载更多");
        assertNotNull("the footer offers the second page", more);
        ((View) more.getParent()).performClick();
        // The second page's topic 第二页 appearing shows that the second answer was loaded into the
        // list.
        TestUtil.waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, "第二页") != null);
    }
}

/*
 * Drives two routes into the group resource screen under Robolectric: from a group's topic page
 * through its "资料" entry, and from the group page's right-button popup through "资料管理". Each test
 * stubs the circle info, topic list and folder endpoints with canned JSON, saves a user, builds
 * TopicListActivity and waits for its content. It then builds GroupResourceActivity from the
 * intent that the click started. openTheFolderShown checks the root title, switches the
 * folderResources reply to FOLDER_8, taps the "样片" row and expects the list and title to follow
 * the opened folder.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.branch.TopicListActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GroupResourceActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Reply with one folder row whose content field is itself JSON escaped inside a string,
     * holding cfid 7 and folder name "样片"; it serves as the root listing.
     */
    private static final String FOLDER_7 = "{\"result\":1,\"data\":["
            + "{\"id\":\"7\",\"cataid\":\"100000017\",\"content\":\"{\\\"cfid\\\":7,\\\"folderName\\\":\\\"样片\\\"}\"}]}";
    /**
     * Same shape as FOLDER_7 with cfid 8 and name "夏季", so rows shown after the tap can be told
     * apart from the root's.
     */
    private static final String FOLDER_8 = "{\"result\":1,\"data\":["
            + "{\"id\":\"8\",\"cataid\":\"100000017\",\"content\":\"{\\\"cfid\\\":8,\\\"folderName\\\":\\\"夏季\\\"}\"}]}";

    /**
     * Depth-first search, parent before children, returning the first shown view that is an
     * instance of type and, when text is non-null, whose text equals it exactly; null when nothing
     * matches. With a non-null text the match is read as a TextView, so type must then be TextView
     * or a subclass.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))
                && view.isShown()) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the list at the middle of the row that shows text. */
    private static void tapRow(ListView list, String text) throws Exception {
        // The matching TextView may sit deep inside the row layout; climbing parents until the
        // direct child of the list gives the row, whose bounds are in list coordinates.
        View row = find(list, TextView.class, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Row bounds are relative to the list, which is what dispatchTouchEvent on the list
        // expects; a row at top 100 with height 60 gives y = 130.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, form a short tap with no movement.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The list clicks the item once the row's pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The group's resources at the root, a folder row by its name, a tap on it shows its content. */
    private static void openTheFolderShown(GroupResourceActivity resources, ApiServerRule server) throws Exception {
        // With no text filter this takes the first shown ListView in the window.
        final ListView list = (ListView) find(resources.getWindow().getDecorView(), ListView.class, null);
        // The root listing must have arrived before the title and the tap are checked.
        TestUtil.waitFor(() -> find(list, TextView.class, "样片") != null);
        assertEquals("小组资源", ((TextView) resources.findViewById(R.id.tvTitle)).getText().toString());

        // Stubbing again before the tap makes the next folderResources request return FOLDER_8, so
        // a "夏季" row can only come from the request the tap causes.
        server.respond("group.example", "apis/resource/folderResources", FOLDER_8);
        tapRow(list, "样片");
        TestUtil.waitFor(() -> find(list, TextView.class, "夏季") != null);
        // After the tap the title shows the opened folder's name in place of the root title.
        assertEquals("样片", ((TextView) resources.findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * Saves a user with id 2041 through LoginManager before any activity is built, so the screens
     * start with a user on record.
     */
    private static void logIn() {
        UserInfo user = new UserInfo();
        user.setId("2041");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    @Test
    public void theTopicPagesResourcesShowAFolderByNameAndATapOpensIt() throws Exception {
        // The group here has hasRecs 0 and an empty groupAuth, unlike the second test's group,
        // which has hasRecs 1 and addData 1.
        server.respond("group.example", "apis/circle/circleInfo", "{\"result\":1,\"data\":"
                + "{\"id\":\"41\",\"bbsid\":\"b41\",\"name\":\"摄影社\",\"hasRecs\":0,\"groupAuth\":{}}}");
        server.respond("group.example", "apis/topic/topicList", "{\"result\":1,\"data\":{\"list\":[]}}");
        server.respond("group.example", "apis/resource/folderResources", FOLDER_7);
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class).putExtra("groupId", "41");
        final TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        // Waiting for both the folder name and the empty-topic text ensures both the folder and
        // topic requests have been handled before the click.
        TestUtil.waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, "样片") != null
                && find(activity.getWindow().getDecorView(), TextView.class, "还没有话题") != null);

        // The click only records a started intent; GroupResourceActivity is built by hand from the
        // intent the shadow holds.
        find(activity.getWindow().getDecorView(), TextView.class, "资料").performClick();
        openTheFolderShown(Robolectric.buildActivity(GroupResourceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get(), server);
    }

    @Test
    public void theGroupPagesResourceManagementShowsTheRootAndATapOpensAFolder() throws Exception {
        // hasRecs 1 and groupAuth.addData 1; this setup also stubs topTopics and folders, which
        // the first test does not.
        server.respond("group.example", "apis/circle/circleInfo", "{\"result\":1,\"data\":"
                + "{\"id\":\"42\",\"bbsid\":\"b42\",\"name\":\"读书会\",\"hasRecs\":1,\"groupAuth\":{\"addData\":1}}}");
        server.respond("group.example", "apis/topic/topicList", "{\"result\":1,\"data\":{\"list\":[]}}");
        server.respond("group.example", "apis/topic/topTopics", "{\"result\":1,\"data\":{\"list\":[]}}");
        server.respond("group.example", "apis/resource/folders", FOLDER_7);
        server.respond("group.example", "apis/resource/folderResources", FOLDER_7);
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class).putExtra("groupId", "42");
        final TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        // This page's empty-topic text differs from the first test's, and the "话题" label is also
        // awaited.
        TestUtil.waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, "话题") != null
                && find(activity.getWindow().getDecorView(), TextView.class, "样片") != null
                && find(activity.getWindow().getDecorView(), TextView.class, "还没有话题，快来发表第一个吧") != null);

        activity.findViewById(R.id.btnRight).performClick();
        // The right button opens a PopupWindow, read back as the latest one the application shadow
        // recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), TextView.class, "资料管理").performClick();
        openTheFolderShown(Robolectric.buildActivity(GroupResourceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get(), server);
    }
}

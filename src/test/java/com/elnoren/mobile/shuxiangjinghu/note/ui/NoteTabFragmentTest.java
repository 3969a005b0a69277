/*
 * Robolectric tests for the note tab of MainTabActivity. setUp clears the note and login
 * singletons, logs in user 3004 and registers an AccountService so binding to it succeeds. It also
 * stubs a one-page feed of two notes. openFeed starts the activity on TAB_NOTE and polls until the
 * tab's child DynamicListFragment holds both entries, leaving activity, tab and feed in fields the
 * tests use. The tests cover opening a note from the feed, the notebook page behind the search
 * icon and its back handling, the reply count under the 我的 filter, a second page, and skin
 * listeners after removal.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
import com.elnoren.mobile.shuxiangjinghu.database.NoteDatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.main.ui.MainTabActivity;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteImageDao;
import com.elnoren.mobile.shuxiangjinghu.note.widget.FlowerHeaderView;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The 笔记 tab of the main screen: the friends' notes feed, its 我的 filter and the way to the notebooks. */
@RunWith(RobolectricTestRunner.class)
public class NoteTabFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These three are null until openFeed has run.
     */
    private MainTabActivity activity;
    private Fragment tab;
    private DynamicListFragment feed;

    @Before
    public void setUp() throws Exception {
        // The note store and its sync are process singletons bound to an earlier test's application.
        ReflectionHelpers.setStaticField(NoteDatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteBookDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteImageDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteSyncManager.class, "instance", null);
        // LoginManager is cleared too, so getInstance below builds it for this test's application
        // before the user is saved.
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
        UserInfo user = new UserInfo();
        user.setId("3004");
        user.setRealName("读者");
        user.setLoginState(1);
        LoginManager.getInstance(app).saveUserInfo(user);
        // Robolectric creates the service, and its binder is registered for the service's intent,
        // so a bindService from the app receives service.onBind's result.
        AccountService service = Robolectric.setupService(AccountService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AccountService.class),
                new ComponentName(app, AccountService.class), service.onBind(null));
        // Default feed: two note entries of type 2 by user 3005 on one page; a test may stub
        // another reply for the same path.
        server.respond("group.example", "apis/dynamic/dynamicList", "{\"result\":1,\"data\":{\"pageCount\":1,\"list\":["
                + "{\"type\":2,\"createId\":\"3005\",\"note\":{\"cid\":\"n1\",\"title\":\"第一篇\"}},"
                + "{\"type\":2,\"createId\":\"3005\",\"note\":{\"cid\":\"n2\",\"title\":\"第二篇\"}}]}}");
    }

    /** The main screen opened on the 笔记 tab, once the feed shows its notes. */
    private ListView openFeed() throws Exception {
        Intent intent = new Intent(app, MainTabActivity.class).putExtra("tabTag", MainTabActivity.TAB_NOTE);
        activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // The tab and its child feed appear asynchronously, so both are looked up inside the poll,
        // and tab may still be null in early rounds.
        TestUtil.waitFor(() -> {
            tab = activity.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAB_NOTE);
            feed = tab == null ? null : (DynamicListFragment) tab.getChildFragmentManager()
                    .findFragmentByTag(DynamicListFragment.class.getName());
            return feed != null && feed.dynamicList.size() == 2;
        });
        return feed.listView;
    }

    @Test
    public void tappingTheFirstRowOpensTheFirstNote() throws Exception {
        ListView list = openFeed();
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, first);
        // Other activities may be started first, so started intents are drained until the
        // ShowNoteActivity one; if none is left, started is null and the loop throws.
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (!ShowNoteActivity.class.getName().equals(started.getComponent().getClassName()));
        assertEquals("n1", started.getStringExtra("noteId"));
    }

    @Test
    public void theSearchIconOpensTheNotebooksWithoutTheEmptyTip() throws Exception {
        NoteBook book = new NoteBook();
        book.setName("摘抄");
        // One stored notebook gives the page one item, so the empty tip must stay hidden.
        NoteBookDao.getInstance(app).insertNoteBook(book);
        openFeed();
        feed.noteGroupTitleBar.searchView.performClick();
        TestUtil.waitFor(() -> {
            Fragment top = tab.getChildFragmentManager().findFragmentByTag(NoteSearchFragment.class.getName());
            // Waits until NoteSearchFragment is added under the tab, has a view and lists that one
            // notebook.
            return top != null && top.getView() != null && ((NoteSearchFragment) top).listItems.size() == 1;
        });
        View page = tab.getChildFragmentManager().findFragmentByTag(NoteSearchFragment.class.getName()).getView();
        assertEquals("笔记本", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(page.findViewById(R.id.tvNoDataTip).isShown());
        // The page's back button and the back key return to the feed, not out of the app.
        page.findViewById(R.id.btnLeft).performClick();
        // Idling runs the back stack change so the fragment is gone before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tab.getChildFragmentManager().findFragmentByTag(NoteSearchFragment.class.getName()));
        assertFalse(activity.isFinishing());
        feed.noteGroupTitleBar.searchView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The back key gets the same check: the page is popped and the task is not moved to the
        // back.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tab.getChildFragmentManager().findFragmentByTag(NoteSearchFragment.class.getName()));
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void theMyFilterShowsTheRepliesToMeWithTheirCount() throws Exception {
        // A count of 3 with an empty list, so only the header's count can show the number.
        server.respond("group.example", "apis/reply/replyMe", "{\"result\":1,\"data\":{\"allCount\":3,\"list\":[]}}");
        final ListView list = openFeed();
        // The group bar's first child holds the filter labels, and each one reading 我的 is clicked.
        ViewGroup groups = (ViewGroup) feed.noteGroupTitleBar.groupBar.getChildAt(0);
        for (int i = 0; i < groups.getChildCount(); i++) {
            if ("我的".contentEquals(((TextView) groups.getChildAt(i)).getText())) {
                groups.getChildAt(i).performClick();
            }
        }
        // Header views are rebuilt from the adapter, and the first FlowerHeaderView decides the
        // result: its child 1 must be visible and read 3.
        TestUtil.waitFor(() -> {
            for (int i = 0; i < list.getHeaderViewsCount(); i++) {
                View header = list.getAdapter().getView(i, null, list);
                if (header instanceof FlowerHeaderView) {
                    TextView count = (TextView) ((ViewGroup) header).getChildAt(1);
                    return count.getVisibility() == View.VISIBLE && "3".contentEquals(count.getText());
                }
            }
            return false;
        });
    }

    @Test
    public void scrollingOnLoadsTheLastPage() throws Exception {
        // Page 1 of 2, so a next page exists.
        server.respond("group.example", "apis/dynamic/dynamicList", "{\"result\":1,\"data\":{\"page\":1,\"pageCount\":2,\"list\":["
                + "{\"type\":2,\"createId\":\"3005\",\"note\":{\"cid\":\"n1\",\"title\":\"第一篇\"}},"
                + "{\"type\":2,\"createId\":\"3005\",\"note\":{\"cid\":\"n2\",\"title\":\"第二篇\"}}]}}");
        openFeed();
        // The page-2 reply is stubbed only after the first load, so the first request still gets
        // page 1.
        server.respond("group.example", "apis/dynamic/dynamicList", "{\"result\":1,\"data\":{\"page\":2,\"pageCount\":2,\"list\":["
                + "{\"type\":2,\"createId\":\"3005\",\"note\":{\"cid\":\"n3\",\"title\":\"第三篇\"}}]}}");
        // loadNextPage is called directly instead of scrolling; the list growing to 3 shows the
        // page-2 entry was appended.
        feed.listView.loadNextPage();
        TestUtil.waitFor(() -> feed.dynamicList.size() == 3);
    }

    @Test
    public void aRemovedFeedNoLongerHearsSkinChanges() throws Exception {
        openFeed();
        // commitNow removes the fragment synchronously, so the listener check sees the result at
        // once.
        tab.getChildFragmentManager().beginTransaction().remove(feed).commitNow();
        // The static listener list is read by reflection; the removed feed must no longer be in
        // it.
        List<?> listeners = ReflectionHelpers.getStaticField(SkinManager.class, "listeners");
        assertFalse(listeners.contains(feed));
    }
}

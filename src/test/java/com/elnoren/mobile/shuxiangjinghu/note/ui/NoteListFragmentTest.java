/*
 * Robolectric tests for ShareNoteListActivity opened on notebook b1. setUp clears the note
 * singletons and logs a user in, open() starts the activity with the notebook's cid and name, and
 * each test stubs the shareNoteList reply. The first test expects sub-notebooks listed before
 * notes, and checks which activity and extra a tap on each kind of row starts. The second expects
 * a refused reply to show the reload view and a toast carrying the server's errorMsg.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.database.NoteDatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteImageDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** The shared notes of a notebook: its sub-notebooks and notes, opening one, and a failed load. */
@RunWith(RobolectricTestRunner.class)
public class NoteListFragmentTest {

    /**
     * The one path both tests stub.
     */
    private static final String PATH = "apis/note/shareNoteList";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Runs before each test, so every opened activity starts from fresh note stores and a
     * logged-in user.
     */
    @Before
    public void setUp() {
        // The note store and its sync are process singletons bound to an earlier test's application.
        ReflectionHelpers.setStaticField(NoteDatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteBookDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteImageDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteSyncManager.class, "instance", null);
        UserInfo user = new UserInfo();
        user.setId("3003");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareNoteListActivity.class);
        intent.putExtra("noteBookCid", "b1");
        intent.putExtra("noteBookName", "摘抄");
        return Robolectric.buildActivity(ShareNoteListActivity.class, intent).setup().get();
    }

    /**
     * Polls until the view is GONE; the first test uses it on the loading view, which hides once
     * the load ends.
     */
    private static void waitForGone(final View view) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void listsSubNotebooksThenNotesAndOpensATappedNote() throws Exception {
        // One sub-notebook, b2, and one note, n1, so the data rows are b2 then n1.
        server.respond("notes.example", PATH, "{\"result\":1,\"data\":{\"allCount\":1,"
                + "\"nblist\":[{\"cid\":\"b2\",\"name\":\"第二册\"}],\"list\":[{\"cid\":\"n1\",\"title\":\"第一篇\"}]}}");
        Activity activity = open();
        // The title comes from the noteBookName extra and is checked before the load finishes.
        assertEquals("摘抄", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        waitForGone(activity.findViewById(R.id.viewLoading));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Header rows come first, so first is the index of the first data row: with one header, b2
        // sits at 1 and n1 at 2.
        int first = list.getHeaderViewsCount();
        // The adapter count includes headers and footers; without the footers it is the headers
        // plus the two data rows, hence first + 2.
        assertEquals(first + 2, list.getAdapter().getCount() - list.getFooterViewsCount());

        // The note row starts ShowNoteActivity with the note's cid as noteId.
        list.performItemClick(null, first + 1, first + 1);
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("n1", note.getStringExtra("noteId"));

        // The sub-notebook row starts another ShareNoteListActivity with b2 as noteBookCid.
        list.performItemClick(null, first, first);
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareNoteListActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("b2", book.getStringExtra("noteBookCid"));
    }

    @Test
    public void aFailedLoadShowsTheServersMessageAndOffersReload() throws Exception {
        server.respond("notes.example", PATH, "{\"result\":0,\"errorMsg\":\"笔记本不存在\"}");
        Activity activity = open();
        final View reload = activity.findViewById(R.id.viewReload);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reload.getVisibility() == View.VISIBLE;
            }
        });
        // The toast is read only after the reload view has appeared, so the failure has been
        // handled by then.
        assertEquals("笔记本不存在", ShadowToast.getTextOfLatestToast());
    }
}

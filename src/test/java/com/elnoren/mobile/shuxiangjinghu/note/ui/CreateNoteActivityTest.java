/*
 * Drives CreateNoteActivity for logged-in user 3001. setUp resets the note singletons, as in the
 * note manager test. The write helper opens the editor, idles the main looper, types a title and
 * clicks the right button. The tests then wait for the activity to finish and read the one stored
 * note. The commit answer decides its state: edit status 0 with the server's version on success,
 * and 3 when refused. The other two tests cover discarding through the left button and its dialog,
 * and the labels shown when a notebook is picked.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.database.NoteDatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Writing a new note: done saves it, commits it to the note server, and closes the editor. */
@RunWith(RobolectricTestRunner.class)
public class CreateNoteActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Before
    public void setUp() {
        // The note store and its sync are process singletons bound to an earlier test's application.
        ReflectionHelpers.setStaticField(NoteDatabaseManager.class, "instance", null);
        // The DAOs and NoteSyncManager are cleared with the database manager so nothing keeps a
        // handle to the old database.
        ReflectionHelpers.setStaticField(NoteDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteBookDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteSyncManager.class, "instance", null);
        UserInfo user = new UserInfo();
        user.setId("3001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    private CreateNoteActivity write(String title) {
        CreateNoteActivity activity = Robolectric.setupActivity(CreateNoteActivity.class);
        // Runs work posted to the main looper within the next 300 ms, so the editor is ready
        // before its fields are touched.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((EditText) activity.findViewById(R.id.etTitle)).setText(title);
        // The right button saves and commits; the tests then wait for the activity to finish.
        activity.findViewById(R.id.btnRight).performClick();
        return activity;
    }

    /**
     * Fails unless the user has exactly one note, so a double save would be caught here.
     */
    private static Note stored() {
        List<Note> notes = NoteDao.getInstance(RuntimeEnvironment.getApplication()).getUserNotes();
        assertEquals(1, notes.size());
        return notes.get(0);
    }

    @Test
    public void savesTheNoteCommitsItAndCloses() throws Exception {
        // The stored note should take version 4 from this answer.
        server.respond("notes.example", "apis/note/commitNote", "{\"result\":1,\"version\":4}");
        final CreateNoteActivity activity = write("读书笔记");
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Note note = stored();
        assertEquals("读书笔记", note.getTitle());
        // Edit status 0 after a successful commit.
        assertEquals(0, note.getEditStatus());
        assertEquals(4, note.getVersion());
    }

    @Test
    public void aRefusedCommitKeepsTheNoteAsNewForTheNextSync() throws Exception {
        // A refused commit (result 0) must still save the note locally.
        server.respond("notes.example", "apis/note/commitNote", "{\"result\":0}");
        final CreateNoteActivity activity = write("待同步");
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Note note = stored();
        assertEquals("待同步", note.getTitle());
        // Edit status 3 marks the note as new, so it is committed again on the next sync.
        assertEquals(3, note.getEditStatus());
    }

    @Test
    public void aDiscardedNoteIsNotSavedAgainWhenTheEditorCloses() throws Exception {
        // The controller is kept so the lifecycle can be driven to destroy after the discard.
        ActivityController<CreateNoteActivity> controller = Robolectric.buildActivity(CreateNoteActivity.class).setup();
        CreateNoteActivity activity = controller.get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((EditText) activity.findViewById(R.id.etTitle)).setText("不要了");
        // The left button opens a dialog, and its positive button is read by reflection and
        // clicked to confirm the discard.
        activity.findViewById(R.id.btnLeft).performClick();
        ((Button) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "positiveButton")).performClick();
        // Closing through destroy runs the editor's own close path, which must not save the
        // discarded note.
        controller.pause().stop().destroy();
        // The editor saves on its own single thread; once this runs, any save before it is done.
        final CountDownLatch saved = new CountDownLatch(1);
        NoteEditFragment.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                saved.countDown();
            }
        });
        // Fails after 10 seconds if the executor never reaches the latch.
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        // No note may exist after the discard and close.
        assertTrue(NoteDao.getInstance(RuntimeEnvironment.getApplication()).getUserNotes().isEmpty());
    }

    @Test
    public void aNotebookPickedInThePopupShowsItsNameUnderTheShareLabel() {
        ActivityController<CreateNoteActivity> controller = Robolectric.buildActivity(CreateNoteActivity.class).setup();
        CreateNoteActivity activity = controller.get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The editor's first fragment is the NoteEditFragment the listener needs.
        NoteEditFragment fragment = (NoteEditFragment) activity.getSupportFragmentManager().getFragments().get(0);
        NoteBook book = new NoteBook();
        book.setCid("nb1");
        book.setName("读书");
        // Opened state 3 is the value the test pairs with the public-note label expected below.
        book.setOpenedState(3);
        // The listener is called directly with the book, without showing the popup.
        new NoteBookSelectedListener(fragment).onNoteBookSelected(book);
        assertEquals("[公开笔记]", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("读书", ((TextView) activity.findViewById(R.id.tvTitle2)).getText().toString());
        // closed, so that no late layout of its window runs after the test
        controller.pause().stop().destroy();
    }
}

/*
 * One Robolectric test for moving a note. It resets the note singletons, logs a user in and stores
 * notebook nb1 and note n1. It then opens the move screen with that note as the "selNote" extra,
 * taps the notebook's row and waits for the screen to close. The note read back from NoteDao must
 * then carry nb1 as its notebook cid, so the move writes to the same store the test seeded.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.database.NoteDatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Moving a note into a notebook. */
@RunWith(RobolectricTestRunner.class)
public class MoveFolderActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void aNoteMovesIntoThePickedNotebook() throws Exception {
        // The note store and its sync are process singletons bound to an earlier test's application.
        ReflectionHelpers.setStaticField(NoteDatabaseManager.class, "instance", null);
        // The DAOs and the sync manager are cleared as well, so each getInstance below builds them
        // for this test's application.
        ReflectionHelpers.setStaticField(NoteDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteBookDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteSyncManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("3001");
        user.setLoginState(1);
        // A user with login state 1 is saved before any note data is written or the screen opens.
        LoginManager.getInstance(app).saveUserInfo(user);
        NoteBook book = new NoteBook();
        book.setCid("nb1");
        book.setName("读书");
        NoteBookDao.getInstance(app).insertNoteBook(book);
        Note note = new Note();
        note.setCid("n1");
        note.setTitle("摘抄");
        NoteDao.getInstance(app).saveNote(note);

        // The note is read back from the DAO instead of passing the object built above, so the
        // extra carries what the store holds.
        Intent intent = new Intent(app, MoveFolderActivity.class).putExtra("selNote", NoteDao.getInstance(app).getNote("n1"));
        final MoveFolderActivity activity = Robolectric.buildActivity(MoveFolderActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The notebook is expected at position 1, not 0, so the test both checks and taps that
        // row.
        assertEquals("读书", ((NoteBook) list.getItemAtPosition(1)).getName());
        // No view is passed; position 1 and id 1 are the notebook's row.
        list.performItemClick(null, 1, 1);
        // The method reference stands in for a Callable that polls until the activity finishes.
        TestUtil.waitFor(activity::isFinishing);
        assertEquals("nb1", NoteDao.getInstance(app).getNote("n1").getNotebookCid());
    }
}

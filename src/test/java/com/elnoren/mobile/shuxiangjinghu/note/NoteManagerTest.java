/*
 * Checks NoteManager.getSharedNoteBook for logged-in user 3002. It must create or reuse the
 * notebook with the shared name, set its opened state to 3 and commit it, and it must never leave
 * two such notebooks. setUp clears four singletons so that the store and sync are built again for
 * this test's application. Completion is detected by waitUntilSynced, which polls the stored row
 * until its edit status returns to 0.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.database.NoteDatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** The shared notebook that sharing a note files it in: made once, opened to all, committed to the server. */
@RunWith(RobolectricTestRunner.class)
public class NoteManagerTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private NoteBookDao books;

    @Before
    public void setUp() {
        // The note store and its sync are process singletons bound to an earlier test's application.
        ReflectionHelpers.setStaticField(NoteDatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteBookDao.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteSyncManager.class, "instance", null);
        UserInfo user = new UserInfo();
        user.setId("3002");
        user.setLoginState(1);
        LoginManager.getInstance(context).saveUserInfo(user);
        // Fetched after the resets and the login, so this DAO instance is created within this
        // test.
        books = NoteBookDao.getInstance(context);
    }

    private void waitUntilSynced(final String cid) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The lookup is by local id (cid); an edit status of 0 is what these tests treat
                // as committed.
                return books.getByLocalIdForUser(cid).getEditStatus() == 0;
            }
        });
    }

    @Test
    public void makesTheSharedNotebookOnceAndCommitsIt() throws Exception {
        // The stored version should take the 2 from this commit answer.
        server.respond("notes.example", "apis/notebook/commitNotebook", "{\"result\":1,\"version\":2}");
        NoteBook shared = new NoteManager(context).getSharedNoteBook();
        assertEquals("共享", shared.getName());
        waitUntilSynced(shared.getCid());
        NoteBook stored = books.getByLocalIdForUser(shared.getCid());
        assertEquals(3, stored.getOpenedState());
        assertEquals(2, stored.getVersion());

        // A second call returns the same cid, and the store still holds a single notebook.
        assertEquals(shared.getCid(), new NoteManager(context).getSharedNoteBook().getCid());
        assertEquals(1, books.getAllNoteBooks().size());
    }

    @Test
    public void aPrivateNotebookNamedSharedIsOpenedAndSynced() throws Exception {
        // This commit answer has no version, so only the opened state and sync status are checked.
        server.respond("notes.example", "apis/notebook/commitNotebook", "{\"result\":1}");
        NoteBook own = new NoteBook();
        own.setName("共享");
        // Inserting assigns the local cid that the shared lookup must then match.
        books.insertNoteBook(own);
        assertNotNull(own.getCid());

        NoteBook shared = new NoteManager(context).getSharedNoteBook();
        // The existing notebook with the same name is reused rather than a second one being made.
        assertEquals(own.getCid(), shared.getCid());
        waitUntilSynced(own.getCid());
        assertEquals(3, books.getByLocalIdForUser(own.getCid()).getOpenedState());
        assertEquals(1, books.getAllNoteBooks().size());
    }
}

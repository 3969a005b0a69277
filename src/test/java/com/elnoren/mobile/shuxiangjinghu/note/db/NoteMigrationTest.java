/*
 * Runs the note database upgrade on an in-memory SQLite database. Rows in note and note_book must
 * end up in note2 and note_book2. The tests wait with waitUntilEmpty until the old table is empty
 * before checking the new one, because the move can finish after onUpgrade returns. Raw SQL
 * helpers count rows and read single values. onUpgrade returns false for notes from 60 and true
 * for notebooks from 20. In the second case the old table is already empty when the call returns.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.dao.DbTable;
import com.elnoren.core.dao.DbUtils;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The note database upgrade: old note and note_book rows move into note2 and note_book2. */
@RunWith(RobolectricTestRunner.class)
public class NoteMigrationTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // A null path gives an in-memory database, which is discarded when tearDown closes it.
        db = SQLiteDatabase.create(null);
        // The note database's tables, in the order of DatabaseTables.NOTE_TABLES.
        DbTable[] tables = {new Note2Table(), new NoteImgsTable(), new NoteBook2Table(), new NoteBookTable(), new NoteTable()};
        // Each table is created under its own table name on the empty database.
        for (DbTable table : tables) {
            DbUtils.createTable(db, table, table.getTableName());
        }
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Reads the single row of count(*); the table name is concatenated into the SQL.
     */
    private int count(String table) {
        Cursor c = db.rawQuery("select count(*) from " + table, null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /**
     * Returns the first column of the first row, or null when the query matches nothing.
     */
    private String text(String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Polls because the move from the old table can still be running when onUpgrade returns.
     */
    private void waitUntilEmpty(final String table) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(table) == 0;
            }
        });
    }

    @Test
    public void notesMoveIntoNote2() throws Exception {
        ContentValues cv = new ContentValues();
        cv.put(NoteTable.LOCAL_ID, "n1");
        cv.put(NoteTable.TITLE, "读书笔记");
        // The sort value is stored as the text "2.5".
        cv.put(NoteTable.SORT, "2.5");
        db.insert(NoteTable.TABLE_NAME, null, cv);

        // From 60 the upgrade returns false, and emptying the old table is left to finish later.
        assertFalse(new NoteTable().onUpgrade(db, 60, 68));
        waitUntilEmpty(NoteTable.TABLE_NAME);
        assertEquals(1, count(Note2Table.TABLE_NAME));
        assertEquals("读书笔记", text("select title from note2 where local_id='n1'"));
    }

    @Test
    public void aNoteWrittenRightAfterTheUpgradeIsKept() throws Exception {
        ContentValues cv = new ContentValues();
        cv.put(NoteTable.LOCAL_ID, "n1");
        db.insert(NoteTable.TABLE_NAME, null, cv);
        new NoteTable().onUpgrade(db, 60, 68);
        ContentValues written = new ContentValues();
        written.put(Note2Table.LOCAL_ID, "n3");
        // This row goes straight into note2 while the move may still be running.
        db.insert(Note2Table.TABLE_NAME, null, written);
        waitUntilEmpty(NoteTable.TABLE_NAME);
        // Both the moved n1 and the directly written n3 must be in note2.
        assertEquals(2, count(Note2Table.TABLE_NAME));
    }

    @Test
    public void notebooksFrom40LoseTheirSharingAndMoveIntoNoteBook2() throws Exception {
        ContentValues cv = new ContentValues();
        cv.put(NoteBookTable.LOCAL_ID, "b1");
        cv.put(NoteBookTable.NAME, "我的笔记本");
        // The notebook is open (1) and belongs to group g9. An upgrade from 40 should store open
        // as 0 and an empty group id.
        cv.put(NoteBookTable.OPEN, 1);
        cv.put(NoteBookTable.FRIENDS_GROUP_ID, "g9");
        db.insert(NoteBookTable.TABLE_NAME, null, cv);

        new NoteBookTable().onUpgrade(db, 40, 68);
        waitUntilEmpty(NoteBookTable.TABLE_NAME);
        assertEquals(1, count(NoteBook2Table.TABLE_NAME));
        assertEquals("我的笔记本", text("select name from note_book2 where local_id='b1'"));
        assertEquals("0", text("select open from note_book2"));
        assertEquals("", text("select friends_groupid from note_book2"));
    }

    @Test
    public void aRerunDoesNotDuplicateAndVeryOldTablesAreRebuilt() throws Exception {
        ContentValues cv = new ContentValues();
        cv.put(NoteTable.LOCAL_ID, "n2");
        db.insert(NoteTable.TABLE_NAME, null, cv);
        // Running the task twice with the same local id n2 in between must leave one row in note2,
        // not two.
        new NoteMigrationTask(new NoteTable(), db).run();
        db.insert(NoteTable.TABLE_NAME, null, cv);
        new NoteMigrationTask(new NoteTable(), db).run();
        assertEquals(1, count(Note2Table.TABLE_NAME));

        // A copy of the values is inserted so note_book gets its own row.
        db.insert(NoteBookTable.TABLE_NAME, null, new ContentValues(cv));
        // From 20 the upgrade returns true and note_book is emptied at once, so no wait is needed.
        assertTrue(new NoteBookTable().onUpgrade(db, 20, 68));
        assertEquals(0, count(NoteBookTable.TABLE_NAME));
    }
}

/*
 * Moves notebook rows from note_book into note_book2. It empties the target, copies using the
 * column names actually present in note_book, then empties the source. NoteBookTable.onUpgrade
 * calls run directly on the upgrade's database.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.elnoren.core.dao.DbUtils;

class NoteBook2MigrationTask implements Runnable{
    final NoteBookTable table;
    final SQLiteDatabase db;
    NoteBook2MigrationTask(NoteBookTable table, SQLiteDatabase db){
        this.table=table;
        this.db=db;
    }
    @Override
    public void run() {
        SystemClock.sleep(100);
        // Clearing first means the copy lands in an empty table instead of adding to earlier rows.
        db.delete(NoteBook2Table.TABLE_NAME,null,null);
        String[] columns = DbUtils.getColumnNames(db, "note_book");
        DbUtils.copyTable(db, NoteBook2Table.TABLE_NAME,table.getTableName(), columns, NoteBook2Table.COLUMNS);
        db.delete(table.getTableName(),null,null);
    }
}

/*
 * Moves note rows into note2: it empties note2, copies using the column names found in the live
 * note table, then empties note. NoteTable.onUpgrade runs it directly, inside the upgrade.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.elnoren.core.dao.DbUtils;

class NoteMigrationTask implements Runnable{
    final NoteTable table;
    final SQLiteDatabase db;
    NoteMigrationTask(NoteTable table,SQLiteDatabase db){
        this.table=table;
        this.db=db;
    }
    @Override
    public void run() {
        SystemClock.sleep(100);
        // Emptying note2 first keeps the copy from adding to earlier rows.
        db.delete(Note2Table.TABLE_NAME,null,null);
        String[] columns = DbUtils.getColumnNames(db, "note");
        DbUtils.copyTable(db, Note2Table.TABLE_NAME,table.getTableName(), columns, Note2Table.COLUMNS);
        db.delete(table.getTableName(),null,null);
    }
}

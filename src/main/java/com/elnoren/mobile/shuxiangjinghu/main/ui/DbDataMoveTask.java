/*
 * Copies tables from the old shared database into the note, contacts and chat databases on a
 * background thread. Progress text goes to DbDataMoveActivity. When the task is done it records
 * success in preferences and opens MainTabActivity. Each target table is emptied and refilled
 * inside one transaction, so a failure rolls back that table's changes. The old database stays
 * open for all copies and is closed last, while each module database is closed after its tables
 * are moved.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.elnoren.core.db.DbTable;
import com.elnoren.core.db.DbUtils;
import com.elnoren.mobile.shuxiangjinghu.chat.db.ChatMessageTable;
import com.elnoren.mobile.shuxiangjinghu.contacts.db.ContactGroupTable;
import com.elnoren.mobile.shuxiangjinghu.contacts.db.ContactTable;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteImgsTable;
import com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper;

/**
 * 将旧库中的数据迁移到各模块的数据库
 */
class DbDataMoveTask extends AsyncTask<Void, String, String> {

    final DbDataMoveActivity activity;

    DbDataMoveTask(DbDataMoveActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        SQLiteDatabase oldDb = activity.oldDbHelper.getOldDatabase();

        // 迁移笔记图片数据
        SQLiteDatabase db = activity.noteDbHelper.getDatabase();
        moveTable(oldDb, db, new NoteImgsTable(), "正在优化笔记图片数据...");
        db.close();

        // 迁移通讯录数据
        db = activity.contactsDbHelper.getDatabase();
        moveTable(oldDb, db, new ContactGroupTable(), "正在优化通讯录部门数据...");
        moveTable(oldDb, db, new ContactTable(), "正在优化通讯录人员数据...");
        db.close();

        // 迁移聊天数据
        db = activity.chatDbHelper.getDatabase();
        moveTable(oldDb, db, new ChatMessageTable(), "正在聊天群人员数据...");
        db.close();

        oldDb.close();

        return null;
    }

    private void moveTable(SQLiteDatabase oldDb, SQLiteDatabase db, DbTable table, String tips) {
        String tableName = table.getTableName();

        // Columns are copied by the names found in the old table, so the target table must have
        // columns with the same names.
        String columns[] = DbUtils.getColumnNames(oldDb, tableName);
        Cursor cursor = oldDb.query(tableName, null, null, null, null, null, null);
        try {
            int count = cursor.getCount();
            int current = 0;
            db.beginTransaction();
            try {
                // Existing rows in the target are deleted first, so running the move again does
                // not duplicate data.
                db.delete(tableName, null, null);
                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    for (String column : columns) {
                        // Each value is read as a string, so ContentValues holds text and SQLite's
                        // column affinity decides the stored type.
                        values.put(column, cursor.getString(cursor.getColumnIndex(column)));
                    }
                    db.insert(tableName, null, values);
                    current++;

                    // Progress is published every 10 rows. With 25 rows the label shows 10/25,
                    // then 20/25, and the last 5 rows are not reported.
                    if (current % 10 == 0) {
                        publishProgress(tips + " " + current + "/" + count);
                    }
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        showProgress(values);
    }

    protected void showProgress(String... progress) {
        activity.progressText.setText(progress[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        onMoveFinished(s);
    }

    /**
     * Runs on the UI thread once the move ends. Storing SP_DB_DATA_MOVE_SUCCESS as true before
     * switching to MainTabActivity is what marks the migration as done.
     */
    protected void onMoveFinished(String errorMessage) {
        activity.progressText.setText("所有数据优化完成!");
        PrefsHelper.put(activity, "SP_DB_DATA_MOVE_SUCCESS", true);
        Intent intent = new Intent(activity, MainTabActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}

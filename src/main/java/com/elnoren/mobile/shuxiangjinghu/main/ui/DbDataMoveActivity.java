package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.database.ChatDatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.database.ContactDatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.database.NoteDatabaseManager;

/**
 * Shown once after an upgrade from the single old database: DbDataMoveTask copies its note, contact
 * and chat tables into the module databases while this screen shows the progress.
 */
public class DbDataMoveActivity extends Activity {

    TextView progressText;
    OldDbHelper oldDbHelper;
    ModuleDbHelper noteDbHelper;
    ModuleDbHelper contactsDbHelper;
    ModuleDbHelper chatDbHelper;

    /** The old single database. */
    static class OldDbHelper {
        private final DatabaseManager manager;

        OldDbHelper(Context context) {
            manager = DatabaseManager.getInstance(context);
        }

        SQLiteDatabase getOldDatabase() {
            return manager.getWritableDatabase();
        }
    }

    /** One module's database; each call opens it anew after the task closed it. */
    static class ModuleDbHelper {
        private final DatabaseManager manager;

        ModuleDbHelper(DatabaseManager manager) {
            this.manager = manager;
        }

        SQLiteDatabase getDatabase() {
            return manager.getWritableDatabase();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.db_data_move);
        progressText = (TextView) findViewById(R.id.tvProgress);
        oldDbHelper = new OldDbHelper(this);
        noteDbHelper = new ModuleDbHelper(NoteDatabaseManager.getInstance(this));
        contactsDbHelper = new ModuleDbHelper(ContactDatabaseManager.getInstance(this));
        chatDbHelper = new ModuleDbHelper(ChatDatabaseManager.getInstance(this));
        new DbDataMoveTask(this).execute();
    }

    @Override
    public void onBackPressed() {
        // The data must be moved before the app can be used.
    }
}

// Stand-in for the maker's core library (com.elnoren.core.db): DAO base that reads cursors through row mappers.
package com.elnoren.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.core.dao.RowMapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs. {@link #dbHelper} hands out the database of the manager that the DAO keeps
 * in one of its fields: a SQLiteOpenHelper, or any object with getReadableDatabase() and
 * getWritableDatabase() (e.g. the app's DatabaseManager).
 */
public abstract class BaseDao {

    protected final DbHelper dbHelper = new DbHelper();

    protected BaseDao() {
    }

    /** All rows of the cursor, mapped; the cursor is closed. */
    protected <T> List<T> query(Cursor cursor, RowMapper<T> mapper) {
        List<T> list = new ArrayList<T>();
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(mapper.mapRow(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first row of the cursor, mapped, or null when there is none; the cursor is closed. */
    protected <T> T get(Cursor cursor, RowMapper<T> mapper) {
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? mapper.mapRow(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Whether the cursor has a row; the cursor is closed. */
    protected boolean exist(Cursor cursor) {
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }


    public class DbHelper {

        public SQLiteDatabase getReadableDb() {
            return open(false);
        }

        public SQLiteDatabase getWritableDb() {
            return open(true);
        }

        public SQLiteDatabase openReadableDb() {
            return open(false);
        }

        public SQLiteDatabase openWritableDb() {
            return open(true);
        }

        private SQLiteDatabase open(boolean writable) {
            Object manager = findManager();
            if (manager == null) {
                throw new IllegalStateException(BaseDao.this.getClass().getName() + " has no database");
            }
            if (manager instanceof SQLiteOpenHelper) {
                SQLiteOpenHelper helper = (SQLiteOpenHelper) manager;
                return writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
            }
            try {
                Method method = manager.getClass().getMethod(writable ? "getWritableDatabase" : "getReadableDatabase");
                return (SQLiteDatabase) method.invoke(manager);
            } catch (Exception e) {
                throw new IllegalStateException("cannot open the database of " + BaseDao.this.getClass().getName(), e);
            }
        }

        private Object findManager() {
            for (Class<?> c = BaseDao.this.getClass(); c != null && c != BaseDao.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (!SQLiteOpenHelper.class.isAssignableFrom(type) && !hasOpenMethods(type)) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        Object value = field.get(BaseDao.this);
                        if (value != null) {
                            return value;
                        }
                    } catch (IllegalAccessException e) {
                        // try the next field
                    }
                }
            }
            return null;
        }

        private boolean hasOpenMethods(Class<?> type) {
            try {
                return SQLiteDatabase.class.isAssignableFrom(type.getMethod("getWritableDatabase").getReturnType())
                        && SQLiteDatabase.class.isAssignableFrom(type.getMethod("getReadableDatabase").getReturnType());
            } catch (NoSuchMethodException e) {
                return false;
            }
        }
    }
}

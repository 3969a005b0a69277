/*
 * Stores notebooks in note_book2, always scoped to the current login uid, as a tree linked by
 * p_cid, where a null or empty p_cid marks a root. edit_status records each row's state. Local
 * inserts get 3, local edits and propagated changes 1, saveNoteBook paths 0, and soft deletes 2.
 * Reads skip 2 and often 4. Recursive methods (counting, cascading deletes, visibility
 * propagation) walk the tree by calling getNoteBooksByParent for each node. Multi-row writes run
 * in one transaction so that a failure rolls all of them back.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.dao.RowMapper;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBookSelectorController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class NoteBookDao extends com.elnoren.mobile.shuxiangjinghu.database.NoteDao {
    public static final RowMapper<NoteBook> NOTE_BOOK_MAPPER = new NoteBookRowMapper();

    private static NoteBookDao instance;

    /**
     * Kept to read the current uid from LoginManager on every call, so results follow whoever is
     * logged in now.
     */
    private Context context;
    /**
     * Supplies the reference sort value used when inserting a notebook.
     */
    private NoteBookSelectorController helper;

    private NoteBookDao(Context context) {
        super(context);
        this.context = context;

        helper = new NoteBookSelectorController(context);
    }

    public static synchronized NoteBookDao getInstance(Context context) {
        if (instance == null) {
            instance = new NoteBookDao(context.getApplicationContext());
        }
        return instance;
    }

    public List<NoteBook> getAllNoteBooks() {
        SQLiteDatabase db = dbHelper.getReadableDb();
        String userId = LoginManager.getInstance(context).getUid();
        // Includes soft-deleted rows; newest update first.
        Cursor cursor = db.query(getTableName(), null, String.format("%s=?", "user_id"), 
                new String[] {userId}, null, null, "update_time desc");
        return query(cursor, NOTE_BOOK_MAPPER);
    }
    
    /**
     * 根目录非删除的
     */
    public List<NoteBook> getRootNoteBooks() {
        return getNoteBooks(false);
    }

    /**
     * 根目录 
     * 
     * @param hasDeleted 是否包含删除的
     */
    public List<NoteBook> getNoteBooks(boolean hasDeleted) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        String userId = LoginManager.getInstance(context).getUid();
        Cursor cursor;
        if (hasDeleted) {
            // Roots include deleted ones here; the empty-string argument lets both null and empty
            // p_cid count as root.
            cursor = db.query(getTableName(), null,
                    String.format("%s=? and (%s is null or %s=?)", "user_id", "p_cid", "p_cid"), 
                    new String[] {userId, ""}, null, null, "update_time desc");
        } else {
            // Same root test, but rows with edit_status 2 are left out.
            cursor = db.query(getTableName(), null, String.format("%s=? and %s!=? and (%s is null or %s=?)", "user_id", "edit_status", "p_cid", "p_cid"),
                    new String[] {userId, "2", ""}, null, null, "update_time desc");
        }
        return query(cursor, NOTE_BOOK_MAPPER);
    }
    
    /**
     * 根节点是 parentId = null
     */
    public List<NoteBook> getRootBooks() {
        // Roots with numCount filled in by the recursive count and sorted by NoteBook's own
        // ordering.
        return getNoteBooksWithCount(null);
    }
    
    /**
     * 统计根目录下公开笔记本中的笔记总数
     */
    public int getTotalNoteCount() {
        int count = 0;
        List<NoteBook> books = getRootBooks();
        if (books != null && !books.isEmpty()) {
            for (NoteBook book : books) {
                // Only notebooks whose opened state is not 0 count. Roots A (open 1, count 5) and
                // B (open 0, count 3) give 5. Counts already include descendants, so children are
                // not added again.
                if (book.getOpenedState() != 0) {
                    count += book.getNumCount();
                }
            }
        }
        return count;
    }

    public int countNotesInBook(String notebookId) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        int count = 0;
        // Counts notes of this notebook for the current user whose edit_status is neither 2 nor 4.
        // The max(update_time) column is computed, but only column 0 is read.
        Cursor cursor = db.rawQuery(String.format("select count(1),max(%s) from %s where %s = ? and %s != ? and %s != ? and %s = ?",
                "update_time", "note2", "notebook_local_id", "edit_status", "edit_status", "user_id"), 
                new String[]{ notebookId, "2", "4", LoginManager.getInstance(context).getUid()});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 获取所有子笔记本，并统计每个笔记本（含其子笔记本）中的笔记数量
     * @param parentId 父笔记本ID，如果为null，那么查询的就是根目录
     */
    public List<NoteBook> getNoteBooksWithCount(String parentId) {
        // Post-order recursion: each node gets its own note count plus its children's totals. With
        // A holding 2 notes, child B 3 and grandchild C 1, C = 1, B = 3 + 1 = 4 and A = 2 + 4 = 6.
        List<NoteBook> books = getNoteBooksByParent(parentId);
        if (books != null && !books.isEmpty()) {
            for (NoteBook book : books) {
                // 查询每个子笔记本中的笔记数量
                int noteCount = countNotesInBook(book.getCid());
                // 再来获取 递归获取此笔记本下的所有子笔记本及子子笔记本，根据情况来累加计数
                List<NoteBook> subNbs = getNoteBooksWithCount(book.getCid());
                if (subNbs != null && !subNbs.isEmpty()) {
                    for (NoteBook subNb : subNbs) {
                        noteCount += subNb.getNumCount();
                    }
                }
                book.setNumCount(noteCount);
            }
            // Sorted only after every numCount is set, and only for a non-empty list.
            Collections.sort(books);
        }
        return books;
    }
    
    /**
     * 根据parentId获取指定的文件夹（按sort排序）
     * 
     * @param parentId null 代表根目录
     */
    public List<NoteBook> getSubNoteBooks(String parentId) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        String userId = LoginManager.getInstance(context).getUid();
        // subFolderCount matches child p_cid against local_id with no edit_status or user filter,
        // so deleted children are counted too.
        String sql = "select t1.*,(select count(1) from note_book2 t2 where t2.p_cid = t1.local_id) as subFolderCount from note_book2 t1 where t1.edit_status!='2' and t1.user_id=?";

        String where = "";
        String[] selectionArgs = null;
        // Null and empty parents both mean root; p_cid is then bound to "" for the second half of
        // the root test.
        if (TextUtils.isEmpty(parentId)) {
            where = " and (t1.p_cid is null or t1.p_cid=?)";
            parentId = "";
            selectionArgs = new String[]{userId, parentId};
        } else {
            where = " and t1.p_cid=?";
            selectionArgs = new String[]{userId, parentId};
        }

        String orderBy = " order by t1.sort";
        Cursor cursor = db.rawQuery(sql + where + orderBy, selectionArgs);

        return query(cursor, NOTE_BOOK_MAPPER);
    }

    /**
     * 根据name搜索笔记本夹（按sort排序）
     * 
     * @param name
     */
    public List<NoteBook> searchNoteBooks(String name) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        String userId = LoginManager.getInstance(context).getUid();

        List<String> selectionArgs = new ArrayList<>();
        String sql = "select t1.*,(select count(1) from note_book2 t2 where t2.p_cid = t1.local_id) as subFolderCount from note_book2 t1 where t1.edit_status!='2' and t1.user_id=?";
        selectionArgs.add(userId);

        if (!TextUtils.isEmpty(name)) {
            sql += " and t1.name like ?";
            // The name is wrapped in % on both sides, so any % or _ inside it also acts as a
            // wildcard.
            selectionArgs.add("%" + name + "%");
        }

        String orderBy = " order by t1.sort";
        Cursor cursor = db.rawQuery(sql + orderBy, selectionArgs.toArray(new String[0]));

        return query(cursor, NOTE_BOOK_MAPPER);
    }

    public List<NoteBook> getNoteBooksByParent(String parentId) {
        List<NoteBook> books = null;
        // Roots come from getRootNoteBooks; both branches skip status 2 and order by update_time
        // desc, unlike getSubNoteBooks, which orders by sort.
        if (TextUtils.isEmpty(parentId)) {
            books = getRootNoteBooks();
        } else {
            SQLiteDatabase db = dbHelper.getReadableDb();
            String userId = LoginManager.getInstance(context).getUid();
            Cursor cursor = db.query(getTableName(), null, "edit_status!=? and user_id=? and p_cid=?",
                    new String[] { "2", userId, parentId }, null, null, "update_time desc");
            books = query(cursor, NOTE_BOOK_MAPPER);
        }
        return books;
    }
    
    public NoteBook findByNameAndParent(String parentId, String name) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        Cursor cursor;
        if (TextUtils.isEmpty(parentId)) {
            // Root-level lookup that skips statuses 2 and 4; when names repeat, get receives all
            // matching rows.
            cursor = db.query(getTableName(), null,
                    String.format("%s=? and %s!=? and %s!=? and %s=? and (%s is null or %s=?)", "name", 
                            "edit_status", "edit_status", "user_id", "p_cid", "p_cid"), 
                    new String[] { name, "2", "4", LoginManager.getInstance(context).getUid(), "" }, null, null, null);
        } else {
            cursor = db.query(getTableName(), null, String.format("%s=? and %s!=? and %s!=? and %s=? and  %s=?", "name", 
                    "edit_status", "edit_status", "user_id", "p_cid"),
                    new String[] { name, "2", "4", LoginManager.getInstance(context).getUid(), parentId }, null, null, null);
        }
        return get(cursor, NOTE_BOOK_MAPPER);
    }
    
    public NoteBook getByFriendsGroupId(String groupId) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        Cursor cursor = db.query(getTableName(), null, "friends_groupid=? and edit_status!=? and edit_status!=? and user_id=?",
                new String[] { groupId, "2", "4", LoginManager.getInstance(context).getUid() }, null, null, null);
        return get(cursor, NOTE_BOOK_MAPPER);
    }

    public NoteBook getByLocalIdForUser(String localId) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        // No edit_status filter, so deleted rows are found as well; updateNoteBook compares
        // against this.
        Cursor cursor = db.query(getTableName(), null, getLocalIdWhereClause() + " and user_id=?",
                new String[] { localId, LoginManager.getInstance(context).getUid() }, null, null, null);
        return get(cursor, NOTE_BOOK_MAPPER);
    }

    public boolean markDeleted(NoteBook noteBook) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDb();
        // The whole cascade shares one transaction. It commits only if this notebook's own row was
        // updated; otherwise the note and child changes are rolled back as well.
        db.beginTransaction();

        result = markDeletedRecursive(db, noteBook);

        if (result) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();

        return result;
    }
    /**
     * Marks the notes, then recurses into children, then updates this row last. The result
     * reflects only this row; children's results are ignored. Children already at status 2 are not
     * visited, because getNoteBooksByParent skips them.
     */
    public boolean markDeletedRecursive(SQLiteDatabase db, NoteBook nb) {

        // 将此笔记本下的笔记标记为删除
        ContentValues cv = new ContentValues();
        cv.put("edit_status", 2);
        // Every note in the notebook gets status 2, whatever its current status.
        db.update("note2", cv, "notebook_local_id=?", new String[]{nb.getCid()});

        // 标记删除自己本身
        nb.setEditStatus(2);
        ContentValues values = toStatusValues(nb);

        // 递归标记所有子笔记本
        List<NoteBook> subNbs = getNoteBooksByParent(nb.getCid());
        if (subNbs == null || subNbs.isEmpty()) {
            // 空即叶节点的情况
        } else {
            for (NoteBook subNb : subNbs) {
                this.markDeletedRecursive(db, subNb);
            }
        }

        int affectedRows = db.update(getTableName(), values, getLocalIdWhereClause(),
                new String[] { nb.getCid() });

        return affectedRows > 0;
    }

    public boolean updateEditStatus(NoteBook noteBook) {
        // Locks the singleton, so this update cannot interleave with the other synchronized
        // writers in this class.
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDb();
            int affectedRows = db.update(getTableName(), toStatusValues(noteBook), getLocalIdWhereClause(),
                    new String[] { noteBook.getCid() });
            return affectedRows > 0;
        }
    }

    private ContentValues toStatusValues(NoteBook noteBook) {
        ContentValues values = new ContentValues();
        values.put("edit_status", noteBook.getEditStatus());
        return values;
    }

    public boolean deleteByLocalId(NoteBook noteBook) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDb();
            int affectedRows = db.delete(getTableName(), getLocalIdWhereClause(),
                    new String[] { noteBook.getCid() });
            return affectedRows > 0;
        }
    }

    /**
     * 删除所有
     */
    public boolean deleteAll() {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDb();
            // Returns true whatever was deleted. There is no user filter, so every user's
            // notebooks go.
            db.delete(getTableName(), null, null);
            return true;
        }
    }

    /**
     * 更新笔记本（有变化时标记为已修改，更新updatetime）
     */
    public boolean updateNoteBook(NoteBook noteBook) {
        boolean result = false;
        synchronized (this) {
            NoteBook old = getByLocalIdForUser(noteBook.getCid());
            // Nothing is written and false is returned when the stored row equals the given
            // notebook.
            if (!noteBook.equals(old)) {
                SQLiteDatabase db = dbHelper.getWritableDb();
                db.beginTransaction();
                // The caller's object is changed to status 1 with a new time even if the update
                // then fails.
                noteBook.setEditStatus(1);
                noteBook.setUpdateTime(System.currentTimeMillis());
                int affectedRows = db.update(getTableName(), toContentValues(noteBook), getLocalIdWhereClause(), new String[] {
                        noteBook.getCid() });
                result = affectedRows > 0;
                if (result) {
                    // 如果公开状态有改变
                    if (noteBook.isChangedOpenedState(old)) {
                        propagateOpenedState(db, noteBook);
                    }
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
            }
        }
        return result;
    }
    
    /**
     * Depth-first copy of the open state, friend and circle group ids and group infos onto every
     * non-deleted descendant. Each is marked status 1 with a fresh time, and individual update
     * results are ignored.
     */
    public void propagateOpenedState(SQLiteDatabase db, NoteBook noteBook) {
        // 状态传播式地更新其所有子笔记本的状态
        List<NoteBook> subNoteBooks = getNoteBooksByParent(noteBook.getCid());
        if (subNoteBooks != null && !subNoteBooks.isEmpty()) {
            for (NoteBook subNoteBook : subNoteBooks) {
                subNoteBook.setOpenedState(noteBook.getOpenedState());
                subNoteBook.setFriendsGroupIds(noteBook.getFriendsGroupIds());
                subNoteBook.setCircleGroupIds(noteBook.getCircleGroupIds());
                subNoteBook.setGroupInfos(noteBook.getGroupInfos());
                subNoteBook.setEditStatus(1);
                subNoteBook.setUpdateTime(System.currentTimeMillis());
                db.update(getTableName(), toContentValues(subNoteBook), getLocalIdWhereClause(),
                        new String[] { subNoteBook.getCid() });

                propagateOpenedState(db, subNoteBook);
            }
        }
    }

    private boolean markUnsynced(NoteBook noteBook) {
        boolean result = false;
        synchronized (this) {
            // Writes the whole row from the given object, not just the status column.
            noteBook.setEditStatus(0);
            SQLiteDatabase db = dbHelper.getWritableDb();
            int affectedRows = db.update(getTableName(), toContentValues(noteBook), getLocalIdWhereClause(), new String[] { noteBook.getCid() });
            result = affectedRows > 0;
        }
        return result;
    }

    /**
     * 本地新增
     * 
     * @param noteBook
     */
    public boolean insertNoteBook(NoteBook noteBook) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDb();
            if (TextUtils.isEmpty(noteBook.getCid())) {
                noteBook.setCid(UUID.randomUUID().toString());
            }
            if (noteBook.getCreateTime() <= 0) {
                noteBook.setCreateTime(System.currentTimeMillis());
            }

            // 根据父笔记本取得参考排序值，推算新笔记本的排序值
            double appendIndex = helper.getSortValue(noteBook.getPcid());
            if (appendIndex == 0) {
                noteBook.setSort(0.0);
            } else {
                noteBook.setSort((appendIndex + 1) / 2);
            }
            noteBook.setUpdateTime(System.currentTimeMillis());
            // Status 3 marks a row created locally.
            noteBook.setEditStatus(3);

            long result = db.insert(getTableName(), null, toContentValues(noteBook));
            return result > 0;
        }
    }

    /**
     * 服务器同步
     * 
     * @param noteBook
     */
    private boolean insertSynced(NoteBook noteBook) {
        boolean result = false;
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDb();
            // A notebook without cid is not inserted and false is returned; unlike insertNoteBook,
            // no UUID is generated.
            if (!TextUtils.isEmpty(noteBook.getCid())) {
                if (noteBook.getCreateTime() <= 0) {
                    noteBook.setCreateTime(System.currentTimeMillis());
                }
                noteBook.setEditStatus(0);
                long rowId = db.insert(getTableName(), null, toContentValues(noteBook));
                result = rowId > 0;
            }
        }
        return result;
    }

    /**
     * Rows are written exactly as given, with no status or time changes. The first failed insert
     * stops the loop and rolls back all of them. An empty list returns true.
     */
    public boolean insertAll(List<NoteBook> noteBooks) {
        boolean result = true;
        SQLiteDatabase db = dbHelper.getWritableDb();
        db.beginTransaction();
        for (NoteBook noteBook : noteBooks) {
            long rowId = db.insert(getTableName(), null, toContentValues(noteBook));
            if (rowId <= 0) {
                result = false;
                break;
            }
        }
        if (result) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
        return result;
    }

    /**
     * An existing row is fully overwritten with status 0; a new one goes through insertSynced.
     */
    public boolean saveNoteBook(NoteBook noteBook) {
        boolean result = false;
        if (existsByLocalId(noteBook.getCid())) {
            result = markUnsynced(noteBook);
        } else {
            result = insertSynced(noteBook);
        }
        return result;
    }

    /**
     * An existing row goes through change detection; a new one, or one with an empty cid, gets
     * local-insert defaults and a generated UUID.
     */
    public boolean upsertNoteBook(NoteBook noteBook) {
        boolean result = false;
        if (existsByLocalId(noteBook.getCid())) {
            result = updateNoteBook(noteBook);
        } else {
            result = insertNoteBook(noteBook);
        }
        return result;
    }
    
    public void assignUserId() {
        String userId = LoginManager.getInstance(context).getUid();
        if (!TextUtils.isEmpty(userId)) {
            SQLiteDatabase db = dbHelper.getWritableDb();
            // Assigns rows saved with an empty user_id to the current user. Rows whose user_id is
            // NULL are not matched, since = '' is never true for NULL.
            db.execSQL("update note_book2 set user_id=? where user_id=?", new String[] { userId, "" });
        }
    }

    /**
     * 从笔记本中移除指定的好友分组
     * 
     * @param friendsGroupId
     */
    public List<NoteBook> removeFriendsGroup(String friendsGroupId) {
        List<NoteBook> updates = null;
        SQLiteDatabase db = dbHelper.getReadableDb();
        Cursor cursor = db.query(getTableName(), null, "user_id=? and friends_groupid like ?", 
                new String[] {LoginManager.getInstance(context).getUid(), String.format("%%%s,%%", friendsGroupId)}, null, null, null);
        List<NoteBook> nbs = query(cursor, NOTE_BOOK_MAPPER);
        if (nbs != null && !nbs.isEmpty()) {
            updates = nbs;
            for (NoteBook nb : nbs) {
                String groupIds = nb.getFriendsGroupIds();
                if (!TextUtils.isEmpty(groupIds)) {
                    // With ids "3,7,12," and id 7: ",3,7,12," becomes ",3,12,", and dropping the
                    // leading comma leaves "3,12,".
                    nb.setFriendsGroupIds(("," + groupIds).replace("," + friendsGroupId + ",", ",").substring(1));
                    // Goes through change detection, so each changed notebook is marked 1 with a
                    // new time. The method returns every matched notebook, or null when none
                    // matched.
                    updateNoteBook(nb);
                }
            }
        }
        return updates;
    }

    private ContentValues toContentValues(NoteBook noteBook) {
        ContentValues values = new ContentValues();
        values.put("name", noteBook.getName());
        values.put("introduce", noteBook.getIntroduce());
        values.put("local_id", noteBook.getCid());
        values.put("version_code", noteBook.getVersion());
        values.put("edit_status", noteBook.getEditStatus());
        values.put("open", noteBook.getOpenedState());
        values.put("friends_groupid", noteBook.getFriendsGroupIds());
        values.put("circle_groupids", noteBook.getCircleGroupIds());
        values.put("group_infos", noteBook.getGroupInfos());
        values.put("stick", noteBook.getTop());
        // user_id always comes from the current login, not from the notebook object.
        values.put("user_id", LoginManager.getInstance(context).getUid());
        // Stored as text; NoteBookRowMapper parses it back and falls back to 0.
        values.put("sort", String.valueOf(noteBook.getSort()));
        values.put("create_time", noteBook.getCreateTime());
        values.put("update_time", noteBook.getUpdateTime());
        values.put("p_cid", noteBook.getPcid());
        return values;
    }

    public boolean existsByLocalId(String localId) {
        boolean exist = false;
        // A null or empty id returns false without a query.
        if (!TextUtils.isEmpty(localId)) {
            SQLiteDatabase db = dbHelper.getReadableDb();
            Cursor cursor = db.query(getTableName(), null, getLocalIdWhereClause(), new String[] { localId }, null, null, null);
            exist = exist(cursor);
        }
        return exist;
    }

    private String getTableName() {
        return "note_book2";
    }

    private String getLocalIdWhereClause() {
        return "local_id = ?";
    }
}

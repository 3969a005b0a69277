/*
 * Records and queries the per-user history of forward targets through ForwardHistoryDao. Each
 * forward method builds a ForwardHistory with the current user's id and a target type: 1 group, 2
 * note book, 3 conversation, 4 resource. It also stores the target's id, its JSON form and the
 * current time, then hands the entry to saveHistory. Saving deletes any row with the same user, id
 * and type before inserting, so each target keeps one row with the time of its latest forward.
 * Every delete and list method opens a new DAO per call and takes the user id from LoginManager
 * unless the caller supplies it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.dao.ForwardHistoryDao;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.common.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class ForwardHistoryHelper {

    /**
     * A null group is ignored; otherwise the group is forwarded as a one-element list.
     */
    public void forwardGroup(Context context, Group group) {
        if (group != null) {
            List<Group> groups = new ArrayList<>();
            groups.add(group);
            forwardGroups(context, groups);
        }
    }

    public void forwardGroups(Context context, List<Group> groups) {
        // A null context, a null list or an empty list records nothing.
        if (context != null && null != groups && !groups.isEmpty()) {
            try {
                // The try covers the whole loop. An exception for one group is only printed, and
                // the remaining groups are not saved.
                String userId = LoginManager.getInstance(context).getCurrentUser().getId();
                for (Group group : groups) {
                    ForwardHistory forwardHistory = new ForwardHistory();
                    forwardHistory.setUserId(userId);
                    forwardHistory.setTargetType(1);
                    forwardHistory.setId(group.getId());
                    forwardHistory.setJson(JsonHelper.getInstance().toJson(group));
                    forwardHistory.setUpdateTime(System.currentTimeMillis());
                    saveHistory(context, forwardHistory);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the note book in a one-element list for forwardNoteBooks.
     */
    public void forwardNoteBook(Context context, NoteBook noteBook) {
        List<NoteBook> noteBooks = new ArrayList<>();
        noteBooks.add(noteBook);
        forwardNoteBooks(context, noteBooks);
    }

    public void forwardNoteBooks(Context context, List<NoteBook> noteBooks) {
        // There is no try block here, so an exception from the user lookup, the JSON conversion or
        // the DAO reaches the caller. Each note book's cid becomes its history id.
        String userId = LoginManager.getInstance(context).getCurrentUser().getId();
        for (NoteBook noteBook : noteBooks) {
            String cid = noteBook.getCid();
            ForwardHistory forwardHistory = new ForwardHistory();
            forwardHistory.setUserId(userId);
            forwardHistory.setTargetType(2);
            forwardHistory.setId(cid);
            forwardHistory.setJson(JsonHelper.getInstance().toJson(noteBook));
            forwardHistory.setUpdateTime(System.currentTimeMillis());
            saveHistory(context, forwardHistory);
        }
    }

    public void forwardConversation(Context context, ConversationInfo conversationInfo) {
        try {
            String userId = LoginManager.getInstance(context).getCurrentUser().getId();
            ForwardHistory forwardHistory = new ForwardHistory();
            forwardHistory.setUserId(userId);
            // Type 3 is the type that deleteConversationHistory removes.
            forwardHistory.setTargetType(3);
            forwardHistory.setId(conversationInfo.getId());
            // The conversation serialises itself with toJsonStr rather than through JsonHelper.
            forwardHistory.setJson(conversationInfo.toJsonStr());
            forwardHistory.setUpdateTime(System.currentTimeMillis());
            saveHistory(context, forwardHistory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forwardResource(Context context, Resource resource) {
        try {
            String userId = LoginManager.getInstance(context).getCurrentUser().getId();
            ForwardHistory forwardHistory = new ForwardHistory();
            forwardHistory.setUserId(userId);
            forwardHistory.setTargetType(4);
            forwardHistory.setUpdateTime(System.currentTimeMillis());
            // The id joins cataid and key with an underscore: cataid 12 and key abc give 12_abc,
            // so two resources with the same cataid stay separate entries.
            forwardHistory.setId(resource.getCataid()
                    + "_"
                    + resource.getKey());
            forwardHistory.setJson(JsonHelper.getInstance().toJson(resource));
            saveHistory(context, forwardHistory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Removes any earlier entry for the same target before inserting the new one
    private void saveHistory(Context context, ForwardHistory forwardHistory) {
        ForwardHistoryDao forwardHistoryDao = new ForwardHistoryDao(context);
        String userId = forwardHistory.getUserId();
        String id = forwardHistory.getId();
        int targetType = forwardHistory.getTargetType();
        // The inserted row carries the update time the caller just set, so forwarding the same
        // target again moves its time forward instead of adding a second row.
        forwardHistoryDao.delete(userId, id, targetType);
        forwardHistoryDao.insert(forwardHistory);
    }

    /**
     * Deletes by the entry's own user id, id and type rather than the logged-in user, and returns
     * the DAO's delete result.
     */
    public int deleteHistory(Context context, ForwardHistory forwardHistory) {
        ForwardHistoryDao forwardHistoryDao = new ForwardHistoryDao(context);
        return forwardHistoryDao.delete(forwardHistory.getUserId(), forwardHistory.getId(), forwardHistory.getTargetType());
    }

    public int deleteHistoryEntry(Context context, String userId, String id, int targetType) {
        return new ForwardHistoryDao(context).delete(userId, id, targetType);
    }

    /**
     * Removes the type 3 entry for the given conversation id under the logged-in user and returns
     * the DAO's delete result.
     */
    public int deleteConversationHistory(Context context, String conversationId) {
        ForwardHistoryDao forwardHistoryDao = new ForwardHistoryDao(context);
        return forwardHistoryDao.delete(LoginManager.getInstance(context).getCurrentUser().getId(), conversationId, 3);
    }

    public List<ForwardHistory> listHistory(Context context) {
        // Delegates with target type 0, a value that none of the forward methods here writes.
        return listHistoryByType(context, 0);
    }

    public List<ForwardHistory> listHistoryByType(Context context, int targetType) {
        String userId = LoginManager.getInstance(context).getCurrentUser().getId();

        ForwardHistoryDao forwardHistoryDao = new ForwardHistoryDao(context);
        return forwardHistoryDao.queryByType(userId, targetType);
    }

    /**
     * offset and limit are passed straight to the DAO's queryPage for the logged-in user without
     * checks here.
     */
    public List<ForwardHistory> listHistoryPage(Context context, int offset, int limit) {
        String userId = LoginManager.getInstance(context).getCurrentUser().getId();

        return new ForwardHistoryDao(context).queryPage(userId, offset, limit);
    }

    /**
     * Queries the logged-in user's history for the given target types, with limit passed to the
     * DAO.
     */
    public List<ForwardHistory> listHistoryByTypes(Context context, int[] targetTypes, int limit) {
        String userId = LoginManager.getInstance(context).getCurrentUser().getId();
        return new ForwardHistoryDao(context).queryByTypes(userId, targetTypes, limit);
    }

}

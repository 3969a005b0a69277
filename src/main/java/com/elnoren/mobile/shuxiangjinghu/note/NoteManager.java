/*
 * Note helpers bound to one Context. loadContactPersons runs a DataLoadTask for the contact-person
 * list of a uuid. getSharedNoteBook finds or creates the notebook named "共享" (shared) and makes
 * sure its opened state is 3; when it creates the notebook or changes that state, it requests a
 * "type_commit_notebook" sync under a new random UUID.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.fanzhou.task.DataLoadTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

import java.util.UUID;

public class NoteManager {

    private Context context;

    public NoteManager(Context context) {
        this.context = context;
    }

    public void loadContactPersons(String uuid, TaskCallback taskCallback) {
        // Without a network nothing runs, and the callback is never called.
        if (HttpUtils.isNetworkAvailable(context)) {
        	String url  = ApiUrls.getContactPersonsUrl(context, uuid);
        	DataLoadTask<ContactPersonInfo> task = new DataLoadTask<ContactPersonInfo>(context,
        			url, ContactPersonInfo.class, taskCallback);
            task.execute();
        }
    }

    /**
     * 获得共享笔记本，如果不存在共享笔记本则自动新建一个共享笔记本
     */
    public NoteBook getSharedNoteBook() {

        NoteBookDao noteBookDao = NoteBookDao.getInstance(context);
        NoteBook sharedNoteBook = null;
		if (sharedNoteBook == null) {
            // Looked up by the name "共享" with a null parent argument.
            sharedNoteBook = noteBookDao.findByNameAndParent(null, "共享");
        }
        if (sharedNoteBook == null) {
            sharedNoteBook = new NoteBook();
            sharedNoteBook.setName("共享");
            sharedNoteBook.setOpenedState(3);
            noteBookDao.insertNoteBook(sharedNoteBook);

            String uuid = UUID.randomUUID().toString();
            NoteSyncManager noteSyncManager = NoteSyncManager.getInstance(context);
            noteSyncManager.requestSyncWith(uuid, "type_commit_notebook",
                    sharedNoteBook.getCid());
        } else if (sharedNoteBook.getOpenedState() != 3) {
            sharedNoteBook.setOpenedState(3);
            noteBookDao.updateNoteBook(sharedNoteBook);

            String uuid = UUID.randomUUID().toString();
            NoteSyncManager noteSyncManager = NoteSyncManager.getInstance(context);
            noteSyncManager.requestSyncWith(uuid, "type_commit_notebook",
                    sharedNoteBook.getCid());
        }
        return sharedNoteBook;
    }
}

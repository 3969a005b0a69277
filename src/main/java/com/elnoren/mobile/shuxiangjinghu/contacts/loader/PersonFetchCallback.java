/*
 * Handles the reply to one batched uid request. On result code 1 with a non-empty list, it tags
 * each contact with 8, drops that contact's uid from the fetcher's pending queue, and passes the
 * list on to be stored; storing later calls the caller's callback. Whatever the reply, every uid
 * sent in this request is then released from in flight and charged one attempt.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.loader;

import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsgList;

import java.util.List;

class PersonFetchCallback extends TaskCallback2 {
    private final ContactFetcher owner;
    final TaskCallback callback;
    final List pendingItems;

    PersonFetchCallback(ContactFetcher owner, TaskCallback callback, List reqReadyUids) {
        this.owner = owner;
        this.callback = callback;
        this.pendingItems=reqReadyUids;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result, a result code other than 1, or an empty list neither stores anything nor
        // calls the caller's callback; only the attempt counting below runs.
        if (result != null) {
            TMsgList<ContactPersonInfo> list = (TMsgList<ContactPersonInfo>) result;
            if (list.getResult() == 1) {
                List<ContactPersonInfo> msgList = list.getMsg();
                if (msgList != null && !msgList.isEmpty()) {
                    for (ContactPersonInfo contact : msgList) {
                        contact.setCata(8);
                        // fetched uids leave the pending queue
                        for (int i = 0; i < owner.pending.size(); i++) {
                            ContactFetcher.PendingUid p = owner.pending.get(i);
                            if (TextUtils.equals(contact.getUid(), p.getUid())) {
                                owner.pending.remove(i);
                                break;
                            }
                        }
                    }

                    owner.storeContacts(msgList, callback);
                }
            }
        }

        // every requested uid counts as one attempt, successful or not
        for(int i=0;i<pendingItems.size();i++){
            ContactFetcher.PendingUid p = (ContactFetcher.PendingUid) pendingItems.get(i);
            p.setInFlight(false);
            p.setRetryCount(p.getRetryCount()+1);
        }
    }
}

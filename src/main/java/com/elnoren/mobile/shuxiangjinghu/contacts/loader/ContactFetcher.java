/*
 * Fetches contacts by uid from the server and stores them locally through one process-wide
 * instance. Each loadPersons call adds new uids to the shared pending queue, picks those not in
 * flight with fewer than three attempts, marks them in flight and sends them all in one request.
 * PersonFetchCallback then removes the uids that came back, clears in flight and counts one
 * attempt for every uid sent, and hands the fetched contacts to SaveContactsTask. Fetch and save
 * tasks are both submitted to one single-thread executor.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.loader;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.common.BaseContactsHelper;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.task.FetchListTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ContactFetcher extends BaseContactsHelper {
    /**
     * A uid is skipped after its third counted attempt. Because retryCount only grows and only a
     * returned uid is removed, such a uid stays queued and is skipped by every later call.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Shared with PersonFetchCallback, which removes entries from it; addReq keeps at most one
     * entry per uid.
     */
    List<PendingUid> pending = new ArrayList<>();

    ContactManager contactDao;
    private static ContactFetcher instance;
    /**
     * Static, so one thread serves every fetch and store task, which are started in the order they
     * are submitted.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    protected ContactFetcher(Context context) {
        super(context);
        this.contactDao = ContactManager.getInstance(context);
    }

    /**
     * Built once from the application context; later calls ignore their context argument.
     */
    public static ContactFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ContactFetcher(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * When no uid is ready, for example an empty input or all uids in flight or out of retries,
     * nothing is sent and the callback is never called.
     */
    public void loadPersons(Collection<String> uids, TaskCallback callback) {
        List<PendingUid>   reqUids= takeReadyRequests(uids);
        if (!reqUids.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (PendingUid p : reqUids) {
                sb.append(p.getUid()).append(",");
            }
            // The trailing comma is kept: uids a and b give "a,b,".
            String uidports = sb.toString();
            String url = ApiUrls.getContactsByUidUrl();
            String[] keys = new String[]{"uid"};
            Object[] values = new Object[]{uidports};
            ArrayList pairs = ApiUrls.buildParams(keys, values);
            // The callback gets reqUids so it releases exactly the entries marked in flight here.
            FetchListTask<ContactPersonInfo> task = new FetchListTask<>(
                    context, url, pairs, ContactPersonInfo.class, new PersonFetchCallback(this, callback, reqUids));
            task.executeOnExecutor(executor);
        }
    }


    // Queues new uids and returns those neither in flight nor out of retries, marking them in flight.
    private List<PendingUid> takeReadyRequests(Collection<String> uids) {
        addReq(uids);
        List<PendingUid> ready = new ArrayList<>();
        // Scans the whole queue, not just the new uids, so an earlier uid whose request finished
        // without it coming back is sent again here, up to its third try.
        for (int i = 0; i < pending.size(); i++) {
            PendingUid p = pending.get(i);
            if (!p.isInFlight() && p.getRetryCount() < MAX_RETRIES) {
                ready.add(p);
                // Marking before the request is built means a second call made before the callback
                // does not send the same uid twice.
                p.setInFlight(true);
            }
        }
        return ready;
    }


    /**
     * Skips null or empty uids and any uid already queued, whether in flight or not, so a uid
     * repeated in the input or across calls adds one entry.
     */
    private void addReq(Collection<String> uids) {
        for(String uid: uids){
            if(TextUtils.isEmpty(uid)){
                continue;
            }
            boolean cachedReq = false;
            for(int i=0;i<pending.size();i++){
                PendingUid p =  pending.get(i);
                if(TextUtils.equals(uid,p.getUid())){
                    cachedReq=true;
                    break;
                }
            }
            if(!cachedReq){
                PendingUid p = new PendingUid();
                p.setUid(uid);
                pending.add(p);
            }
        }
    }

    /**
     * Queue entry for one uid: retryCount counts finished requests that included it, and inFlight
     * stays set while such a request is outstanding.
     */
    class PendingUid {

        private String uid;
        private int retryCount;
        private boolean inFlight;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public boolean isInFlight() {
            return inFlight;
        }

        public void setInFlight(boolean inFlight) {
            this.inFlight = inFlight;
        }
    }

    /** Fetches the contacts with the uids (those not stored yet are asked for) and stores them. */
    public void saveContacts(Collection<String> uids, TaskCallback callback) {
        loadPersons(uids, callback);
    }

    /**
     * Fetches and stores the contacts with the uids; the listener gets the stored contacts. Only
     * a fetch that brings contacts reaches it.
     */
    public void saveContacts(Collection<String> uids, final ContactFetchListener listener) {
        // SaveContactsTask calls this with the list it stored; a result that is not a List gets
        // the fixed failure message instead.
        loadPersons(uids, new TaskCallback2() {
            @Override
            public void onPostExecute(Object result) {
                if (listener == null) {
                    return;
                }
                if (result instanceof List) {
                    listener.onComplete(new ContactBean((List<ContactPersonInfo>) result));
                } else {
                    listener.onError("获取联系人失败");
                }
            }
        });
    }

    /** Told of the contacts a fetch stored, or of its failure. */
    public interface ContactFetchListener {
        void onComplete(ContactBean bean);

        void onError(String error);
    }

    /** The contacts one fetch stored. */
    public static class ContactBean {
        private final List<ContactPersonInfo> contacts;

        public ContactBean(List<ContactPersonInfo> contacts) {
            this.contacts = contacts;
        }

        public List<ContactPersonInfo> getContacts() {
            return contacts;
        }
    }

    /**
     * Same path as loadPersons.
     */
    public void fetchContacts(Collection<String> uids, TaskCallback callback) {
        loadPersons(uids, callback);
    }

    /**
     * Same path as loadPersons.
     */
    public void fetch(Collection<String> uids, TaskCallback callback) {
        loadPersons(uids, callback);
    }

    /**
     * Package-private so PersonFetchCallback can hand fetched contacts over; the save is queued on
     * the shared executor behind any task submitted earlier.
     */
    void storeContacts(List<ContactPersonInfo> contacts, TaskCallback callback) {
        SaveContactsTask task = new SaveContactsTask(this, contacts, callback);
        task.executeOnExecutor(executor);
    }
}

/*
 * Resolves @-mentions in a group chat to group members and makes sure those members' contacts get
 * loaded. findContact matches a name against the contact store, limited to the group given to
 * setGroup. parseAtMentions applies it to each @ block of a message, and addAtName queues the
 * matched uid. Queued uids sit in the pending map with a state and a failure count. enqueue posts
 * a delayed handler message, sendPendingQueries sends all waiting uids in one loadContacts call,
 * and PendingCallback records the outcome.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.common.BaseContactsHelper;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.data.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.easemob.chat.EMGroup;
import com.fanzhou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AtMentionManager extends BaseContactsHelper {

    public AtMentionManager(Context context) {
        super(context);
        // Contacts are loaded through the chat screen, so with any other context activity stays
        // null and sendPendingQueries does nothing.
        if (context instanceof ChattingActivity) {
            activity = (ChattingActivity) context;
        }
        contactManager = ContactManager.getInstance(context);
        handler = new AtMentionHandler(this);
    }

    private EMGroup group;
    private List<String> members;
    Map<String, PendingContact> pending = new HashMap<>();
    ChattingActivity activity;
    private ContactManager contactManager;
    private Handler handler;

    private static final long RETRY_DELAY_MS = 5000L;
    private static final int MSG_QUERY = 1;
    private static final int MAX_ATTEMPTS = 3;

    public void setGroup(EMGroup group) {
        this.group = group;
        // The member list is copied, and its order decides which contact findContact returns when
        // several contacts share a name.
        members = new ArrayList<>(group.getMembers());
    }

    /**
     * A new uid starts at state 0. A known uid is queued again only after a failure (state 3) with
     * fewer than three failures; otherwise nothing is posted. Example: a uid that failed twice is
     * reset to 0, while one that failed three times is left alone.
     */
    public void enqueue(String uid) {
        PendingContact pendingContact = pending.get(uid);
        if (pendingContact == null) {
            pendingContact = new PendingContact();
            pendingContact.setUid(uid);
            pendingContact.setState(0);
            pending.put(uid, pendingContact);
        } else {
            if (pendingContact.getState() == 3 && pendingContact.getAttempts() < MAX_ATTEMPTS) {
                pendingContact.setState(0);
            } else {
                return;
            }
        }
        // The query runs 5 seconds later. Several posts can be waiting, but each one sends only
        // the uids still at state 0 when it runs.
        handler.sendEmptyMessageDelayed(MSG_QUERY, RETRY_DELAY_MS);
    }

    public void sendPendingQueries() {
        if (activity != null) {
            Set<String> uids = new HashSet<>();
            for (PendingContact pendingContact : pending.values()) {
                if (pendingContact.getState() == 0
                        && pendingContact.getAttempts() < MAX_ATTEMPTS) {
                    uids.add(pendingContact.getUid());
                    // State 1 keeps the uid out of later batches until PendingCallback sets it to
                    // 2 or 3.
                    pendingContact.setState(1);
                }
            }
            if (!uids.isEmpty()) {
                activity.loadContacts(uids, new PendingCallback(this, uids));
            }
        }
    }

    public ContactPersonInfo findContact(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        List<ContactPersonInfo> contacts = contactManager.findByName(name);
        if (contacts == null || contacts.isEmpty()) {
            return null;
        }
        // Without a group nothing matches. Among the contacts with this name, the first whose uid
        // appears while scanning the members in order wins.
        if (members != null) {
            for (String uid : members) {
                for (ContactPersonInfo contactPersonInfo : contacts) {
                    if (uid.equals(contactPersonInfo.getUid())) {
                        return contactPersonInfo;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public List<AtToInfo> parseAtMentions(String content) {
        SparseIntArray atBlocks = StringUtil.findAtBlocks(content);
        List<AtToInfo> results = null;
        if (atBlocks != null && atBlocks.size() != 0) {
            results = new ArrayList<>();
            for (int i = 0; i < atBlocks.size(); i++) {
                int key = atBlocks.keyAt(i);
                // Each key is a block start and its value is the end index; the character at the
                // start is skipped.
                String name = content.substring(key + 1, atBlocks.get(key));
                //替换成aitTo 需要用的名字
                name = name.replaceAll("[\\s+，,]", "");
                ContactPersonInfo info = findContact(name);
                if (info != null) {
                    results.add(new AtToInfo(info.getUid(), info.getName()));
                }
            }
        }
        // Null rather than an empty list when the content has no @ blocks; names that match no
        // member are dropped.
        return results;
    }

    /**
     * A name picked for an @-mention: the member with that name has its contact loaded so the
     * mention resolves when the message is sent.
     */
    public void addAtName(String name) {
        ContactPersonInfo info = findContact(name);
        if (info != null && !TextUtils.isEmpty(info.getUid())) {
            enqueue(info.getUid());
        }
    }

    public void clear() {
        pending.clear();
        // Also drops queued query messages; a callback still in flight then finds no records and
        // changes nothing.
        handler.removeMessages(MSG_QUERY);
    }

    class PendingContact {

        private String uid;
        /**
         * Counts failed loads only; PendingCallback.onFailure raises it and enqueue checks it
         * against MAX_ATTEMPTS.
         */
        private int attempts;
        /**
         * 0 未执行
         * 1 开始执行
         * 2 执行成功
         * 3 执行失败
         */
        private int state;

        private PendingContact() {
        }

        public String getUid() {
            return this.uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getAttempts() {
            return this.attempts;
        }

        public void setAttempts(int attempts) {
            this.attempts = attempts;
        }

        public int getState() {
            return this.state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}

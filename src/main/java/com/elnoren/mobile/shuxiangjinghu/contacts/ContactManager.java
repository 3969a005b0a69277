/*
 * Answers whether another user is a friend, followed, specially focused or pinned, combining marks
 * made in this process with data read through ContactManager2. Follow and pin marks live in static
 * sets shared by every instance. A mark here overrides the stored lists: an id in focused or
 * topContacts reads true, one in the matching un-set reads false, and only unmarked ids fall
 * through to the lists. Ids of any type are compared as their String.valueOf text.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Answers how the signed-in user relates to another user: friend, followed, specially focused,
 * pinned to the top. Reads the friends and attentions that ContactManager2 keeps; the focus and
 * pin marks set here are kept for the whole process.
 */
public class ContactManager {

    /**
     * focused and unfocused are both guarded by focused's lock, and an id is in at most one of
     * them; topContacts and untopContacts keep the same rule under topContacts's lock.
     */
    private static final Set<String> focused = new HashSet<String>();
    private static final Set<String> unfocused = new HashSet<String>();
    private static final Set<String> specialFocus = new HashSet<String>();
    private static final Set<String> topContacts = new HashSet<String>();
    private static final Set<String> untopContacts = new HashSet<String>();

    private final ContactManager2 relations;

    public ContactManager(Context context) {
        relations = new ContactManager2(context);
    }

    /**
     * Null stays null so an absent id does not become the text "null"; the Long 42 becomes "42".
     */
    private static String key(Object id) {
        return id == null ? null : String.valueOf(id);
    }

    private static ContactPersonInfo findUid(List<ContactPersonInfo> list, String uid) {
        // A null or empty uid never matches, so the scan is skipped.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        for (ContactPersonInfo p : list) {
            if (uid.equals(p.getUid())) {
                return p;
            }
        }
        return null;
    }

    /** Whether the user with the uid is one of the kept friends. */
    public boolean isFriend(Object uid) {
        // Searches the full person list, not the follow list that isFollowed reads.
        return findUid(ContactManager2.getAllPersons(), key(uid)) != null;
    }

    public boolean isFriendById(Object uid) {
        return isFriend(uid);
    }

    public boolean isFriendByUid(Object uid) {
        return isFriend(uid);
    }

    public boolean isFriendByPuid(Object puid) {
        return relations.getContactCount(key(puid)) > 0;
    }

    public int getFriendStatus(Object uid) {
        return relations.getFriendStatus(key(uid));
    }

    /** Whether the signed-in user follows the user with the uid. */
    public boolean isFollowed(Object uid) {
        String id = key(uid);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Local marks decide first, so a follow or unfollow made here wins over what the list read
        // below says.
        synchronized (focused) {
            if (focused.contains(id)) {
                return true;
            }
            if (unfocused.contains(id)) {
                return false;
            }
        }
        return findUid(relations.getPersons(1), id) != null;
    }

    public boolean isFollowing(Object uid) {
        return isFollowed(uid);
    }

    public void addFocused(Object uid) {
        String id = key(uid);
        synchronized (focused) {
            unfocused.remove(id);
            focused.add(id);
        }
        // The local mark is set before the call to ContactManager2, so readers see it even while
        // that call runs.
        relations.updateFollow(id, true);
    }

    public void removeFocused(Object uid) {
        String id = key(uid);
        synchronized (focused) {
            focused.remove(id);
            unfocused.add(id);
        }
        relations.removeFollow(id);
    }

    public boolean isSpecialFocus(Object uid) {
        synchronized (specialFocus) {
            return specialFocus.contains(key(uid));
        }
    }

    public void addSpecialFocus(Object uid) {
        synchronized (specialFocus) {
            // Special focus has no stored fallback: it is known only for ids marked in this
            // process.
            specialFocus.add(key(uid));
        }
    }

    public void removeSpecialFocus(Object uid) {
        synchronized (specialFocus) {
            specialFocus.remove(key(uid));
        }
    }

    /** Whether the friend with the uid is pinned to the top (marked here, or topsign 1). */
    public boolean isTopContact(Object uid) {
        String id = key(uid);
        synchronized (topContacts) {
            if (topContacts.contains(id)) {
                return true;
            }
            if (untopContacts.contains(id)) {
                return false;
            }
        }
        // Unmarked ids fall back to the friend's topsign: a friend with topsign 1 and no mark
        // reads pinned, but after cancelTopContact reads not pinned.
        ContactPersonInfo friend = findUid(ContactManager2.getAllPersons(), id);
        return friend != null && friend.getTopsign() == 1;
    }

    public boolean isTopFriend(Object uid) {
        return isTopContact(uid);
    }

    /**
     * Changes only the local marks; unlike addFocused, nothing is passed to ContactManager2.
     */
    public void setTopContact(Object uid) {
        String id = key(uid);
        synchronized (topContacts) {
            untopContacts.remove(id);
            topContacts.add(id);
        }
    }

    public void cancelTopContact(Object uid) {
        String id = key(uid);
        synchronized (topContacts) {
            topContacts.remove(id);
            untopContacts.add(id);
        }
    }
}

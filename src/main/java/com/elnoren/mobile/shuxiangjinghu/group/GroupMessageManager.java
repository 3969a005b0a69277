package com.elnoren.mobile.shuxiangjinghu.group;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The number of unread group messages (join requests and their answers) and who shows it.
 */
public class GroupMessageManager {

    public interface UnreadCountListener {
        void onUnreadCountChanged(int count);
    }

    private static GroupMessageManager instance;
    private final List<UnreadCountListener> listeners = new CopyOnWriteArrayList<UnreadCountListener>();
    private int unreadCount;

    private GroupMessageManager() {
    }

    public static synchronized GroupMessageManager getInstance() {
        if (instance == null) {
            instance = new GroupMessageManager();
        }
        return instance;
    }

    public void addListener(UnreadCountListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(UnreadCountListener l) {
        listeners.remove(l);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        unreadCount = Math.max(0, count);
        for (UnreadCountListener l : listeners) {
            l.onUnreadCountChanged(unreadCount);
        }
    }

    /** Forgets the count and the listeners, e.g. when the user signs out. */
    public void reset() {
        unreadCount = 0;
        listeners.clear();
    }
}

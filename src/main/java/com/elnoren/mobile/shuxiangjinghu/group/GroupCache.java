/*
 * Keeps one map for the whole process, from group key to Group in insertion order, plus a list of
 * GroupChangeListener observers. put stores a group; addGroup stores it and then calls each
 * observer's onGroupUpdated, and notifyGroupChanged stores it and then calls each observer's
 * onGroupNotified. A volatile dirty flag tells screens whether to reload: clear, refresh and
 * markDirty set it, and setClean resets it.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The groups that screens loaded lately, by id, and the observers to tell when one changes. A
 * dirty cache makes the next screen that asks reload from the server.
 */
public class GroupCache {
    private static GroupCache instance;

    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    /**
     * Copy-on-write, so an observer can unregister while a notification loop runs without a
     * ConcurrentModificationException; the loops run outside the cache's lock.
     */
    private final List<GroupChangeListener> observers = new CopyOnWriteArrayList<GroupChangeListener>();
    private volatile boolean dirty;

    private GroupCache() {
    }

    public static synchronized GroupCache getInstance() {
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance;
    }

    public void registerObserver(GroupChangeListener observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(GroupChangeListener observer) {
        observers.remove(observer);
    }

    private static String keyOf(Group group) {
        // The key is the id, with bbsid as the fallback; a group that has neither is never stored.
        return group.getId() != null ? group.getId() : group.getBbsid();
    }

    public synchronized void put(Group group) {
        if (group != null && keyOf(group) != null) {
            groups.put(keyOf(group), group);
        }
    }

    /** Caches the group and tells the observers. */
    public void addGroup(Group group) {
        put(group);
        // Observers are told even when put ignored the group, and that includes a null group.
        for (GroupChangeListener o : observers) {
            o.onGroupUpdated(group);
        }
    }

    public synchronized Group get(String id) {
        return groups.get(id);
    }

    public synchronized List<Group> getGroups() {
        // Returns a snapshot copy, so callers can iterate over it while other threads change the
        // map.
        return new ArrayList<Group>(groups.values());
    }

    public void notifyGroupChanged(Group group, NotifyFrom from) {
        put(group);
        for (GroupChangeListener o : observers) {
            o.onGroupNotified(group, from);
        }
    }

    public void notifyGroupJoined(Group group) {
        addGroup(group);
    }

    public synchronized void clear() {
        groups.clear();
        dirty = true;
    }

    public void invalidate() {
        clear();
    }

    public void refresh() {
        dirty = true;
    }

    public void markDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Called by a screen after it reloaded. */
    public void setClean() {
        dirty = false;
    }
}

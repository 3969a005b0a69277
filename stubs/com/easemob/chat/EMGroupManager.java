// Stand-in for the Easemob chat SDK (com.easemob.chat): chat groups. The chat server's group
// records live in this process ("server" calls need a signed-in user); next to them the local copies
// that the app reads without asking the server.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {

    private static EMGroupManager instance;

    private final AtomicLong lastGroupId = new AtomicLong();
    /** The groups as the chat server holds them. */
    private final Map<String, EMGroup> serverGroups = new LinkedHashMap<String, EMGroup>();
    /** The local copies. */
    private final Map<String, EMGroup> localGroups = new LinkedHashMap<String, EMGroup>();

    private EMGroupManager() {
    }

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    /** A new public group owned by the signed-in user, with the given members. */
    public synchronized EMGroup createPublicGroup(String groupName, String description, String[] members,
            boolean needApprovalRequired, int maxUsers) throws EaseMobException {
        String owner = requireUser();
        EMGroup group = new EMGroup(nextGroupId());
        group.groupName = groupName != null ? groupName : "";
        group.description = description != null ? description : "";
        group.owner = owner;
        group.maxUsers = maxUsers;
        group.addMember(owner);
        if (members != null) {
            for (String member : members) {
                group.addMember(member);
            }
        }
        serverGroups.put(group.getGroupId(), group);
        EMGroup local = group.copy();
        localGroups.put(local.getGroupId(), local);
        return local;
    }

    public synchronized void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
        EMGroup group = serverGroup(groupId);
        if (newMembers != null) {
            for (String member : newMembers) {
                group.addMember(member);
            }
        }
        updateLocal(group);
    }

    public synchronized void removeUserFromGroup(String groupId, String userName) throws EaseMobException {
        EMGroup group = serverGroup(groupId);
        group.removeMember(userName);
        updateLocal(group);
    }

    /** Adds the signed-in user to the group and keeps a local copy of it. */
    public synchronized void joinGroup(String groupId) throws EaseMobException {
        String user = requireUser();
        EMGroup group = serverGroup(groupId);
        group.addMember(user);
        localGroups.put(groupId, group.copy());
    }

    /** Takes the signed-in user out of the group and drops the local copy. */
    public synchronized void exitFromGroup(String groupId) throws EaseMobException {
        String user = requireUser();
        serverGroup(groupId).removeMember(user);
        localGroups.remove(groupId);
    }

    /** Dissolves the group: it is gone from the server and locally. */
    public synchronized void exitAndDeleteGroup(String groupId) throws EaseMobException {
        requireUser();
        serverGroups.remove(groupId);
        localGroups.remove(groupId);
    }

    /** The server's record of the group, as a new copy. */
    public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        return serverGroup(groupId).copy();
    }

    /** The server's groups that the signed-in user is in; they replace the local copies. */
    public synchronized List<EMGroup> getGroupsFromServer() throws EaseMobException {
        String user = requireUser();
        List<EMGroup> groups = new ArrayList<EMGroup>();
        localGroups.clear();
        for (EMGroup group : serverGroups.values()) {
            if (group.hasMember(user)) {
                EMGroup copy = group.copy();
                localGroups.put(copy.getGroupId(), copy);
                groups.add(copy);
            }
        }
        return groups;
    }

    /** Brings in a local copy of each group of the signed-in user that has none yet. */
    public synchronized void loadAllGroups() {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        for (EMGroup group : serverGroups.values()) {
            if (group.hasMember(user) && !localGroups.containsKey(group.getGroupId())) {
                localGroups.put(group.getGroupId(), group.copy());
            }
        }
    }

    /** The local copy of the group, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        return groupId != null ? localGroups.get(groupId) : null;
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(localGroups.values());
    }

    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        if (group != null) {
            localGroups.put(group.getGroupId(), group);
        }
    }

    /**
     * The server record of the group. Group ids also come from the app's web server, which makes
     * the groups it hands out: such a group is recorded here at its first use, without name or
     * members.
     */
    private EMGroup serverGroup(String groupId) throws EaseMobException {
        requireUser();
        if (groupId == null || groupId.length() == 0) {
            throw new EaseMobException(EMChatManager.ERROR_GROUP_NOT_FOUND, "no group id");
        }
        EMGroup group = serverGroups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            serverGroups.put(groupId, group);
        }
        return group;
    }

    /** Drops the local copies (sign-out). */
    synchronized void clearLocalGroups() {
        localGroups.clear();
    }

    private void updateLocal(EMGroup group) {
        if (localGroups.containsKey(group.getGroupId())) {
            localGroups.put(group.getGroupId(), group.copy());
        }
    }

    private String requireUser() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException(EMChatManager.ERROR_NOT_LOGGED_IN, "not logged in to the chat server");
        }
        return user;
    }

    private String nextGroupId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = lastGroupId.get();
            long next = Math.max(now, last + 1);
            if (lastGroupId.compareAndSet(last, next)) {
                return String.valueOf(next);
            }
        }
    }
}

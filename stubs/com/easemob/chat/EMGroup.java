// Stand-in for the Easemob chat SDK (com.easemob.chat): one chat group (id, name, description,
// owner, members).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    String groupName = "";
    String description = "";
    String owner = "";
    int maxUsers;
    private List<String> members = new ArrayList<String>();
    private int affiliationsCount;

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /** The group's id (the same as getGroupId). */
    public String getId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** Free text; the app keeps its group flags in it as JSON. */
    public String getDescription() {
        return description;
    }

    /** User name of the group's creator; empty when the group was made outside this process. */
    public String getOwner() {
        return owner;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized void setMembers(List<String> members) {
        this.members = members != null ? new ArrayList<String>(members) : new ArrayList<String>();
    }

    /** Number of members, which may be known while the member list itself is not. */
    public synchronized int getAffiliationsCount() {
        return affiliationsCount;
    }

    public synchronized void setAffiliationsCount(int affiliationsCount) {
        this.affiliationsCount = affiliationsCount;
    }

    synchronized boolean addMember(String userName) {
        if (userName == null || members.contains(userName)) {
            return false;
        }
        members.add(userName);
        affiliationsCount = members.size();
        return true;
    }

    synchronized boolean removeMember(String userName) {
        boolean removed = members.remove(userName);
        affiliationsCount = members.size();
        return removed;
    }

    synchronized boolean hasMember(String userName) {
        return members.contains(userName);
    }

    synchronized EMGroup copy() {
        EMGroup copy = new EMGroup(groupId);
        copy.groupName = groupName;
        copy.description = description;
        copy.owner = owner;
        copy.maxUsers = maxUsers;
        copy.members = new ArrayList<String>(members);
        copy.affiliationsCount = affiliationsCount;
        return copy;
    }

    @Override
    public String toString() {
        return groupName;
    }
}

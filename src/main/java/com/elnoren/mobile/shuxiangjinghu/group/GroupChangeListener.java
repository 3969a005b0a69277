package com.elnoren.mobile.shuxiangjinghu.group;

/**
 * Observer of {@link GroupCache}: told when a group's data changed, and from which screen the
 * change came. Subclasses override the calls they need.
 */
public abstract class GroupChangeListener {

    /** The group was added, joined or updated. */
    public void onGroupUpdated(Group group) {
    }

    /** The group changed on the given screen; the default treats it as an update. */
    public void onGroupNotified(Group group, NotifyFrom from) {
        onGroupUpdated(group);
    }
}

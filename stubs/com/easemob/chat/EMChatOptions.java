// Stand-in for the Easemob chat SDK (com.easemob.chat): chat settings, here the users and groups
// whose new-message notification is turned off.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {

    private final List<String> groupsOfNotificationDisabled = new ArrayList<String>();
    private final List<String> usersOfNotificationDisabled = new ArrayList<String>();

    public synchronized List<String> getGroupsOfNotificationDisabled() {
        return new ArrayList<String>(groupsOfNotificationDisabled);
    }

    public synchronized void setGroupsOfNotificationDisabled(List<String> groupIds) {
        groupsOfNotificationDisabled.clear();
        if (groupIds != null) {
            groupsOfNotificationDisabled.addAll(groupIds);
        }
    }

    public synchronized List<String> getUsersOfNotificationDisabled() {
        return new ArrayList<String>(usersOfNotificationDisabled);
    }

    public synchronized void setUsersOfNotificationDisabled(List<String> userNames) {
        usersOfNotificationDisabled.clear();
        if (userNames != null) {
            usersOfNotificationDisabled.addAll(userNames);
        }
    }
}

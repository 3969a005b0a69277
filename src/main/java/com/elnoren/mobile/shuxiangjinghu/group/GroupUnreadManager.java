package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao2;

import java.util.List;

/**
 * Works out which of the user's groups have news since they were last read (the read state is
 * in {@link GroupDao2}) and tells the app the total with a broadcast.
 */
public class GroupUnreadManager {
    public static final String ACTION_UNREAD_COUNT = "com.elnoren.mobile.shuxiangjinghu.action.GROUP_UNREAD_COUNT";
    public static final String EXTRA_COUNT = "count";

    private static GroupUnreadManager instance;
    private final Context context;

    private GroupUnreadManager(Context context) {
        this.context = context;
    }

    public static synchronized GroupUnreadManager getInstance(Context context) {
        if (instance == null) {
            instance = new GroupUnreadManager(context.getApplicationContext());
        }
        return instance;
    }

    private GroupDao2 dao() {
        return GroupDao2.getInstance(context, ApiUrls.getUid(context));
    }

    /**
     * Marks each group that changed after it was last read with one unread item (a group never
     * read before counts as read). Folders are checked through their groups.
     */
    public void checkUnread(List<Group> groups) {
        if (groups == null) {
            return;
        }
        GroupDao2 dao = dao();
        for (Group group : groups) {
            if (group.getIsFolder() == 1) {
                checkUnread(group.getList());
                continue;
            }
            GroupUnreadMessage state = dao.query(group.getBbsid());
            if (state == null) {
                GroupUnreadMessage message = new GroupUnreadMessage();
                message.setGroupId(group.getBbsid());
                message.setGroupName(group.getName());
                message.setLastUpdateTime(group.getLastUpdateTime());
                dao.clearUnreadMessage(message);
                group.setGroupUnReadMsgCount(0);
            } else {
                boolean unread = state.getRedHintHidden() == 0 && group.getLastUpdateTime() > state.getReadTime();
                group.setGroupUnReadMsgCount(unread ? Math.max(1, group.getGroupUnReadMsgCount()) : 0);
            }
        }
    }

    /** The number of groups (folders counted through their groups) with unread items. */
    public static int countUnread(List<Group> groups) {
        int count = 0;
        if (groups != null) {
            for (Group g : groups) {
                count += g.getIsFolder() == 1 ? countUnread(g.getList()) : (g.getGroupUnReadMsgCount() > 0 ? 1 : 0);
            }
        }
        return count;
    }

    /** Sends the unread total of these groups to the app. */
    public void broadcastUnreadCount(List<Group> groups) {
        Intent intent = new Intent(ACTION_UNREAD_COUNT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_COUNT, countUnread(groups));
        context.sendBroadcast(intent);
    }

    public void updateUnreadCount(List<Group> groups) {
        checkUnread(groups);
        broadcastUnreadCount(groups);
    }
}

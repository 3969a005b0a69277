package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's folders (first URL) and groups (second URL). The folders reach the callback as
 * progress first; unless the task is sync-only, the group page then reaches it as the result (a
 * TDataList of {@link Group}).
 */
public class GroupListTask extends JsonRequestTask<TDataList<Group>> {
    private boolean syncOnly;

    public GroupListTask(Context context) {
        super(context);
    }

    public void setSyncOnly(boolean syncOnly) {
        this.syncOnly = syncOnly;
    }

    /**
     * The first URL answers the folders (with their groups), the second the group list. The folders
     * are published first, as the progress, then the groups are the result.
     */
    @Override
    protected TDataList<Group> parse(String body, String[] urls) {
        List<GroupFolder> folders = new ArrayList<GroupFolder>();
        if (body != null && urls.length > 1) {
            folders.addAll(JsonListParser.parseList(body, GroupFolder.class));
        }
        TDataList<Group> groups = urls.length > 1 ? GroupSearchTask.toGroupList(HttpUtils.get(urls[1]))
                : GroupSearchTask.toGroupList(body);
        publishProgress(folders);
        return syncOnly ? null : groups;
    }
}

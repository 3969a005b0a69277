package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;

import java.util.ArrayList;
import java.util.List;

public class GroupListLoader {
    private Context context;
    private GroupManager.OnLoadListener listener;
    private MineSearchFragment.ResultCallback<Group> callback;
    private List<Group> groups = new ArrayList();
    private boolean initialized;
    boolean loadFailed;

    public GroupListLoader(MineSearchFragment.ResultCallback<Group> callbackRef, Context contextRef) {
        this.loadFailed = false;
        this.initialized = false;
        this.listener = new GroupLoadListener(this);
        this.callback = callbackRef;
        this.context = contextRef;
        GroupManager.getInstance(context).addLoadListener(this.listener);
    }

    public void start() {
        if (!this.initialized) {
            this.initialized = true;
            this.refresh();
        }
    }

    final void refresh() {
        this.groups = GroupManager.getInstance(context).getGroups();
        // Load from the server only once when nothing is cached yet
        if (this.groups.isEmpty() && !this.loadFailed) {
            this.loadGroups();
        }
        this.callback.onResult(this.groups);
    }

    private void loadGroups() {
        GroupManager.getInstance(context).load(this.context, GroupManager.LoadMode.LOAD);
    }

    public void stop() {
        GroupManager.getInstance(context).removeLoadListener(this.listener);
    }
}

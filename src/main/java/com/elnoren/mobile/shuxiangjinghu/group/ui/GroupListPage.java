/*
 * Lists the groups passed in the "groups" argument and, through GroupItemClickListener2 calling
 * openGroup, opens a group's chat when its row is tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of groups ("groups" in the arguments); a tap opens the group.
 */
public class GroupListPage extends BaseFragment2 {
    private final List<Group> groups = new ArrayList<Group>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, or without a "groups" list, the page shows an empty list.
        if (getArguments() != null && getArguments().getParcelableArrayList("groups") != null) {
            List<Group> list = getArguments().getParcelableArrayList("groups");
            groups.clear();
            // The groups are copied into the field that the adapter shares, so the adapter shows
            // the arguments' groups.
            groups.addAll(list);
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new GroupListAdapter(groups, activity));
        listView.setOnItemClickListener(new GroupItemClickListener2(this));
        return listView;
    }

    void openGroup(Group group) {
        // Hands the tapped group straight to the chat launcher.
        GroupChatLauncher.launch(activity, group);
    }
}

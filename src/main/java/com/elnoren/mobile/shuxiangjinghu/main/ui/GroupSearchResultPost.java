package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

import java.util.List;

class GroupSearchResultPost implements Runnable {
    final GroupSearchTask task;
    final List<Group> results;

    GroupSearchResultPost(GroupSearchTask taskRef, List<Group> listRef) {
        this.task = taskRef;
        this.results = listRef;
    }

    @Override
    public void run() {
        task.fragment.recentGroups.clear();
        task.fragment.matchedGroups.clear();
        task.fragment.matchedGroups.addAll(results);
        // Show at most three matches, the rest behind a "more" entry
        if (results != null && results.size() < 3) {
            task.fragment.recentGroups.addAll(results);
        } else {
            task.fragment.recentGroups.addAll(results.subList(0, 3));
        }
        task.fragment.groupItems.clear();
        task.fragment.moreGroupItems.clear();
        if (!task.fragment.recentGroups.isEmpty()) {
            task.fragment.groupItems.add(task.fragment.groupSeparator);
        }
        if (results.size() > 3) {
            task.fragment.moreGroupItems.add(task.fragment.moreGroupSeparator);
        }
        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.updateEmptyState();
    }
}

package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

class ResourceSearchResultPost implements Runnable {
    final ResourceSearchTask task;
    final List<Resource> results;

    ResourceSearchResultPost(ResourceSearchTask taskRef, List<Resource> listRef) {
        this.task = taskRef;
        this.results = listRef;
    }

    @Override
    public void run() {
        task.fragment.matchedResources.clear();
        task.fragment.recentResources.clear();
        task.fragment.recentResources.addAll(results);
        // Show at most three matches, the rest behind a "more" entry
        if (results != null && results.size() < 3) {
            task.fragment.matchedResources.addAll(results);
        } else {
            task.fragment.matchedResources.addAll(results.subList(0, 3));
        }
        task.fragment.courseItems.clear();
        task.fragment.moreCourseItems.clear();
        if (!task.fragment.matchedResources.isEmpty()) {
            task.fragment.courseItems.add(task.fragment.courseSeparator);
        }
        if (results.size() > 3) {
            task.fragment.moreCourseItems.add(task.fragment.moreCourseSeparator);
        }
        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.updateEmptyState();
    }
}

/*
 * Publishes one SearchFilterTask pass on the handler: all matches go to courseResources, at most
 * the first three go to folderResources, separators are added by count, and the adapter and empty
 * state are refreshed.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import java.util.List;

/**
 * 过滤结果发布任务
 * 将过滤后的结果更新到UI面板
 */
class FilterResultPublisher implements Runnable {

    final SearchFilterTask task;
    final List results;

    FilterResultPublisher(SearchFilterTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        // Both lists are cleared first so that repeated publishes replace the shown results rather
        // than add to them.
        task.fragment.folderResources.clear();
        task.fragment.courseResources.clear();
        task.fragment.courseResources.addAll(results);

        // E.g. 5 results: folderResources gets 3 and both separators show; 2 results: all 2 and
        // only bookRoomSeparator; exactly 3: subList(0, 3) and no more-separator, which needs more
        // than 3.
        if (results != null && results.size() < 3) {
            task.fragment.folderResources.addAll(results);
        } else {
            task.fragment.folderResources.addAll(results.subList(0, 3));
        }
        task.fragment.bookRoomItems.clear();
        task.fragment.moreResourceItems.clear();
        if (!task.fragment.folderResources.isEmpty()) {
            task.fragment.bookRoomItems.add(task.fragment.bookRoomSeparator);
        }
        if (results.size() > 3) {
            task.fragment.moreResourceItems.add(task.fragment.moreResourceSeparator);
        }
        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.updateEmptyState();
    }
}

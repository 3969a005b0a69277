/*
 * Posted by SearchFilterTask when it abandons a pass because the keyword changed; clears
 * groupSearching and reruns search with the current keyword.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

/**
 * 过期过滤重置任务
 * 当关键词已变更时重置搜索状态并重新搜索
 */
class StaleFilterResetRunnable implements Runnable {

    final SearchFilterTask task;

    StaleFilterResetRunnable(SearchFilterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.groupSearching = false;
        task.fragment.search(task.fragment.keyword);
    }
}

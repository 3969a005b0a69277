/*
 * Posted by SearchFilterTask after a finished pass whose keyword is no longer current; clears
 * groupSearching and reruns search with the current keyword.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

/**
 * 过滤完成重置任务
 * 搜索关键词变更时触发新一轮搜索
 */
class FilterDoneResetRunnable implements Runnable {

    final SearchFilterTask task;

    FilterDoneResetRunnable(SearchFilterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.groupSearching = false;
        task.fragment.search(task.fragment.keyword);
    }
}

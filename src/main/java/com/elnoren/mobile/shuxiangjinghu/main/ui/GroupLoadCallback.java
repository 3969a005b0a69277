/*
 * Receives loaded groups, replaces the fragment's shelfGroups with them and then runs searchGroups
 * with the fragment's current keyword, so the group search works on the fresh list.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

import java.util.List;

/**
 * 群组加载回调
 * 接收加载的群组列表并触发搜索
 */
class GroupLoadCallback implements MineSearchFragment.ResultCallback<Group> {

    final MineSearchFragment fragment;

    GroupLoadCallback(MineSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Group> items) {
        fragment.shelfGroups.clear();
        fragment.shelfGroups.addAll(items);
        fragment.searchGroups(fragment.keyword);
    }
}

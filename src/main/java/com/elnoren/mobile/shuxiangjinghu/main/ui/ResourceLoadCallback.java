/*
 * Receives loaded resources, replaces the fragment's bookResources with them and then runs
 * searchCourses with the fragment's current keyword, so the course search sees the fresh list.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

/**
 * 资源加载回调
 * 接收加载的资源列表并触发课程搜索
 */
class ResourceLoadCallback implements MineSearchFragment.ResultCallback<Resource> {

    final MineSearchFragment fragment;

    ResourceLoadCallback(MineSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Resource> items) {
        fragment.bookResources.clear();
        fragment.bookResources.addAll(items);
        fragment.searchCourses(fragment.keyword);
    }
}

/*
 * Receives resources and puts them in place of the fragment's shelfResources, the list
 * SearchFilterTask scans. It then calls search with the fragment's current keyword so filtering
 * uses the new list.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

/**
 * 资源结果回调
 * 接收搜索到的资源列表并触发本地搜索
 */
class ResourceResultCallback implements MineSearchFragment.ResultCallback<Resource> {

    final MineSearchFragment fragment;

    ResourceResultCallback(MineSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Resource> items) {
        fragment.shelfResources.clear();
        fragment.shelfResources.addAll(items);
        fragment.search(fragment.keyword);
    }
}

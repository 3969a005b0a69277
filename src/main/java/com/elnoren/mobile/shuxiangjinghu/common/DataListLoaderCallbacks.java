/*
 * Loader callbacks for BaseListFragment. They build a DataListLoader from the fragment's activity,
 * the args holding the page url and the fragment's item class. On delivery they update the
 * fragment's list: a result code of 1 appends the new items and decides whether more pages remain.
 * Any other code keeps the existing items and shows a toast, plus a reload view if nothing is
 * listed yet.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.fanzhou.loader.DataListLoader;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class DataListLoaderCallbacks implements
        android.support.v4.app.LoaderManager.LoaderCallbacks {

    final BaseListFragment fragment;

    DataListLoaderCallbacks(BaseListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        handleResult(loader, ((TDataList) result));
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new DataListLoader<>(fragment.activity,
                args, fragment.getItemClass(), false);
    }

    public void handleResult(Loader loader, TDataList result) {
        // Destroying the loader lets loadPage start the next page with new arguments.
        fragment.loaderManager.destroyLoader(BaseListFragment.LOAD_LIST_LOADER_ID);
        fragment.loadingView.setVisibility(View.GONE);
        fragment.noDataTip.setVisibility(View.GONE);
        fragment.listView.onRefreshComplete();
        if (result.getResult() == 1) {
            fragment.reloadView.setVisibility(View.GONE);
            // Empty items means the first page of a load or refresh, so the total is taken from
            // this page and a new adapter is attached.
            if (fragment.items.isEmpty()) {
                fragment.totalCount = result.getData().getAllCount();
                fragment.adapter = fragment.createAdapter();
                fragment.listView.setAdapter(fragment.adapter);
            }
            fragment.appendItems(result.getData().getList());
            if (fragment.items.isEmpty()) {
                fragment.noDataTip.setVisibility(View.VISIBLE);
                // No items at all after appending: show the no-data tip and stop paging.
                fragment.listView.setHasMoreData(false);
                fragment.listView.setFooterVisible(false);
            } else {
                fragment.adapter.notifyDataSetChanged();
                // Example: with totalCount 45, 40 items allows another page and 45 does not.
                if (fragment.items.size() >= fragment.totalCount) {
                    fragment.listView.setHasMoreData(false);
                } else {
                    fragment.listView.setHasMoreData(true);
                }
                // The subclass's isLoadMoreEnabled decides the flag passed to onLoadComplete.
                if (fragment.isLoadMoreEnabled()) {
                    fragment.listView.onLoadComplete(true, null);
                } else {
                    fragment.listView.onLoadComplete(false, null);
                }
            }
            fragment.onDataLoaded();
        } else {
            if (fragment.items.isEmpty()) {
                fragment.reloadView.setVisibility(View.VISIBLE);
                fragment.reloadView.setOnClickListener(new ReloadClickListener(this));
            }
            String errorMsg = result.getErrorMsg();
            // Falls back to "加载失败" when the result carries no message.
            errorMsg = StringUtils.isEmpty(errorMsg)
                    ? "加载失败" : errorMsg;
            ToastUtils.showText(fragment.activity, errorMsg);
        }
    }
}

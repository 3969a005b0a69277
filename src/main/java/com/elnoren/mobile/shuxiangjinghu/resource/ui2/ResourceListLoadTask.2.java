package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.to.ResDataList;
import com.fanzhou.to.ResList;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

import java.util.List;

/**
 * Handles one loaded page of the subscribed resource list and updates the paging state of the list
 * view.
 */
class ResourceListLoadTask extends TaskCallback2 {
    final ResourceHomeFragment fragment;

    ResourceListLoadTask(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            ResDataList dataList = (ResDataList) result;
            // Result 0 means failure. The message is shown and load-more is turned off.
            if (dataList.getResult() == 0) {
                String errorMsg = dataList.getErrorMsg();
                ToastUtils.showToast(fragment.activity, errorMsg);
                fragment.listView.setHasMoreData(false);
                fragment.listView.setLoadMoreEnabled(false);
            } else {
                ResList resList = dataList.getData();
                fragment.pageIndex = resList.getPage();
                // defaultMode holds the total page count and bounds paging below.
                fragment.defaultMode = resList.getPageCount();
                fragment.pid = resList.getPid();
                // Only page 1 records the response's last request time into the static
                // lastFolderId.
                if (fragment.pageIndex == 1) {
                    ResourceHomeFragment.lastFolderId = resList.getLastRequestTime();
                }
                List<Resource> rList = resList.getList();
                fragment.applyResourceList(rList, false);
                // Owner and unit are stamped on each item after applyResourceList has seen them
                // and before they join subscribedList.
                for (Resource r : rList) {
                    r.setOwner(fragment.getUserId());
                    r.setUnitId(fragment.getLoginUid());
                }
                if (fragment.headerResource == null) {
                    fragment.headerResource = new Resource();
                    fragment.headerResource.setCataid("CATA_TAG");
                    fragment.headerResource.setCataName("推荐");
                }
                fragment.subscribedList.addAll(rList);
                // For example, page 3 of 3 turns load-more off, and page 2 of 3 keeps it on.
                if (fragment.pageIndex >= fragment.defaultMode) {
                    fragment.listView.setHasMoreData(false);
                    fragment.listView.setLoadMoreEnabled(false);
                } else {
                    fragment.listView.setHasMoreData(true);
                    fragment.listView.setLoadMoreEnabled(true);
                }
                fragment.refreshList();
            }
        }

        // This runs for every outcome, including a null result, so the list's loading state always
        // ends.
        fragment.listView.onLoadComplete();
    }
}

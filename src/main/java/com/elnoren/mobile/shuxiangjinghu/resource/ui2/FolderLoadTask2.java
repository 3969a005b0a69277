/*
 * Handles the result of one page request started by ResourceFolderFragment.loadNextPage and writes
 * it back into that fragment's shared paging state. A result flag of 0 shows the server's error
 * and switches further loading off. A flag of 1 copies the page count and request time, stamps
 * each resource with the current user, and appends the page to the list. It then decides whether
 * more pages remain.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.ResDataList;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class FolderLoadTask2 extends TaskCallback2 {

    final ResourceFolderFragment fragment;

    FolderLoadTask2(ResourceFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            ResDataList dataList = (ResDataList) result;
            int resultFlag = dataList.getResult();
            if (resultFlag == 0) {
                if (fragment.isAdded()) {
                    ToastUtils.show(fragment.activity, dataList.getErrorMsg());
                }
                fragment.updateLoadState(false);
            } else if (resultFlag == 1) {
                // lastRequestTime is sent back with the next page request.
                fragment.pageCount = dataList.getData().getPageCount();
                fragment.lastRequestTime = dataList.getData().getLastRequestTime();
                for (Resource res : (List<Resource>) dataList.getData().getList()) {
                    // Owner and unit id are the values ResourceDao2 lookups key on in the
                    // subscribe and unsubscribe paths.
                    res.setOwner(fragment.getUserInfo().getId());
                    res.setUnitId(fragment.getUserInfo().getUnitId());
                }
                fragment.loadSubFlowers(dataList.getData().getList());
                fragment.resources.addAll(dataList.getData().getList());
                fragment.adapter.notifyDataSetChanged();
                // Example: page 3 of pageCount 3 with the footer still showing puts up the
                // load-complete text and returns without loadFinished; page 2 of 5 keeps loading
                // enabled.
                if (fragment.page == fragment.pageCount && !fragment.isFooterHidden()) {
                    fragment.listView.showLoadComplete(true, fragment.getString(R.string.load_complete_subject));
                    fragment.listView.setHasMoreData(false);
                    return;
                } else {
                    fragment.updateLoadState(fragment.pageCount > fragment.page);
                }
            }
        }
        // Reached on a null result, a flag of 0, any other flag, and every success that is not the
        // visible last page.
        fragment.listView.loadFinished();
    }
}

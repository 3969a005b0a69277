package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.ResDataList;
import com.fanzhou.to.ResList;

import java.util.List;

/**
 * Adds a page of the resources the user subscribed to the resource home: the rows are appended,
 * their flowers are loaded and paging goes on while pages are left.
 */
class LoadResourceTask extends TaskCallback2 {

    final ResourceHomeFragment fragment;

    LoadResourceTask(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        if (fragment.getActivity() == null) {
            return;
        }
        ResList<Resource> page = null;
        if (result instanceof ResDataList && ((ResDataList<Resource>) result).getResult() == 1) {
            page = ((ResDataList<Resource>) result).getData();
        }
        if (page == null || page.getList() == null) {
            // Nothing came: the page is asked again next time.
            if (fragment.pageIndex > 0) {
                fragment.pageIndex--;
            }
            fragment.listView.setHasMoreData(false);
            return;
        }
        List<Resource> list = page.getList();
        fragment.subscribedList.addAll(list);
        fragment.listView.setHasMoreData(page.getPage() < page.getPageCount());
        fragment.refreshList();
        fragment.applyResourceList(list, false);
    }
}

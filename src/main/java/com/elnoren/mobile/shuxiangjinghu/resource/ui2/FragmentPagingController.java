/*
 * Lets the resource list adapter read and reset the fragment's paging state, kept in loadMode: 0
 * after a reset, 1 after a page loads.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class FragmentPagingController implements ResourceListAdapter.PagingController {
    final MyAndFriendsSubDataFragment fragment;

    FragmentPagingController(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCurrentPage() {
        return fragment.loadMode;
    }

    @Override
    public void resetPaging() {
        fragment.loadMode = 0;
        fragment.refreshing = false;

        // Reloads only when loadCount is at least 1.
        if (fragment.loadCount >= 1) {
            fragment.reloadData(true);
        }

        fragment.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageLoaded() {
        fragment.footerView.setLoadEnable(true);
        fragment.loadMode = 1;
        fragment.listAdapter.notifyDataSetChanged();

        // all items loaded: footer shows the end of the list, otherwise it offers more
        if (fragment.loadedItems.size() >= fragment.totalCount && !fragment.loadedItems.isEmpty()) {
            fragment.footerView.showNoMore();
        } else {
            fragment.footerView.showLoadMore();
        }
    }
}

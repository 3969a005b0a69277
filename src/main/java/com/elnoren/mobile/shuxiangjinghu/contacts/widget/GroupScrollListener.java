package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.widget.AbsListView;

/**
 * Rows bound while the list flings skip their avatars; when it comes to rest the list is bound
 * again, loading the avatars of the rows in view.
 */
class GroupScrollListener implements AbsListView.OnScrollListener {

    final ContactsPersonList list;

    GroupScrollListener(ContactsPersonList list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean load = scrollState != SCROLL_STATE_FLING;
        if (load && !PersonItemView.useImageLoader) {
            PersonItemView.useImageLoader = true;
            if (list.adapter != null) {
                list.adapter.notifyDataSetChanged();
            }
        } else {
            PersonItemView.useImageLoader = load;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

/**
 * Takes a removed member out of the selection and redraws the selected members.
 */
class OnSelectionChangeListener implements MemberListAdapter.RemoveItemListener {
    final SelPersonActivity activity;

    OnSelectionChangeListener(SelPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoveItem(Object item) {
        activity.selectedInfo.removeItem(item);
        activity.refreshSelectedViews();
    }
}

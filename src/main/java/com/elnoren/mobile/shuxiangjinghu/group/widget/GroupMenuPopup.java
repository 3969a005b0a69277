/*
 * A two-entry drop-down, refresh and add follow, that forwards a tap to AttentionListener by
 * position.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.app.Activity;

/**
 * The drop-down menu of the group list title bar; each entry calls the listener.
 */
public class GroupMenuPopup extends TextDropdownMenu {

    public interface AttentionListener {
        void onGroupRefresh();

        void onAttentionAdded();
    }

    /**
     * Index 0 is refresh and 1 is add follow; the switch relies on this order.
     */
    private static final String[] LABELS = {"刷新", "添加关注"};
    private AttentionListener listener;

    public GroupMenuPopup(Activity activity) {
        super(activity, LABELS);
    }

    public void setListener(AttentionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(int index) {
        // No listener, no action; indexes other than 0 and 1 are ignored too.
        if (listener == null) {
            return;
        }
        switch (index) {
            case 0:
                listener.onGroupRefresh();
                break;
            case 1:
                listener.onAttentionAdded();
                break;
            default:
                break;
        }
    }
}

/*
 * A two-entry drop-down, follow and update, that sends a tap to AttentionListener by position.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.app.Activity;

/**
 * The drop-down menu of the group list title bar; each entry calls the listener.
 */
public class GroupPanelMenu extends TextDropdownMenu {

    public interface AttentionListener {
        void onAttentionClick();

        void onUpdateClick();
    }

    /**
     * Index 0 is follow and 1 is update, matching the cases below.
     */
    private static final String[] LABELS = {"关注", "更新"};
    private AttentionListener listener;

    public GroupPanelMenu(Activity activity) {
        super(activity, LABELS);
    }

    public void setListener(AttentionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(int index) {
        // Taps do nothing until a listener is set, and unknown indexes are ignored.
        if (listener == null) {
            return;
        }
        switch (index) {
            case 0:
                listener.onAttentionClick();
                break;
            case 1:
                listener.onUpdateClick();
                break;
            default:
                break;
        }
    }
}

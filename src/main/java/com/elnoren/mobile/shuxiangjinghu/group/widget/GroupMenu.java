/*
 * Maps the five entries of the title bar drop-down, from create group through my topics, to the
 * matching listener methods.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.app.Activity;

/**
 * The drop-down menu of the group list title bar; each entry calls the listener.
 */
public class GroupMenu extends TextDropdownMenu {

    public interface OnMenuClickListener {
        void onCreateGroupClick();

        void onCategoryClick();

        void onAttentionClick();

        void onCreateFolderClick();

        void onMyTopicsClick();
    }

    /**
     * The switch below maps indexes 0 to 4 to these labels in this order, so reordering one means
     * reordering the other.
     */
    private static final String[] LABELS = {"创建小组", "小组分类", "我关注的", "新建文件夹", "我的话题"};
    private OnMenuClickListener listener;

    public GroupMenu(Activity activity) {
        super(activity, LABELS);
    }

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(int index) {
        // Without a listener a tap does nothing.
        if (listener == null) {
            return;
        }
        switch (index) {
            case 0:
                listener.onCreateGroupClick();
                break;
            case 1:
                listener.onCategoryClick();
                break;
            case 2:
                listener.onAttentionClick();
                break;
            case 3:
                listener.onCreateFolderClick();
                break;
            case 4:
                listener.onMyTopicsClick();
                break;
            // An index outside 0 to 4 is ignored.
            default:
                break;
        }
    }
}

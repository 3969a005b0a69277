/*
 * Shows a fixed popup of six rows and maps the tapped row, by its position, to one
 * NoteSortMenuListener callback. The popup closes on every tap, whether or not a listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * The more menu of the group list in the note tab: create a group, the group home, attention, a
 * new folder, my topics, sort the groups.
 */
public class NoteGroupMenu {

    /** Told which entry was tapped. */
    public interface NoteSortMenuListener {
        void onCreateGroupClick();

        void onSortClick();

        void onAttentionClick();

        void onClearFolders();

        void onRefreshGroups();

        void onSortGroupsClick();
    }

    private NoteSortMenuListener listener;

    public void setNoteSortMenuListener(NoteSortMenuListener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopup(Activity activity) {
        // The one-element array lets the row listener dismiss the popup that the next statement
        // creates.
        final PopupWindow[] holder = new PopupWindow[1];
        // Row order is the contract. Index 0 calls onCreateGroupClick, 1 calls onSortClick, 2
        // calls onAttentionClick, 3 calls onClearFolders and 4 calls onRefreshGroups. The default
        // case catches 5 and calls onSortGroupsClick. If labels are inserted or reordered, each
        // row fires a different callback, so the switch has to change with them.
        holder[0] = NoteMenuPopup.buildMenu(activity,
                new String[] {"创建小组", "小组首页", "关注", "新建文件夹", "我的话题", "小组排序"},
                new NoteMenuPopup.ItemListener() {
                    @Override
                    public void onItem(int index) {
                        holder[0].dismiss();
                        if (listener == null) {
                            return;
                        }
                        switch (index) {
                            case 0:
                                listener.onCreateGroupClick();
                                break;
                            case 1:
                                listener.onSortClick();
                                break;
                            case 2:
                                listener.onAttentionClick();
                                break;
                            case 3:
                                listener.onClearFolders();
                                break;
                            case 4:
                                listener.onRefreshGroups();
                                break;
                            default:
                                listener.onSortGroupsClick();
                                break;
                        }
                    }
                });
        return holder[0];
    }
}

/*
 * Builds the two-entry more menu through NoteMenuPopup and reports each tap to up to two
 * listeners.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * The more menu of the note dynamic list: share to a friend group, the group list.
 */
public class MorePopupMenu {
    /**
     * These codes equal the menu indexes: entry 0 is the share label and entry 1 the group label.
     */
    public static final int ACTION_SHARE_FRIEND_GROUP = 0;
    public static final int ACTION_GROUP_LIST = 1;

    /** Told the action code of the tapped entry. */
    public interface PopActionCallback {
        void onActionTrigered(int action);
    }

    /** Told which entry was tapped. */
    public interface OnMenuClickListener {
        void onShareFriendGroupClick();

        void onGroupListClick();
    }

    /**
     * Both callbacks can be set at once, and each tap is reported to both.
     */
    private PopActionCallback actionCallback;
    private OnMenuClickListener menuClickListener;

    public void setActionCallback(PopActionCallback callback) {
        this.actionCallback = callback;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public PopupWindow createPopup(Activity activity) {
        // Unlike ChoicePopup, the item callback doesn't dismiss the popup; that is left to the
        // caller or to NoteMenuPopup.
        return NoteMenuPopup.buildMenu(activity, new String[] {"分享给好友分组", "小组"},
                new NoteMenuPopup.ItemListener() {
                    @Override
                    public void onItem(int index) {
                        if (actionCallback != null) {
                            // The raw index is passed on as the action code.
                            actionCallback.onActionTrigered(index);
                        }
                        if (menuClickListener != null) {
                            // Index 0 means share to a friend group, and any other index goes to
                            // the group list.
                            if (index == ACTION_SHARE_FRIEND_GROUP) {
                                menuClickListener.onShareFriendGroupClick();
                            } else {
                                menuClickListener.onGroupListClick();
                            }
                        }
                    }
                });
    }
}

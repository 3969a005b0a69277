package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;


/**
 * The member menu of the organisation contacts: refresh, and (inside a department) edit and
 * delete. Each row calls its method of the listener after the popup closes.
 */
public class MemberMenuPopup extends TextListPopup {

    public interface MemberMenuListener {
        void onRefresh();

        void onEditClick();

        void onDeleteClick();
    }

    private final boolean isHome;
    private MemberMenuListener listener;

    public MemberMenuPopup(boolean isHome, Context context) {
        this.isHome = isHome;
    }

    public void setListener(MemberMenuListener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopup(Context context) {
        String[] items = isHome ? new String[]{"刷新"} : new String[]{"刷新", "编辑", "删除"};
        return buildPopup(context, items);
    }

    @Override
    void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
        if (listener == null) {
            return;
        }
        if (position == 0) {
            listener.onRefresh();
        } else if (position == 1) {
            listener.onEditClick();
        } else if (position == 2) {
            listener.onDeleteClick();
        }
    }
}

package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;


/**
 * A menu of the given texts for the person-group pages; the chosen row's position goes to the
 * menu listener, after the popup closes.
 */
public class GroupMenuPopup extends TextListPopup {

    public interface MenuListener {
        void onMenuItemClick(int position);
    }

    private MenuListener menuListener;

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    public PopupWindow createPopup(Context context, String[] items) {
        return buildPopup(context, items);
    }

    @Override
    void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
        if (menuListener != null) {
            menuListener.onMenuItemClick(position);
        }
    }
}

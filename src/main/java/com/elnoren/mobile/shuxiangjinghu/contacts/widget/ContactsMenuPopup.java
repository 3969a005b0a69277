package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The "more" menu of the attention list: add a friend. The chosen row goes to the item click
 * listener; the popup closes first.
 */
public class ContactsMenuPopup extends TextListPopup {

    private AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public PopupWindow createPopupWindow(Context context) {
        return buildPopup(context, new String[]{context.getString(R.string.pcenter_message_addfirend_addFriend)});
    }

    @Override
    void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}

package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.DensityUtil;

/**
 * The "more" menu of the attention list: add a friend. The chosen row goes to the item click
 * listener; the popup closes first.
 */
public class ContactsMenuPopup {

    private AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public PopupWindow createPopupWindow(Context context) {
        return buildPopup(context, new String[]{context.getString(R.string.pcenter_message_addfirend_addFriend)});
    }

    void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    private PopupWindow buildPopup(Context context, final String[] items) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);
        final PopupWindow popup = new PopupWindow(contentView, DensityUtil.dp2px(context, 112),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.note_popupwindow_item, R.id.tv_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                onItemChosen(parent, view, position, id);
            }
        });
        // A background must be set for outside touches to dismiss the popup on older Android
        // versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        return popup;
    }
}

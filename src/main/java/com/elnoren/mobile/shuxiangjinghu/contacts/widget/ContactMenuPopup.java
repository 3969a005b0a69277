/*
 * Shows a list of string-resource menu rows in a PopupWindow and reports taps by resource id
 * through ContactMenuListener. menuItems starts with two entries and can be replaced with
 * setMenuItems. The inner adapter and ContactMenuItemClickListener both read that shared array at
 * call time. Unlike the add menu, a tap here does not dismiss the window.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.DensityUtil;

public class ContactMenuPopup {

    public interface ContactMenuListener {
        void onMenuItemClick(int menuTextId);
    }

    /**
     * Holds string resource ids, not texts. Each id is both the row label and the value passed to
     * onMenuItemClick. Package-private so the click listener can read it.
     */
    int[] menuItems;
    ContactMenuListener listener;

    public ContactMenuPopup() {
        menuItems = new int[]{
                R.string.myfriend_createGroup,
                R.string.myfriend_multipartEdit
        };
    }

    /**
     * The array is stored by reference, not copied, and no change notification is sent to a list
     * that is already shown.
     */
    public void setMenuItems(int[] menuItems) {
        this.menuItems = menuItems;
    }

    public PopupWindow createPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);
        // Width is 112 dp passed through DensityUtil.dp2px, and the height wraps the list.
        PopupWindow popup = new PopupWindow(contentView, DensityUtil.dp2px(context, 112), ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView listView = contentView.findViewById(R.id.listView);
        ContactMenuAdapter adapter = new ContactMenuAdapter();
        listView.setAdapter(adapter);

        // Only this popup is passed, not the window, so the listener has no way to close it.
        listView.setOnItemClickListener(new ContactMenuItemClickListener(this));

        popup.setBackgroundDrawable(new BitmapDrawable());
        // enable outside touch and auto dismiss
        popup.setOutsideTouchable(true);
        // Focusable lets the window take key events, so the back key can close it along with
        // outside touches.
        popup.setFocusable(true);

        return popup;
    }

    public void setListener(ContactMenuListener listener) {
        this.listener = listener;
    }

    /**
     * getCount and getView index menuItems at call time. getItem and getItemId return placeholders
     * because clicks are resolved by position.
     */
    private class ContactMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuItems.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_popupwindow_item, null);
            }
            TextView itemView = convertView.findViewById(R.id.tv_item);
            // The int overload of setText treats the value as a string resource id.
            itemView.setText(menuItems[position]);
            return convertView;
        }
    }

}

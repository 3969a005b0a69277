/*
 * One-row confirmation menu in a PopupWindow that reports a tap on the first row through
 * SingleItemListener.onConfirm. The rows are string resource ids: one by default, replaceable
 * through setMenuItems. The inner adapter reads that array when the list asks for rows, and
 * SingleItemClickListener reads the listener field when a row is tapped. Only position 0 confirms,
 * even if more rows are shown.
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

public class SingleItemPopup {

    public interface SingleItemListener {
        void onConfirm();
    }

    /**
     * Resource ids that are used directly as row labels through setText(int).
     */
    private int[] menuItems;
    /**
     * Package-private so the click listener can read it. While it is null, a tap just closes the
     * window.
     */
    SingleItemListener listener;

    public SingleItemPopup() {
        menuItems = new int[]{
                R.string.pcenter_message_ranks,

        };
    }


    /**
     * The array is stored by reference, so replace it before createPopup if the list should be
     * built from the new ids.
     */
    public void setMenuItems(int[] menuItems) {
        this.menuItems = menuItems;
    }

    public PopupWindow createPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);
        // Width is 112 dp passed through DensityUtil.dp2px, and the height wraps the list.
        PopupWindow popup = new PopupWindow(contentView, DensityUtil.dp2px(context, 112), ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView listView = contentView.findViewById(R.id.listView);
        SingleItemAdapter adapter = new SingleItemAdapter();
        listView.setAdapter(adapter);

        // The window is passed so the listener can dismiss it after any tap.
        listView.setOnItemClickListener(new SingleItemClickListener(this, popup));

        popup.setBackgroundDrawable(new BitmapDrawable());
        // enable outside touch and auto dismiss
        popup.setOutsideTouchable(true);
        // Focusable lets the window take key events, so the back key can close it along with
        // outside touches.
        popup.setFocusable(true);

        return popup;
    }


    public void setListener(SingleItemListener listener) {
        this.listener = listener;
    }


    /**
     * getCount and getView read menuItems at call time. getItem and getItemId return placeholders
     * because the click listener works by position.
     */
    private class SingleItemAdapter extends BaseAdapter {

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

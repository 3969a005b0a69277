/*
 * Builds a two-row dropdown menu in a PopupWindow and reports row taps through AddMenuListener.
 * createPopup first loads the row labels from string resources, then inflates the list and binds
 * an inner adapter over those labels. It also attaches an AddMenuItemClickListener, which reads
 * this object's listener field directly. The order of rows in items must match the positions that
 * the click listener maps to onCreateGroup and onAddPerson.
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

public class AddMenuPopup {

    public interface AddMenuListener {
        void onCreateGroup();

        void onAddPerson();
    }

    /**
     * Overwritten at the start of createPopup, before any adapter exists that could read it.
     */
    private String[] items = new String[]{"新建分组", "添加个人"};
    /**
     * Package-private so AddMenuItemClickListener can read it when a row is tapped; may be null.
     */
    AddMenuListener listener;

    public PopupWindow createPopup(Context context) {

        // Index 0 must stay the new-group entry and index 1 the add-person entry, because the
        // click listener dispatches by these positions.
        items = new String[]{
                context.getString(R.string.pcenter_contents_NewDepartment),
                context.getString(R.string.myfriend_addmember),
        };


        View contentView = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);
        // Width is 112 dp passed through DensityUtil.dp2px, and the height wraps the list.
        PopupWindow popup = new PopupWindow(contentView, DensityUtil.dp2px(context, 112), ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView listView = contentView.findViewById(R.id.listView);
        AddMenuAdapter adapter = new AddMenuAdapter();
        listView.setAdapter(adapter);

        // The window is passed as well so the listener can dismiss it after dispatching.
        listView.setOnItemClickListener(new AddMenuItemClickListener(this, popup));

        popup.setBackgroundDrawable(new BitmapDrawable());
        // enable outside touch and auto dismiss
        popup.setOutsideTouchable(true);
        // Focusable lets the window take key events, so the back key can close it along with
        // outside touches.
        popup.setFocusable(true);

        return popup;
    }


    public void setListener(AddMenuListener listener) {
        this.listener = listener;
    }


    /**
     * Reads the outer items array on every call, so it shows the labels set by the latest
     * createPopup. getItem and getItemId return placeholders because the click listener works by
     * position only.
     */
    private class AddMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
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
            // A recycled row is reused as is; a new row is inflated only when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_popupwindow_item, null);
            }
            TextView itemView = convertView.findViewById(R.id.tv_item);
            itemView.setText(items[position]);
            return convertView;
        }
    }

}

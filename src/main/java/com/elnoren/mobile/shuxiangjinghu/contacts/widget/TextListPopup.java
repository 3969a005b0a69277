/*
 * Builds the small text menus of the contacts pages: a subclass passes its row texts to
 * buildPopup, shows the returned window itself, and hears of the tapped row through onItemChosen,
 * always after the popup has been dismissed.
 */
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
 * A popup list of the given texts for the contacts pages; a chosen row closes the popup and then
 * goes to {@link #onItemChosen}.
 */
public abstract class TextListPopup {

    /**
     * Gets the tapped row's position among the texts given to buildPopup, so subclasses map
     * positions to actions in that same order.
     */
    abstract void onItemChosen(AdapterView<?> parent, View view, int position, long id);

    PopupWindow buildPopup(Context context, final String[] items) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);
        // The width is fixed at 112 dp converted to pixels for the screen's density; the height
        // wraps the rows.
        final PopupWindow popup = new PopupWindow(contentView, DensityUtil.dp2px(context, 112),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.note_popupwindow_item, R.id.tv_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so a handler that opens another page or popup starts from a
                // closed menu.
                popup.dismiss();
                onItemChosen(parent, view, position, id);
            }
        });
        // A background together with outside-touchable and focusable lets a tap outside the menu
        // close it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        return popup;
    }
}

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
 * The role filter under the title of the organisation contacts: all, teachers, students. The
 * chosen index goes to the listener after the popup closes; the current one is marked.
 */
public class TabDropdownPopup {

    public interface OnTabSelectedListener {
        void onFilterSelected(int filterIndex);
    }

    private static final String[] FILTERS = {"全部", "教师", "学生"};

    private final int selectedIndex;
    private OnTabSelectedListener listener;

    public TabDropdownPopup(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopup(Context context) {
        String[] items = new String[FILTERS.length];
        for (int i = 0; i < FILTERS.length; i++) {
            items[i] = i == selectedIndex ? FILTERS[i] + " ✓" : FILTERS[i];
        }
        return buildPopup(context, items);
    }

    void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onFilterSelected(position);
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

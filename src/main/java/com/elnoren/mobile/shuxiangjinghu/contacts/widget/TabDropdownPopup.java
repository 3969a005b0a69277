package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;


/**
 * The role filter under the title of the organisation contacts: all, teachers, students. The
 * chosen index goes to the listener after the popup closes; the current one is marked.
 */
public class TabDropdownPopup extends TextListPopup {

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

    @Override
    void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onFilterSelected(position);
        }
    }
}

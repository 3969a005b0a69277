/*
 * Keeps the search screen's confirm button in step with the current selection. An empty selection
 * disables the button and shows the plain label in grey text. Otherwise the button is enabled in
 * blue with the count appended, so three selected resources read 确定(3).
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.graphics.Color;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

class SearchSelectionListener implements ResourceSelectorFragment.SelectionChangeListener {

    final ResourceSelectSearcherActivity activity;

    SearchSelectionListener(ResourceSelectSearcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(List<Resource> selections) {
        if (selections.isEmpty()) {
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setText("确定");
            int color = Color.parseColor("#999999");
            activity.confirmButton.setTextColor(color);
        } else {
            activity.confirmButton.setEnabled(true);
            activity.confirmButton.setText("确定" + "(" + selections.size() + ")");
            activity.confirmButton.setTextColor(Color.parseColor("#0099FF"));
        }
    }
}

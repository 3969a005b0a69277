/*
 * Handles taps on rows of the course list editor. Rapid repeat taps are dropped first. In edit
 * mode a tap toggles the row's checkbox, and in move mode it moves to the tapped resource unless
 * the activity refuses that target.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.ToastUtils;

class CourseListItemClickListener implements AdapterView.OnItemClickListener{
    final CourseListEditorActivity activity;
    CourseListItemClickListener(CourseListEditorActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Returns early when ClickUtils reports a fast click, so a quick double tap acts once.
        if (ClickUtils.isFastClick())
            return;

        Resource r = (Resource) parent.getItemAtPosition(position);
        if (activity.isEditMode()) {
            CheckBox cb = (CheckBox) view
                    .findViewById(R.id.cb_selector);
            // In edit mode the tap only flips the row's checkbox; the resource r is not used in
            // this branch.
            cb.setChecked(!cb.isChecked());
        } else if (activity.isMoveMode()) {// 当前列表状态为复制或者剪切状态
            // A rejected target shows a toast and returns without calling moveTo.
            if (!activity.canMoveTo(r)) {
                ToastUtils.showText(activity, "不能移动到该目录");
                return;
            }
            activity.moveTo(r);
        }
    }
}

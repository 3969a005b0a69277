package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * The menu of a course chat's title bar. Type 1 is a student's menu (course detail, activities),
 * type 2 a teacher's (also class management and the course status). The listener gets the
 * position of the item.
 */
public class PopupMenuBuilder {

    public static final String[] STUDENT_ITEMS = {"课程详情", "历史活动"};
    public static final String[] TEACHER_ITEMS = {"课程详情", "历史活动", "班级管理", "课程状态"};

    private AdapterView.OnItemClickListener listener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public PopupWindow build(Context context, int type) {
        String[] items = type == 2 ? TEACHER_ITEMS : STUDENT_ITEMS;
        final PopupWindow window = new PopupWindow(context);
        window.setContentView(CreateMenu.buildList(context, items, new CreateMenu.ItemHandler() {
            @Override
            public void onItem(int index) {
                window.dismiss();
                if (listener != null) {
                    listener.onItemClick(null, null, index, index);
                }
            }
        }));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        return window;
    }
}

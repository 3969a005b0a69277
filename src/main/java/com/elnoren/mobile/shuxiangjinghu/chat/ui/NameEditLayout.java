/*
 * Builds the view tree of a name editing screen in code and returns its root for the caller to set
 * as content. The caller supplies the input field and decides what saving does.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The layout of the name editing screens: a bar with "取消" (ends the screen) and "保存" (calls the
 * save listener) over the name input.
 */
final class NameEditLayout {

    /**
     * Only the static create method is used; the class has no instances.
     */
    private NameEditLayout() {
    }

    static LinearLayout create(final Activity activity, EditText nameInput, View.OnClickListener saveListener) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        Button back = new Button(activity);
        back.setText("取消");
        Button save = new Button(activity);
        save.setText("保存");
        bar.addView(back);
        // An empty view with weight 1 pushes 保存 to the right end of the bar.
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(save);
        root.addView(bar);
        // nameInput must not already have a parent, or addView throws IllegalStateException.
        root.addView(nameInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The save listener alone decides what happens; the screen stays open unless that listener
        // finishes it.
        save.setOnClickListener(saveListener);
        return root;
    }
}

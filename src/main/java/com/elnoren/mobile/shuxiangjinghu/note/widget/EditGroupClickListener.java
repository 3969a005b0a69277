/*
 * Opens the group-editing screen from the picker popup's footer button, then closes the popup. The
 * intent is built against the fragment class only to get a component. Its target class is then
 * swapped for the shared container activity, and the fragment's class name travels in the
 * "fragment" extra for that activity to read.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.PersonGroupFragment;

class EditGroupClickListener implements View.OnClickListener {
    final NoteGroupPicker picker;
    final Context context;
    final PopupWindow window;

    EditGroupClickListener(NoteGroupPicker picker, Context context, PopupWindow window) {
        this.picker = picker;
        this.context = context;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PersonGroupFragment.class);
        ComponentName c = intent.getComponent();
        if (c == null) {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        } else {
            intent.setClassName(c.getPackageName(), FragmentContainerActivity.class.getName());
            intent.putExtra("fragment", c.getClassName());
            context.startActivity(intent);
        }
        // Runs after startActivity, so the popup closes once the new screen has been requested.
        window.dismiss();
    }
}

package com.elnoren.mobile.shuxiangjinghu.widget;

import android.content.Context;

import com.elnoren.core.widget.ConfirmDialog;

/** The dialog in which a friend's group is picked (its list is the custom view). */
public class GroupPickerDialog extends ConfirmDialog {

    public GroupPickerDialog(Context context) {
        super(context);
    }
}

package com.elnoren.mobile.shuxiangjinghu.downloadspecial;

import android.content.Context;

import com.elnoren.core.widget.ConfirmDialog;

/** Asks whether a download may use the mobile network. */
public class NetworkChoiceDialog extends ConfirmDialog {

    public NetworkChoiceDialog(Context context) {
        super(context);
    }
}

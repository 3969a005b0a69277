package com.elnoren.mobile.shuxiangjinghu.downloadspecial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether (and how) a download may go on, with up to three choices: positive, neutral and
 * negative. Built like an AlertDialog; show() opens it.
 */
public class NetworkChoiceDialog {

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public NetworkChoiceDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public NetworkChoiceDialog setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public NetworkChoiceDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public NetworkChoiceDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public NetworkChoiceDialog setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public NetworkChoiceDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public NetworkChoiceDialog show() {
        dialog = builder.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}

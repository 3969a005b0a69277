package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * Asks for one line of input when the server refuses a publish (a code to confirm, a title):
 * shows the server's message and hands the typed text to its callback on "确定".
 */
public class RemindDialog extends Dialog implements View.OnClickListener {
    private TextView messageView;
    private EditText inputEdit;
    private RemindDialogCallback callback;

    public interface RemindDialogCallback {
        void onInput(String input);
    }

    public RemindDialog(Context context) {
        super(context, R.style.customer_dialog);
        setContentView(R.layout.dialog_remind);
        messageView = (TextView) findViewById(R.id.tvMessage);
        inputEdit = (EditText) findViewById(R.id.etInput);
        Button okButton = (Button) findViewById(R.id.btnOk);
        Button cancelButton = (Button) findViewById(R.id.btnCancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Clears the message and the input, so the dialog can be shown again for a new refusal.
     */
    public void reset() {
        messageView.setText("");
        inputEdit.setText("");
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCallback(RemindDialogCallback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            if (callback != null) {
                callback.onInput(inputEdit.getText().toString().trim());
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }
}

/*
 * Builds the body of a ConfirmDialog in code from a message, a password row, an invisible input
 * field, a tip and an action link, stacked vertically. Each of these stays hidden until its setter
 * shows it. Tapping the password row moves focus to the invisible EditText, and callers read the
 * typed digits through getEditText.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.VerifyPwdInputView;

/**
 * The dialog of group chat creation: a message, a tip, an optional action link, and an optional
 * password entry (the boxes of VerifyPwdInputView, typed through a hidden field).
 */
public class VerifyDialog extends ConfirmDialog {

    private final TextView messageView;
    private final TextView tipView;
    private final TextView actionView;
    private final VerifyPwdInputView pwdInputView;
    private final EditText editText;

    public VerifyDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the padding is 40 px at the sides and 20 px above and below; pad / 2 also
        // sets the password row's top margin.
        int pad = (int) (20 * density);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad / 2, pad, pad / 2);

        messageView = new TextView(context);
        messageView.setTextSize(16);
        messageView.setTextColor(0xff333333);
        messageView.setVisibility(View.GONE);
        body.addView(messageView);

        pwdInputView = new VerifyPwdInputView(context);
        LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (44 * density));
        pwdParams.topMargin = pad / 2;
        body.addView(pwdInputView, pwdParams);

        editText = new EditText(context);
        // Numeric input with the password variation, so the keyboard offers digits and the typed
        // text is masked.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setCursorVisible(false);
        editText.setAlpha(0f);
        // At one pixel square and fully transparent, the field stays in the layout, so it can
        // still take focus and keyboard input while the row above shows the entry.
        body.addView(editText, new LinearLayout.LayoutParams(1, 1));
        pwdInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });

        tipView = new TextView(context);
        tipView.setTextSize(13);
        tipView.setTextColor(0xff999999);
        tipView.setVisibility(View.GONE);
        body.addView(tipView);

        actionView = new TextView(context);
        actionView.setTextSize(14);
        actionView.setTextColor(0xff0099ff);
        actionView.setGravity(Gravity.END);
        actionView.setText("使用密码建群");
        actionView.setVisibility(View.GONE);
        body.addView(actionView);

        setView(body);
        // Starts with the password row and its field hidden; showPasswordInput(true) shows both
        // together.
        showPasswordInput(false);
    }

    /**
     * Overrides the base setter so the text goes into this body's own message view, which then
     * becomes visible; returns this for chaining.
     */
    @Override
    public ConfirmDialog setMessageText(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public VerifyDialog setTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
        return this;
    }

    public void showPasswordInput(boolean show) {
        pwdInputView.setVisibility(show ? View.VISIBLE : View.GONE);
        editText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the action link; tapping it closes this dialog and runs the listener. */
    public void setActionListener(final View.OnClickListener listener) {
        // A null listener hides the link again, so the link can be turned off after being set.
        if (listener == null) {
            actionView.setVisibility(View.GONE);
            return;
        }
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs after this dialog has
                // closed.
                dismiss();
                listener.onClick(v);
            }
        });
    }

    public VerifyPwdInputView getPwdInputView() {
        return pwdInputView;
    }

    public EditText getEditText() {
        return editText;
    }
}

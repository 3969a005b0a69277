// Stand-in for the maker's core library (com.elnoren.core.widget): a message dialog with up to two buttons.
package com.elnoren.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title (optional), message and a negative and a positive button, laid out in code. A button
 * closes the dialog after its listener (if any) got the click.
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;
    private final LinearLayout content;
    private final LinearLayout body;
    private EditText inputView;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 6));
        content.setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setVisibility(View.GONE);
        content.addView(titleView);

        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        content.addView(body);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        messageView.setMinHeight(dp(context, 80));
        body.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = makeButton(context, "#666666");
        positiveButton = makeButton(context, "#0099ff");
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        content.addView(buttons);

        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
    }

    private static Button makeButton(Context context, String color) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public ConfirmDialog setTitleText(CharSequence title) {
        setTitle(title);
        return this;
    }

    public ConfirmDialog setDialogTitle(CharSequence title) {
        return setTitleText(title);
    }

    public ConfirmDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setMessage(int messageId) {
        return setMessage(getContext().getText(messageId));
    }

    public ConfirmDialog setMessageText(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog setContentText(CharSequence message) {
        return setMessage(message);
    }

    /** A message with spans (colours, sizes). */
    public ConfirmDialog setStyledMessage(CharSequence message) {
        messageView.setText(message, TextView.BufferType.SPANNABLE);
        return this;
    }

    /** The message's text alignment, one of View.TEXT_ALIGNMENT_* (4 = centre). */
    public ConfirmDialog setMessageAlignment(int alignment) {
        messageView.setTextAlignment(alignment);
        if (alignment == View.TEXT_ALIGNMENT_CENTER) {
            messageView.setGravity(Gravity.CENTER);
        }
        return this;
    }

    /** Shows the view in place of the message. */
    public ConfirmDialog setView(View view) {
        body.removeAllViews();
        inputView = null;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        body.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public ConfirmDialog setCustomView(View view) {
        return setView(view);
    }

    /** Shows a text field (below the message) holding the text; getInputText reads it. */
    public ConfirmDialog setInputText(String text) {
        if (inputView == null) {
            Context context = getContext();
            int pad = dp(context, 20);
            inputView = new EditText(context);
            inputView.setSingleLine(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, 0, pad, pad / 2);
            body.addView(inputView, lp);
            if (TextUtils.isEmpty(messageView.getText())) {
                messageView.setVisibility(View.GONE);
            }
        }
        inputView.setText(text);
        if (text != null) {
            inputView.setSelection(text.length());
        }
        return this;
    }

    /** The text of the field, "" when the dialog has none. */
    public String getInputText() {
        return inputView == null ? "" : inputView.getText().toString().trim();
    }

    public ConfirmDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bind(positiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
        return this;
    }

    public ConfirmDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getText(textId), listener);
    }

    public ConfirmDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bind(negativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
        return this;
    }

    public ConfirmDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(getContext().getText(textId), listener);
    }

    public ConfirmDialog setConfirmButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    public ConfirmDialog setCancelButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(textId, listener);
    }

    /** The message (short name used by the library's compiled callers). */
    public ConfirmDialog b(String message) {
        return setMessage(message);
    }

    /** The positive button (short name used by the library's compiled callers). */
    public ConfirmDialog a(String text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    /** The negative button (short name used by the library's compiled callers). */
    public ConfirmDialog b(String text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    private void bind(Button button, CharSequence text, final DialogInterface.OnClickListener listener,
                      final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ConfirmDialog.this, which);
                }
                dismiss();
            }
        });
    }
}

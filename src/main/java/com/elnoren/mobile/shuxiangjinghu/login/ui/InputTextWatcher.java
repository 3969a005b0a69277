package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing a separator (space, comma or line break) in the label input turns the text before it
 * into a new label, like the done key does.
 */
class InputTextWatcher implements TextWatcher {
    final LabelView labelView;

    InputTextWatcher(LabelView owner) {
        this.labelView = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.length() == 0) {
            return;
        }
        char last = text.charAt(text.length() - 1);
        if (last == ' ' || last == ',' || last == '，' || last == '\n') {
            String label = text.substring(0, text.length() - 1).trim();
            s.clear();
            if (label.length() > 0 && labelView.listener != null) {
                labelView.listener.onItemAdded(label);
            }
        }
    }
}

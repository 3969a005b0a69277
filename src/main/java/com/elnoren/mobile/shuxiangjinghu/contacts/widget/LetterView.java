/*
 * A gray, centered 12sp text view for one letter of the letter bar; getLetter returns the letter
 * given at construction, even if the shown text is later changed.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One letter of the letter bar.
 */
public class LetterView extends TextView {

    private final String letter;

    public LetterView(Context context, String letter) {
        super(context);
        this.letter = letter;
        setText(letter);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.GRAY);
    }

    public String getLetter() {
        return letter;
    }
}

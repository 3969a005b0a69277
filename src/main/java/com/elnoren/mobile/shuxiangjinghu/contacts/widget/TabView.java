/*
 * A plain CompoundButton subclass that adds only the three standard view constructors, so all
 * checked-state handling and XML inflation behaviour come from CompoundButton.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class TabView extends CompoundButton {
    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

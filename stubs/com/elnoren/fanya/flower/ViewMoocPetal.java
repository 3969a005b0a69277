// Stand-in for the maker's course platform (com.elnoren.fanya.flower): the view that shows a course member's petals (study statistics).
package com.elnoren.fanya.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a member's petal statistics as text; the app's petal binder fills it.
 */
public class ViewMoocPetal extends TextView {

    public ViewMoocPetal(Context context) {
        super(context);
    }

    public ViewMoocPetal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewMoocPetal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

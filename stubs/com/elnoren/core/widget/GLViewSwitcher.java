// Stand-in for the maker's core library (com.elnoren.core.widget): a frame that shows one of its views at a time.
package com.elnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GLViewSwitcher extends FrameLayout {

    public GLViewSwitcher(Context context) {
        super(context);
    }

    public GLViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the view (adding it when it is not a child yet) and hides the other children. */
    public void switchToView(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }
}

package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red dot laid over the top right corner of a target view (a folder logo, a live
 * course), shown and hidden with setVisibility.
 */
public class FolderLogoHelper extends TextView {

    public FolderLogoHelper(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (8 * density + 0.5f);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xffff3b30);
        setBackgroundDrawable(dot);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
        setLayoutParams(lp);
        setVisibility(GONE);
    }

    /**
     * Puts the dot over the target: into the target's FrameLayout parent, or into a FrameLayout
     * that takes the target's place in its parent.
     */
    public void setTargetView(View target) {
        if (target == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target instanceof FrameLayout) {
            ((FrameLayout) target).addView(this);
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout wrapper = new FrameLayout(getContext());
        parent.addView(wrapper, index, params);
        wrapper.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        wrapper.addView(this);
    }
}

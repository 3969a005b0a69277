/*
 * Empty-state view that inflates its own layout into this LinearLayout and exposes setters for the
 * tip text and the arrow's visibility. Both constructors run initView, so the child references
 * exist before any setter is called.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.mobile.shuxiangjinghu.R;

public class NoDataTipView extends LinearLayout {

    private TextView arrowView;
    private TextView tipView;

    public NoDataTipView(Context context) {
        super(context);
        initView();
    }

    public NoDataTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_tip, this);
        arrowView = (TextView) CoreViewUtils.findView(this, R.id.view_arrow);
        tipView = (TextView) CoreViewUtils.findView(this, R.id.tv_no_data_tip);
    }

    public void setTipText(String content) {
        tipView.setText(content);
    }

    public void showArrow() {
        arrowView.setVisibility(VISIBLE);
    }

    public void hideArrow() {
        // GONE rather than INVISIBLE, so the hidden arrow also stops taking up layout space.
        arrowView.setVisibility(GONE);
    }
}

/*
 * Compound view that inflates a header row with an avatar, a label and a right-hand text. It
 * exposes setters for those three views, plus calls that hide or show the whole row.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;

public class GroupLabelView extends RelativeLayout {


    private Context context;
    private View headerView;
    private GroupAvatar iconView;
    private TextView labelView;
    private TextView arrowView;
    private View containerLayout;

    /**
     * Every constructor ends in the three-argument one, so initViews runs once however the view is
     * created.
     */
    public GroupLabelView(Context context) {
        this(context, null);
    }

    public GroupLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        headerView = LayoutInflater.from(context).inflate(R.layout.group_list_header_label, null);
        // The layout is inflated without a parent, so its own root layout params are dropped;
        // these give it full width and content height instead.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(headerView, lp);
        iconView = (GroupAvatar) headerView.findViewById(R.id.iv_icon);
        labelView = (TextView) headerView.findViewById(R.id.tv_label);
        arrowView = (TextView) headerView.findViewById(R.id.tv_right_arrow);
        containerLayout = headerView.findViewById(R.id.rlContainer);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    /**
     * Writes into the right-hand text view, tv_right_arrow.
     */
    public void setNoteNumber(String number) {
        arrowView.setText(number);
    }

    /**
     * TextView.setTextSize with one argument takes scaled pixels (sp).
     */
    public void setTextSize(int size) {
        labelView.setTextSize(size);
    }

    /**
     * Hides the inflated row only; this view itself keeps its visibility.
     */
    public void hideLabel() {
        headerView.setVisibility(View.GONE);
    }

    public void showLabel() {
        headerView.setVisibility(View.VISIBLE);
    }
}

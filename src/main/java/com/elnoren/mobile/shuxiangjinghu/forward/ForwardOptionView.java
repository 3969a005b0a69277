/*
 * Vertical LinearLayout that shows one forward option as an icon button over a label, inflated
 * from item_forward_header when constructed. setData stores the option and uses its isAvailable
 * flag to choose between the normal and disabled icon and label color. getOption and
 * getForwardOption read the stored option back, and getOption yields null until setData has run.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.R;

public class ForwardOptionView extends LinearLayout {
    private View headerView;
    private ImageButton iconButton;
    private TextView labelView;
    private ForwardOption forwardOption;
    private Context context;

    public ForwardOptionView(Context context) {
        super(context);
        this.initView(context);
    }

    public ForwardOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(Context context) {
        this.setOrientation(VERTICAL);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because the parent is null, the inflated root's own layout parameters are dropped, and
        // addView gives it this LinearLayout's default parameters instead.
        this.headerView = inflater.inflate(R.layout.item_forward_header, null);
        this.addView(this.headerView);
        this.iconButton = (ImageButton) this.headerView.findViewById(R.id.btn_icon);
        this.labelView = (TextView) this.headerView.findViewById(R.id.tv_label);
    }

    /**
     * The option must be non-null, since isAvailable is called on it. Calling this again replaces
     * the icon, label and color from the new option.
     */
    public void setData(ForwardOption forwardOption) {
        this.forwardOption = forwardOption;
        int icon;
        // icons are given by resource name and resolved to drawable ids
        if (forwardOption.isAvailable()) {
            icon = ResourceUtils.getDrawableId(this.context, forwardOption.getIcon());
            this.iconButton.setImageResource(icon);
        } else {
            icon = ResourceUtils.getDrawableId(this.context, forwardOption.getDisabledIcon());
            this.iconButton.setImageResource(icon);
        }

        this.labelView.setText(forwardOption.getOption());
        // Available options get dark label text and unavailable ones a lighter grey, matching the
        // icon choice above.
        if (forwardOption.isAvailable()) {
            this.labelView.setTextColor(Color.parseColor("#3A3A39"));
        } else {
            this.labelView.setTextColor(Color.parseColor("#999999"));
        }

    }

    public String getOption() {
        return this.forwardOption == null ? null : this.forwardOption.getOption();
    }

    public ForwardOption getForwardOption() {
        return this.forwardOption;
    }
}

/*
 * Builds a settings row in code: a vertical box holding a padded horizontal row and, under it, a
 * thin divider. The row holds the title, which takes all spare width, followed by an optional
 * value, a switch and an arrow. The value, the switch and the divider start hidden, and the arrow
 * starts shown. The setters only change the text, icons, margins and visibility of these child
 * views.
 */
package com.elnoren.mobile.shuxiangjinghu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/** A row of the settings: title, a value on the right, an arrow or a switch, and a line below. */
public class SettingsItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView rightTitleView;
    private final TextView arrowView;
    private final Switch switchView;
    private final View divideLine;

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        // The padding is 14 dp; at density 3 that is 42 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (14 * density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(0xFF333333);
        row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightTitleView = new TextView(context);
        rightTitleView.setTextColor(0xFF999999);
        rightTitleView.setVisibility(GONE);
        row.addView(rightTitleView);
        switchView = new Switch(context);
        switchView.setVisibility(GONE);
        row.addView(switchView);
        arrowView = new TextView(context);
        arrowView.setText(" >");
        arrowView.setTextColor(0xFFCCCCCC);
        row.addView(arrowView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divideLine = new View(context);
        divideLine.setBackgroundColor(0xFFE5E5E5);
        divideLine.setVisibility(GONE);
        // The divider is one dp high but never less than 1 px: density 0.75 gives 1 px, and
        // density 3 gives 3 px.
        addView(divideLine, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /** An icon left of the title (with its bounds set). */
    public void setIcon(android.graphics.drawable.Drawable icon) {
        // setCompoundDrawables draws the icon within the drawable's own bounds, so an icon without
        // bounds takes no space; setIcon(int, float) sets the bounds before calling this.
        titleView.setCompoundDrawables(icon, null, null, null);
        titleView.setCompoundDrawablePadding((int) (10 * getResources().getDisplayMetrics().density));
    }

    /** The icon of the resource, drawn at the given fraction of its own size. */
    public void setIcon(int iconRes, float percent) {
        android.graphics.drawable.Drawable icon = getResources().getDrawable(iconRes);
        // A percent of zero or less means full size; a 48 by 48 icon at 0.5 is drawn at 24 by 24.
        float scale = percent > 0 ? percent : 1f;
        icon.setBounds(0, 0, (int) (icon.getIntrinsicWidth() * scale), (int) (icon.getIntrinsicHeight() * scale));
        setIcon(icon);
    }

    /** Margins of the value on the right. */
    public void setRightTitleMargins(int left, int top, int right, int bottom) {
        // The cast holds because the value view was added to the horizontal LinearLayout row
        // without parameters, so the row gave it LinearLayout parameters.
        LayoutParams params = (LayoutParams) rightTitleView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        rightTitleView.setLayoutParams(params);
    }

    public void setRightTitle(CharSequence text) {
        rightTitleView.setText(text);
    }

    public void setRightTitleVisibility(int visibility) {
        rightTitleView.setVisibility(visibility);
    }

    public void setRightArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    public void setSwitchVisibility(int visibility) {
        switchView.setVisibility(visibility);
        // Showing the switch hides the arrow; hiding the switch again leaves the arrow hidden
        // until setRightArrowVisibility shows it.
        if (visibility == VISIBLE) {
            arrowView.setVisibility(GONE);
        }
    }

    public void setSwitchChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isSwitchChecked() {
        return switchView.isChecked();
    }

    /**
     * The listener fires both on user taps and on setSwitchChecked, since both change the switch's
     * checked state.
     */
    public void setSwitchCheckChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setDivideLineVisibility(int visibility) {
        divideLine.setVisibility(visibility);
    }
}

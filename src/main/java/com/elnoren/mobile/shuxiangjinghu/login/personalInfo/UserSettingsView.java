/*
 * Builds, in code, a vertical stack of two full-width rows: a checkbox for shielding the user and
 * a text row for reporting, both with 15dp padding and 16sp text. The two widgets are exposed as
 * protected fields. SettingsItemListener names the two actions, but this view attaches no listener
 * itself, so whoever holds it has to wire the switch and the row.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The settings at the foot of another user's page: a switch that shields the user and a report
 * row.
 */
public class UserSettingsView extends LinearLayout {

    /**
     * The callback pair for the two rows: onShieldChanged carries the checkbox's new checked
     * state, and onReport a tap on the report row.
     */
    public interface SettingsItemListener {
        void onShieldChanged(boolean shielded);

        void onReport();
    }

    protected final CheckBox shieldSwitch;
    protected final TextView reportView;

    public UserSettingsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 15dp is converted to pixels for the screen density, e.g. 30px at density 2.0, and is
        // used on all four sides of both rows.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        shieldSwitch = new CheckBox(context);
        shieldSwitch.setText("屏蔽此人");
        shieldSwitch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        shieldSwitch.setPadding(padding, padding, padding, padding);
        addView(shieldSwitch, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reportView = new TextView(context);
        reportView.setText("举报");
        reportView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        reportView.setTextColor(Color.parseColor("#333333"));
        reportView.setGravity(Gravity.CENTER_VERTICAL);
        reportView.setPadding(padding, padding, padding, padding);
        addView(reportView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}

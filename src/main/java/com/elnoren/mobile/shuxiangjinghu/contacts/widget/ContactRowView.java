package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * One source row of the person picker ("my contacts", "phone contacts", ...): a label, an arrow
 * and a divider under it; root takes the clicks.
 */
public class ContactRowView extends LinearLayout {

    public View root;
    public TextView labelView;
    public ImageView arrowIcon;
    public View divider;

    public ContactRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_contact_row, this, true);
        root = findViewById(R.id.vg_row);
        labelView = (TextView) findViewById(R.id.tv_label);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
        divider = findViewById(R.id.viewline);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }
}

package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * One entry of the add-friend page: a label, a line of description under it and an arrow; the
 * whole row (entryView) takes the clicks.
 */
public class ContactEntryView extends LinearLayout {

    public View entryView;
    public TextView labelView;
    public TextView descriptionView;

    public ContactEntryView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_contact_entry, this, true);
        entryView = findViewById(R.id.vg_entry);
        labelView = (TextView) findViewById(R.id.tv_label);
        descriptionView = (TextView) findViewById(R.id.tv_description);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setDiscription(String description) {
        descriptionView.setText(description);
        descriptionView.setVisibility(description == null || description.length() == 0 ? GONE : VISIBLE);
    }
}

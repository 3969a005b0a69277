package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The head of the receiver picker: one row per way to pick receivers (class, contacts, groups
 * ...), then the "recently used" label over the history list. A tap on a row hands its label to
 * the listener.
 */
public class NotifyHeaderView extends LinearLayout {
    private final LayoutInflater inflater;
    private final LinearLayout llheader1;
    private final View llheader2;
    private String[] options = new String[0];
    private OnSendTypeListener listener;

    public interface OnSendTypeListener {
        void onSendTypeSelected(String option);
    }

    public NotifyHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_notify_header, this, true);
        llheader1 = (LinearLayout) findViewById(R.id.llheader1);
        llheader2 = findViewById(R.id.llheader2);
    }

    public void setData(String[] options) {
        this.options = options == null ? new String[0] : options;
        refresh();
    }

    public void setOnHeaderClickListener(OnSendTypeListener listener) {
        this.listener = listener;
    }

    public View getLlheader2() {
        return llheader2;
    }

    /**
     * Builds the option rows again from the options given last.
     */
    public void refresh() {
        llheader1.removeAllViews();
        for (final String option : options) {
            View row = inflater.inflate(R.layout.item_notify_header_option, llheader1, false);
            TextView nameView = (TextView) row.findViewById(R.id.tvName);
            nameView.setText(option);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSendTypeSelected(option);
                    }
                }
            });
            llheader1.addView(row);
        }
    }
}

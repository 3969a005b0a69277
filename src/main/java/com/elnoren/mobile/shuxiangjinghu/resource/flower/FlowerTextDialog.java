/*
 * Builds its whole layout in code: a white vertical panel with a title, a container for count
 * lines, and a right-aligned details link that stays hidden until a non-empty URL is set.
 * Subclasses fill it through setTitleText, setDetailUrl, clearLines and addLine. Clicking the link
 * first dismisses the dialog and then opens detailUrl through LinkOpener.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.util.LinkOpener;

/**
 * A small dialog of a title and lines of counts, with a link to the details page when there is
 * one.
 */
abstract class FlowerTextDialog extends Dialog {

    private final LinearLayout content;
    private final TextView titleView;
    private final LinearLayout lines;
    private final TextView detailView;
    private String detailUrl;

    FlowerTextDialog(Context context) {
        super(context);
        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Padding in pixels, for example 16 dp at density 2 gives 32 px.
        int pad = dp(16);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF333333);
        content.addView(titleView);
        lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        lines.setPadding(0, dp(8), 0, dp(8));
        content.addView(lines);
        detailView = new TextView(context);
        detailView.setText("查看详情");
        detailView.setTextColor(0xFF0099FF);
        detailView.setGravity(Gravity.RIGHT);
        detailView.setVisibility(View.GONE);
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // detailUrl is read when the link is clicked, so the URL from the latest
                // setDetailUrl call is the one opened.
                LinkOpener.open(getContext(), detailUrl);
            }
        });
        content.addView(detailView);
        setContentView(content);
    }

    /**
     * The cast truncates: 4 at density 1.5 gives 6, and 1 at density 0.75 gives 0.
     */
    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    void setTitleText(String title) {
        titleView.setText(title);
    }

    void setDetailUrl(String url) {
        detailUrl = url;
        // A null or empty URL hides the link, so it can't be clicked with nothing to open.
        detailView.setVisibility(url != null && url.length() > 0 ? View.VISIBLE : View.GONE);
    }

    void clearLines() {
        // Subclasses call this before adding lines, so refilling a reused dialog does not stack
        // the old lines under the new ones.
        lines.removeAllViews();
    }

    void addLine(String label, String value, boolean highlighted) {
        TextView line = new TextView(getContext());
        // Uses a full-width colon, giving text such as "订阅：3".
        line.setText(label + "：" + value);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Highlighted lines are pink, all others grey.
        line.setTextColor(highlighted ? 0xFFF2476F : 0xFF666666);
        line.setPadding(0, dp(4), 0, dp(4));
        lines.addView(line);
    }
}

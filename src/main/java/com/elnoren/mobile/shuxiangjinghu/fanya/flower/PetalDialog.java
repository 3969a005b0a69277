/*
 * Builds a dialog of petal rows from the items handed to setData, one text row per item. The rows
 * are built in onCreate, which the platform runs once when the dialog is first created, so setData
 * and setListener have to be called before the first show. The refresh button, visible only to a
 * team teacher, calls the listener and closes the dialog; the close button only closes it.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya.flower;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.model.MoocStaticDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a course member's petals, one row each with its score and the score added lately. A
 * team teacher also gets a refresh button, which tells the listener to reload the page.
 */
public class PetalDialog extends Dialog {

    private final Activity activity;
    /**
     * Starts empty, so a dialog shown without setData has no rows.
     */
    private List<MoocStaticDataItem> items = new ArrayList<MoocStaticDataItem>();
    private boolean teamTeacher;
    private FlowerHelper.OnRefreshListener listener;

    public PetalDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setData(List<MoocStaticDataItem> items, boolean isTeamTeacher) {
        // A null list becomes an empty one, keeping the row loop in onCreate safe to run.
        this.items = items != null ? items : new ArrayList<MoocStaticDataItem>();
        this.teamTeacher = isTeamTeacher;
    }

    public void setListener(FlowerHelper.OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fanya_petal_dialog);
        LinearLayout rows = (LinearLayout) findViewById(R.id.llPetals);
        for (MoocStaticDataItem item : items) {
            TextView row = new TextView(activity);
            // Type 2 with score 80 and 5 added reads "作业：80（+5）"; with nothing added the bracket
            // is left off.
            String text = FlowerHelper.getPetalName(item.getType()) + "：" + item.getScore();
            if (item.getAddScore() > 0) {
                text += "（+" + item.getAddScore() + "）";
            }
            row.setText(text);
            // Padding is in pixels, 8 above and 8 below each row.
            row.setPadding(0, 8, 0, 8);
            rows.addView(row);
        }
        View refresh = findViewById(R.id.btnPetalRefresh);
        refresh.setVisibility(teamTeacher ? View.VISIBLE : View.GONE);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs before dismiss; with no listener the button just closes
                    // the dialog.
                    listener.onRefresh();
                }
                dismiss();
            }
        });
        findViewById(R.id.btnPetalClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

package com.elnoren.mobile.shuxiangjinghu.projector;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the projector set-up (screen casting needs a projector device and its service,
 * which this build has not): shows what was handed to it (extras "data", "filepath") and that no
 * projector was found; 关闭 ends it.
 */
public class ProjectorSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("投屏");
        root.addView(title);
        TextView tip = new TextView(this);
        StringBuilder text = new StringBuilder("未找到可用的投屏设备");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new String[]{"data", "filepath"}) {
                if (extras.getString(key) != null) {
                    text.append("\n\n").append(extras.getString(key));
                }
            }
        }
        tip.setText(text);
        tip.setPadding(0, pad, 0, pad);
        root.addView(tip);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}

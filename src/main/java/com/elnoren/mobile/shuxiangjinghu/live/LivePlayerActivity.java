package com.elnoren.mobile.shuxiangjinghu.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the live player and pusher (no streaming engine here): shows the title and the live
 * data or replay address it was handed, and closes on 关闭.
 */
public class LivePlayerActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_LIVE_DATA = "liveData";
    public static final String EXTRA_REPLAY_URL = "replayUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(this);
        titleView.setTextSize(18);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        titleView.setText(title == null || title.length() == 0 ? "直播" : title);
        root.addView(titleView);
        TextView dataView = new TextView(this);
        String replay = getIntent().getStringExtra(EXTRA_REPLAY_URL);
        String data = getIntent().getStringExtra(EXTRA_LIVE_DATA);
        dataView.setText(replay != null ? "回看：" + replay : (data == null ? "" : data));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(dataView);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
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

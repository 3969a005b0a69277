// Stand-in for screens of the maker's other products: opens and shows the title and what it was handed (the intent's data and extras).
package com.fanzhou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ExtrasViewerActivity extends Activity {

    /** Title shown above what the screen was handed. */
    protected String getScreenTitle() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setText(getScreenTitle());
        root.addView(title);
        TextView body = new TextView(this);
        body.setPadding(0, padding, 0, 0);
        body.setTextIsSelectable(true);
        body.setText(describe(getIntent()));
        root.addView(body);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }

    static String describe(Intent intent) {
        StringBuilder text = new StringBuilder();
        if (intent == null) {
            return text.toString();
        }
        if (intent.getAction() != null) {
            text.append("action: ").append(intent.getAction()).append('\n');
        }
        if (intent.getDataString() != null) {
            text.append("data: ").append(intent.getDataString()).append('\n');
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append(": ").append(String.valueOf(extras.get(key))).append('\n');
            }
        }
        return text.toString();
    }
}

/*
 * Displays one push message from the launching intent's "title" and "message" extras, with a back
 * button that closes the screen; nothing is saved, so the content is read from the intent each
 * time onCreate runs.
 */
package com.elnoren.mobile.shuxiangjinghu.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

/** Shows a push message: its title and text (extras "title" and "message"). */
public class PushNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_notification);
        TextView titleView = (TextView) findViewById(R.id.tvPushTitle);
        TextView messageView = (TextView) findViewById(R.id.tvPushMessage);
        String title = getIntent().getStringExtra("title");
        // A null or empty title falls back to a fixed default text so the header is never blank;
        // the message has no such fallback.
        titleView.setText(title == null || title.length() == 0 ? "通知" : title);
        messageView.setText(getIntent().getStringExtra("message"));
        findViewById(R.id.btnPushBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

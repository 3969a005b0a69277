// Stand-in for the maker's speech input screen (the recognizer engine is not part of this build): says so and ends as cancelled.
package com.fanzhou.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class SpeechActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("语音识别不可用");
        setContentView(message);
        setResult(RESULT_CANCELED);
    }
}

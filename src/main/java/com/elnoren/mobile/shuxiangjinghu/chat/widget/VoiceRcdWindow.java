/*
 * A dark translucent panel with a large countdown number above a hint line. setCancelRecord
 * switches the hint between its two states and keeps the flag that isCancelRecord reports, and
 * showCountdown feeds the number. Hiding the window also hides the number.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The window shown while a voice message is recorded: the hint to slide up to cancel (or to let
 * go to cancel once slid up) and the last seconds before the limit.
 */
public class VoiceRcdWindow extends LinearLayout {

    private TextView hintView;
    private TextView countdownView;
    /**
     * Changed only through setCancelRecord, so the hint always matches it.
     */
    private boolean cancelRecord;

    public VoiceRcdWindow(Context context) {
        super(context);
        init(context);
    }

    public VoiceRcdWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xaa000000);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        setPadding(pad, pad, pad, pad);
        countdownView = new TextView(context);
        countdownView.setTextColor(0xffffffff);
        countdownView.setTextSize(40);
        countdownView.setVisibility(GONE);
        // The countdown is added first, so it sits above the hint, and it stays hidden until
        // showCountdown gets a positive value.
        addView(countdownView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hintView = new TextView(context);
        hintView.setTextColor(0xffffffff);
        hintView.setTextSize(14);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sets the starting hint; without this call the hint would stay empty until the first
        // state change.
        setCancelRecord(false);
    }

    public boolean isCancelRecord() {
        return cancelRecord;
    }

    public void setCancelRecord(boolean cancelRecord) {
        this.cancelRecord = cancelRecord;
        if (cancelRecord) {
            hintView.setText("松开手指，取消发送");
            // In the cancel state the hint gets a red background; the other state sets it back to
            // transparent.
            hintView.setBackgroundColor(0xffc0392b);
        } else {
            hintView.setText("手指上滑，取消发送");
            hintView.setBackgroundColor(0x00000000);
        }
    }

    /** Seconds left before the recording stops; 0 or less hides the countdown. */
    public void showCountdown(int seconds) {
        if (seconds > 0) {
            countdownView.setText(String.valueOf(seconds));
            countdownView.setVisibility(VISIBLE);
        } else {
            countdownView.setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the window also hides the countdown, so the next showing does not start with the
        // last number; showing the window leaves the countdown as it was.
        if (visibility != VISIBLE) {
            countdownView.setVisibility(GONE);
        }
        super.setVisibility(visibility);
    }
}

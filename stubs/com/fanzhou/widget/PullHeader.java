// Stand-in for the maker's widget library (com.fanzhou.widget): the pull-down refresh header that the refreshable lists share.
package com.fanzhou.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class PullHeader {
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /** What a finished pull asks for. */
    interface Callback {
        void onPulled();
    }

    private final ListView list;
    private final LinearLayout header;
    private final ProgressBar progress;
    private final TextView text;
    private final int headerHeight;
    private int state = STATE_DONE;
    private int shownHeight;
    private boolean enabled = true;
    private boolean tracking;
    private float startY;
    Callback callback;

    PullHeader(ListView list) {
        this.list = list;
        Context context = list.getContext();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        header.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        text = new TextView(context);
        text.setPadding(headerHeight / 6, 0, 0, 0);
        header.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Not a header row of the list (its users count only their own headers): it is drawn in
        // the list's overlay, in the top padding that a pull opens.
        list.getOverlay().add(header);
        list.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                layoutHeader();
            }
        });
        setState(STATE_DONE, 0);
    }

    View getView() {
        return header;
    }

    void setNightMode(boolean night) {
        text.setTextColor(night ? Color.LTGRAY : Color.DKGRAY);
    }

    private void setState(int newState, int distance) {
        state = newState;
        switch (newState) {
            case STATE_PULL:
                progress.setVisibility(View.GONE);
                text.setText("下拉刷新");
                setHeight(distance);
                break;
            case STATE_RELEASE:
                progress.setVisibility(View.GONE);
                text.setText("松开刷新");
                setHeight(distance);
                break;
            case STATE_REFRESHING:
                progress.setVisibility(View.VISIBLE);
                text.setText("正在刷新...");
                setHeight(headerHeight);
                break;
            default:
                progress.setVisibility(View.GONE);
                text.setText("下拉刷新");
                setHeight(0);
                break;
        }
    }

    private void setHeight(int height) {
        int top = list.getPaddingTop() - shownHeight;
        shownHeight = height;
        list.setPadding(list.getPaddingLeft(), top + height, list.getPaddingRight(), list.getPaddingBottom());
        header.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
        layoutHeader();
    }

    private void layoutHeader() {
        int top = list.getPaddingTop() - shownHeight;
        header.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(shownHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, top, list.getWidth(), top + shownHeight);
    }

    private boolean isAtTop() {
        if (list.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = list.getChildAt(0);
        return first == null || first.getTop() >= list.getListPaddingTop();
    }

    /** Follows a touch; true when the pull has used the event. */
    boolean onTouchEvent(MotionEvent ev) {
        if (!enabled || state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = isAtTop();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking && isAtTop()) {
                    tracking = true;
                    startY = ev.getY();
                }
                if (tracking) {
                    int distance = (int) ((ev.getY() - startY) / 2);
                    if (distance > 0) {
                        setState(distance >= headerHeight ? STATE_RELEASE : STATE_PULL, distance);
                        list.setSelection(0);
                        return true;
                    } else if (state != STATE_DONE) {
                        setState(STATE_DONE, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (state == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    start();
                    return true;
                } else if (state == STATE_PULL || state == STATE_RELEASE) {
                    setState(STATE_DONE, 0);
                    return true;
                }
                break;
        }
        return false;
    }

    /** Shows the refreshing header (if it is not showing yet) and reports the refresh. */
    void start() {
        if (state != STATE_REFRESHING) {
            setState(STATE_REFRESHING, headerHeight);
        }
        list.setSelection(0);
        if (callback != null) {
            callback.onPulled();
        }
    }

    /** Shows the refreshing header only. */
    void show() {
        setState(STATE_REFRESHING, headerHeight);
    }

    void complete() {
        setState(STATE_DONE, 0);
    }

    boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled && state != STATE_REFRESHING) {
            setState(STATE_DONE, 0);
        }
    }

    boolean isEnabled() {
        return enabled;
    }
}

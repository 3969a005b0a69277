package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.fanzhou.widget.PullToRefreshListView;

/**
 * The message list of a chat: pulling down at the top loads earlier messages, new messages keep
 * the list at the bottom while it is there.
 */
public class ChatRecordListView extends PullToRefreshListView {

    public ChatRecordListView(Context context) {
        super(context);
    }

    public ChatRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRecordListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Chat look: no dividers, no selector, scrolled to the end as rows are added. */
    public void init() {
        setDivider(null);
        setDividerHeight(0);
        setCacheColorHint(0);
        setSelector(android.R.color.transparent);
        setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        setStackFromBottom(false);
    }

    public boolean isAtBottom() {
        return getCount() == 0 || getLastVisiblePosition() >= getCount() - 1;
    }
}

/*
 * Shows a reminder attachment on the parent card with an alarm icon, using its text as the title
 * and its due time as the label.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttRemind;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Card of an attached reminder (type 27): its text and the time it is due.
 */
public class Type27AttachmentView extends Type10AttachmentView {

    public Type27AttachmentView(Context context) {
        super(context);
        iconView.setImageResource(android.R.drawable.ic_lock_idle_alarm);
    }

    public Type27AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView.setImageResource(android.R.drawable.ic_lock_idle_alarm);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean gifAutoPlay) {
        AttRemind remind = attachment == null ? null : attachment.getAtt_remind();
        if (remind == null) {
            contentView.setVisibility(GONE);
            return;
        }
        contentView.setVisibility(VISIBLE);
        titleView.setText(remind.getRemindContent());
        // The remind time is used when it is positive, otherwise the happen time; when neither is
        // positive the label is just 提醒.
        long time = remind.getRemindTime() > 0 ? remind.getRemindTime() : remind.getHappenTime();
        // The time is read as epoch milliseconds and formatted to the minute in the device's
        // default time zone.
        labelView.setText(time > 0 ? "提醒 " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(time)) : "提醒");
        // The reminder card has no tap action, and any handler from an earlier bind is cleared.
        contentView.setOnClickListener(null);
    }
}

/*
 * Builds each row in code the first time and keeps its views in a Holder on the row's tag, so a
 * recycled row is only rebound. Every bind resets all per-message state: the bold title, the
 * visibility of the content and the delete button, and the click handler. This is needed because a
 * recycled row still carries the last message's state. Deleting is left entirely to the listener.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.chat.MessageItem;
import com.elnoren.mobile.shuxiangjinghu.chat.util.TimeFormatter;

import java.util.List;

/**
 * The rows of a message species' list: title (bold while unread), content, time and a delete
 * button that asks the listener to delete the message.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Receives the message whose delete button was tapped; the adapter does not remove it from the
     * list itself.
     */
    public interface MessageAdapterListener {
        void onDelete(MessageItem item);
    }

    final Context context;
    /**
     * May be null, which shows as an empty list.
     */
    List<MessageItem> messages;
    MessageAdapterListener listener;

    public MessageAdapter(Context context, List<MessageItem> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setListener(MessageAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the list; nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setData(List<MessageItem> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public MessageItem getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class Holder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        Button deleteButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Padding is 12dp converted to pixels: at density 2.0 that is 24px on each side.
            int pad = (int) (12 * density);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder = new Holder();
            holder.titleView = new TextView(context);
            holder.titleView.setTextSize(16);
            holder.titleView.setTextColor(0xff333333);
            holder.contentView = new TextView(context);
            holder.contentView.setTextSize(14);
            holder.contentView.setTextColor(0xff999999);
            holder.contentView.setMaxLines(2);
            holder.timeView = new TextView(context);
            holder.timeView.setTextSize(12);
            holder.timeView.setTextColor(0xff999999);
            texts.addView(holder.titleView);
            texts.addView(holder.contentView);
            texts.addView(holder.timeView);
            // Width 0 with weight 1 gives the text column all the space the delete button leaves.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.deleteButton = new Button(context);
            holder.deleteButton.setText("删除");
            // A focusable button inside a row keeps the ListView from taking clicks on the row
            // itself.
            holder.deleteButton.setFocusable(false);
            row.addView(holder.deleteButton);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        final MessageItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        // Unread means isRead == 0; any other value draws the title normally.
        holder.titleView.getPaint().setFakeBoldText(item.getIsRead() == 0);
        holder.contentView.setText(item.getContent());
        holder.contentView.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        holder.timeView.setText(TimeFormatter.format(item.getTime(), context));
        // The button is hidden for messages that have no delete URL.
        holder.deleteButton.setVisibility(TextUtils.isEmpty(item.getDeleteUrl()) ? View.GONE : View.VISIBLE);
        // The listener field is read at click time, so a listener set after binding still gets the
        // call.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(item);
                }
            }
        });
        return convertView;
    }
}

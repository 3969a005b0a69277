/*
 * Adapter for SelfAction rows over a list it does not copy; the fragment fills that list and then
 * calls notifyDataSetChanged. getView inflates or reuses a row, then writes the name, the joined
 * title and content, and the formatted time. It also attaches a SelfActionClickListener built from
 * this adapter and the row's action to the name.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SelfAction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The rows of a user's action list: who, what and when. A tap on the name goes to the listener.
 */
public class ActionListHost extends BaseAdapter {
    private final Context context;
    private final List<SelfAction> actions;
    /**
     * Package-private and null until setListener is called.
     */
    OnUserClickListener listener;

    public interface OnUserClickListener {
        void onUserClick(String uid);
    }

    public ActionListHost(Context context, List<SelfAction> actions) {
        this.context = context;
        this.actions = actions;
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; every field is rebound below, so a reused
        // row keeps nothing from its previous action.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_self_action, parent, false);
        }
        SelfAction action = actions.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.tvUserName);
        TextView contentView = (TextView) convertView.findViewById(R.id.tvContent);
        TextView timeView = (TextView) convertView.findViewById(R.id.tvTime);
        nameView.setText(action.getUname());
        String content = action.getTitle();
        // Title "A" and content "B" give "A B"; a null title gives "B"; null or empty content
        // leaves the title unchanged.
        if (action.getContent() != null && action.getContent().length() > 0) {
            content = content == null ? action.getContent() : content + " " + action.getContent();
        }
        contentView.setText(content);
        // insertTime is read as milliseconds since the epoch and formatted in the device's default
        // time zone.
        timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(action.getInsertTime())));
        // A new listener is set on each bind, so a recycled name view acts on the action it now
        // shows.
        nameView.setOnClickListener(new SelfActionClickListener(this, action));
        return convertView;
    }
}

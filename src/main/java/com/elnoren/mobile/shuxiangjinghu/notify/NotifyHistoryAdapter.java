package com.elnoren.mobile.shuxiangjinghu.notify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

import org.json.JSONObject;

import java.util.List;

/**
 * The receivers chosen for earlier notices, one row each: an icon for its type and its name,
 * read from the stored JSON.
 */
public class NotifyHistoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<NotifyHistory> list;

    public NotifyHistoryAdapter(Context context, List<NotifyHistory> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notify_history, parent, false);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
        TextView nameView = (TextView) convertView.findViewById(R.id.tvName);
        NotifyHistory item = list.get(position);
        nameView.setText(nameOf(item));
        switch (item.getTargetType()) {
            case 1:
            case 5:
                iconView.setImageResource(R.drawable.ic_group_head_item);
                break;
            case 2:
            case 4:
                iconView.setImageResource(R.drawable.ic_folder_private);
                break;
            default:
                iconView.setImageResource(R.drawable.icon_user_head_portrait);
                break;
        }
        return convertView;
    }

    /**
     * Groups, departments, persons and chat groups keep their name under "name", classes under
     * "name" or "className"; the keyword is the fallback.
     */
    private String nameOf(NotifyHistory item) {
        try {
            JSONObject obj = new JSONObject(item.getJson());
            String name = obj.optString("name", null);
            if (name == null || name.length() == 0) {
                name = obj.optString("className", null);
            }
            if (name != null && name.length() > 0) {
                return name;
            }
        } catch (Exception e) {
            // not JSON: fall back to the keyword
        }
        return item.getKeyword() == null ? "" : item.getKeyword();
    }
}

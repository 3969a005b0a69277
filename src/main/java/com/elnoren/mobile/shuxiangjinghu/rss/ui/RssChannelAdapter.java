package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelItemInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssSiteStore;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.cache.CacheUtils;

import java.io.File;
import java.util.List;

/**
 * The articles of a channel: title, summary, date and the cached cover. Articles the user has
 * read are shown dimmed.
 */
public class RssChannelAdapter extends BaseAdapter {

    public interface OnItemActionListener {
        void onItemClick(RssChannelItemInfo item, int position);

        /** The position of the article last opened. */
        int getOnItemClickPosition();
    }

    private final Context context;
    private final List<RssChannelItemInfo> items;
    private final LayoutInflater inflater;
    private String channelName;
    private RssSiteStore siteStore;
    private OnItemActionListener listener;

    public RssChannelAdapter(Context context, List<RssChannelItemInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setSiteStore(RssSiteStore siteStore) {
        this.siteStore = siteStore;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void addItems(List<RssChannelItemInfo> list) {
        items.addAll(list);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RssChannelItemInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView title;
        TextView summary;
        TextView date;
        ImageView cover;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rss_channel_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvItemTitle);
            holder.summary = (TextView) convertView.findViewById(R.id.tvItemSummary);
            holder.date = (TextView) convertView.findViewById(R.id.tvItemDate);
            holder.cover = (ImageView) convertView.findViewById(R.id.ivItemCover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RssChannelItemInfo item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.summary.setText(item.getDescription());
        holder.date.setText(item.getPubDate());

        Bitmap bitmap = null;
        String path = CacheUtils.getCachePath(item.getId());
        if (path != null && new File(path).exists()) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap != null) {
            holder.cover.setImageBitmap(bitmap);
            holder.cover.setVisibility(View.VISIBLE);
        } else {
            holder.cover.setVisibility(View.GONE);
        }

        boolean read = false;
        if (siteStore != null) {
            UserInfo user = LoginManager.getInstance(context).getUserInfo();
            read = user != null && siteStore.isRead(item.getId(), user.getId());
        }
        holder.title.setAlpha(read ? 0.5f : 1f);
        boolean last = listener != null && listener.getOnItemClickPosition() == position;
        convertView.setSelected(last);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
        return convertView;
    }
}

/*
 * List adapter showing offline download state for a list of RssDownloadCollectionsInfo, one row
 * per site. Each row shows the site name plus a state image and label chosen from the item's
 * percent value. Negative percent values are status codes, and 0 to 100 is progress. Rows are
 * recycled through a DownloadItemHolder stored as the view's tag.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.rss.RssDownloadCollectionsInfo;

import java.util.List;

public class RssDownloadAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    List<RssDownloadCollectionsInfo> items;

    public RssDownloadAdapter(Context context, List<RssDownloadCollectionsInfo> list) {
        this.inflater = LayoutInflater.from(context);
        items = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView read the list directly once rows exist.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its three child views looked up once, then kept as the tag; a
        // recycled row takes the holder back from its tag.
        DownloadItemHolder holder;
        RssDownloadCollectionsInfo collectionsInfo = items.get(position);
        if (convertView == null) {
            holder = new DownloadItemHolder();
            convertView = inflater.inflate(R.layout.download_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_downloadName);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_downloadLable);
            holder.stateView = (ImageView) convertView.findViewById(R.id.iv_downloadState);
            convertView.setTag(holder);
        } else {
            holder = (DownloadItemHolder) convertView.getTag();
        }
        holder.nameView.setText(collectionsInfo.getSiteName());
        // Percent codes: -1 waiting, no label; -2 error image with a failure label; -3 background
        // cleared with a cancel label; 0 to 99 progress image with a label such as "42%"; 100
        // finished image, no label.
        if (collectionsInfo.getPercent() == -1) {
            holder.stateView.setBackgroundResource(R.drawable.rss_offline_downloading_waiting);
            holder.labelView.setVisibility(View.GONE);
        } else if (collectionsInfo.getPercent() == -2) {
            holder.stateView.setBackgroundResource(R.drawable.rss_offline_downloading_error);
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText("下载失败");
        } else if (collectionsInfo.getPercent() == -3){
            holder.stateView.setBackgroundResource(0);
            holder.labelView.setText("取消下载");
            holder.labelView.setVisibility(View.VISIBLE);
        } else if (collectionsInfo.getPercent() >= 0 && collectionsInfo.getPercent() < 100) {
            holder.stateView.setBackgroundResource(R.drawable.rss_offline_downloading);
            holder.labelView.setText(collectionsInfo.getPercent() + "%");
            holder.labelView.setVisibility(View.VISIBLE);
        } else if (collectionsInfo.getPercent() == 100) {
            holder.labelView.setVisibility(View.GONE);
            holder.stateView.setBackgroundResource(R.drawable.channel_btn_unadd);
        }

        return convertView;
    }


    static class DownloadItemHolder {

        TextView nameView;
        TextView labelView;
        ImageView stateView;
    }

}

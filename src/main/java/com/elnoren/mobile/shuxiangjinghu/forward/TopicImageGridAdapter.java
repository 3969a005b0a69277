package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;
import com.fanzhou.common.ImageItem;
import com.fanzhou.util.ErrorUtils;

import java.util.List;

/**
 * Grid adapter for topic images. Server items load from their URL and local items from their file
 * path.
 */
class TopicImageGridAdapter implements TopicGridView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ImageItem> items;

    public TopicImageGridAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(View convertView, int position) {
        TopicImageViewHolder viewHolder = null;
        // Inflates a cell only once and keeps its ImageView in the tag, so recycled cells skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new TopicImageViewHolder();
            convertView = inflater.inflate(R.layout.item_topicimg_grid, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopicImageViewHolder) convertView.getTag();
        }

        ImageItem item = items.get(position);
        String imgUrl = null;
        if (item.isFromServer()) {
            imgUrl = item.getImgUrl();
        } else {
            imgUrl = "file://" + item.getImagePath();
        }

        if (imgUrl.startsWith("file://")) {
            Glide.with(context).load(imgUrl).into(viewHolder.imageView);
        } else {
            ErrorUtils.loadImage(context, viewHolder.imageView, imgUrl, android.R.color.transparent,
                    R.drawable.ic_default_image);
        }
        return convertView;
    }

    class TopicImageViewHolder {
        ImageView imageView;
    }
}

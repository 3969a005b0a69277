/*
 * Backs a list view with a caller-supplied list of AtMe records and reuses row views through a
 * Holder stored as each view's tag. getView fills a row's text, unread marker, source label and
 * thumbnail, and attaches listeners built from this adapter and the row's record or position.
 * onItemClick marks a record read and refreshes the list. showImages starts
 * TopicImageViewerActivity with the image URLs and a start offset.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicImageViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the "@me" list: who mentioned the user where, the text, the first picture and
 * where it came from (group, notebook or notice). Taps on pictures open the image viewer.
 */
public class AtMeAdapter extends BaseAdapter {
    final Context context;
    /**
     * The adapter keeps the caller's list by reference; changes the owner makes appear after
     * notifyDataSetChanged.
     */
    private final List<AtMe> items;
    private final LayoutInflater inflater;

    public AtMeAdapter(Context context, List<AtMe> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AtMe getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static final class Holder {
        TextView content;
        TextView from;
        ImageView image;
        View unread;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and its child views are looked up once. Recycled rows reuse the
        // Holder from their tag, so findViewById does not run on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_at_me, parent, false);
            holder = new Holder();
            holder.content = (TextView) convertView.findViewById(R.id.tvContent);
            holder.from = (TextView) convertView.findViewById(R.id.tvFrom);
            holder.image = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.unread = convertView.findViewById(R.id.ivRedTag);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        AtMe atMe = getItem(position);
        TopicReply reply = atMe.getReply();
        holder.content.setText(reply != null ? reply.getContent() : "");
        // An isRead of 0 means unread; any other value hides the marker.
        holder.unread.setVisibility(atMe.getIsRead() == 0 ? View.VISIBLE : View.GONE);
        String from;
        // Type 2 gets the notebook label only when a notebook is present. Without one it falls
        // through to the group label, and a missing group leaves the label empty.
        if (atMe.getAtType() == 2 && atMe.getNotebook() != null) {
            from = "来自笔记本：" + atMe.getNotebook().getName();
        } else if (atMe.getAtType() == 3) {
            from = "来自通知";
        } else {
            from = atMe.getCircle() != null ? "来自小组：" + atMe.getCircle().getName() : "";
        }
        holder.from.setText(from);
        // Listeners are recreated on every bind so that a recycled row does not act on the record
        // it showed before.
        holder.from.setOnClickListener(new AtMeTypeClickListener(this, atMe));
        List<TopicImage> images = atMe.getImg_data();
        // The record's own images come first. Only when they are null or empty is the reply's
        // first image shown, and each case gets a listener for its own image source.
        if (images != null && !images.isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(images.get(0).getLitimg(), holder.image);
            holder.image.setOnClickListener(new AtMeImageClickListener(this, atMe));
        } else if (reply != null && reply.getImg_data() != null && !reply.getImg_data().isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(reply.getImg_data().get(0).getLitimg(), holder.image);
            holder.image.setOnClickListener(new AtMeReplyImageClickListener(this, atMe));
        } else {
            // The thumbnail is hidden when neither source has images, so a recycled row does not
            // keep showing an old picture.
            holder.image.setVisibility(View.GONE);
        }
        // The listener gets the position, not the record, so the tap is resolved against the list
        // when it happens.
        convertView.setOnClickListener(new PositionClickListener(this, position));
        return convertView;
    }

    /** A row was tapped: it counts as read. */
    void handleClick(int position) {
        onItemClick(position);
    }

    void onItemClick(int position) {
        AtMe atMe = getItem(position);
        // Only an unread record triggers a refresh; tapping a row that is already read changes
        // nothing.
        if (atMe.getIsRead() == 0) {
            atMe.setIsRead(1);
            notifyDataSetChanged();
        }
    }

    /** Opens the pictures, starting at the given one. */
    void showImages(List<TopicImage> images, int offset) {
        // Nothing opens for a null or empty list.
        if (images == null || images.isEmpty()) {
            return;
        }
        ArrayList<String> urls = new ArrayList<String>();
        for (TopicImage img : images) {
            // The full image URL is used when present, otherwise the thumbnail. The viewer
            // therefore gets exactly one entry per image, and offset still points at the same
            // picture.
            urls.add(img.getImgUrl() != null ? img.getImgUrl() : img.getLitimg());
        }
        Bundle args = new Bundle();
        args.putInt("offset", offset);
        args.putStringArrayList("imageUrlList", urls);
        Intent intent = new Intent(context, TopicImageViewerActivity.class);
        intent.putExtra("args", args);
        context.startActivity(intent);
    }
}

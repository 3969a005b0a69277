package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of "my replies": what was replied to (a topic, note, notebook or notice) with its title and
 * text, the group it is in, and links to the images; a search keyword is highlighted.
 */
public class ReplyAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReplyMe> replies;
    private String searchKeyword;

    public ReplyAdapter(Context context, List<ReplyMe> replies) {
        this.context = context;
        this.replies = replies;
    }

    public Context getContext() {
        return context;
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    /** Opens the images in the topic image viewer at the index. */
    static void openImages(ReplyAdapter adapter, List images, int index) {
        if (images == null || images.isEmpty()) {
            return;
        }
        ArrayList<String> urls = new ArrayList<String>();
        for (Object image : images) {
            if (image instanceof TopicImage) {
                TopicImage img = (TopicImage) image;
                urls.add(img.getImgUrl() != null ? img.getImgUrl() : img.getLitimg());
            } else if (image != null) {
                urls.add(image.toString());
            }
        }
        Bundle args = new Bundle();
        args.putInt("offset", index);
        args.putStringArrayList("imageUrlList", urls);
        Intent intent = new Intent(adapter.context, TopicImageViewerActivity.class);
        intent.putExtra("args", args);
        adapter.context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    @Override
    public ReplyMe getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(context);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ReplyMe reply = getItem(position);
        String title = null;
        String content = null;
        List<TopicImage> sourceImages = null;
        if (reply.getTopic() != null) {
            title = reply.getTopic().getTitle();
            content = reply.getTopic().getContent();
            sourceImages = reply.getTopic().getContent_imgs();
        } else if (reply.getNote() != null) {
            title = reply.getNote().getTitle();
            content = reply.getNote().getContent();
        } else if (reply.getNotebook() != null) {
            title = reply.getNotebook().getName();
        } else if (reply.getNotice() != null) {
            title = reply.getNotice().getTitle();
            content = reply.getNotice().getContent();
        }
        holder.titleView.setText(highlight(TextUtils.isEmpty(title) ? "无标题" : title));
        if (TextUtils.isEmpty(content)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(highlight(content));
        }
        holder.titleView.setTextColor(reply.getIsRead() == 0 ? 0xff333333 : 0xff999999);
        if (reply.getCircle() != null && !TextUtils.isEmpty(reply.getCircle().getcName())) {
            holder.circleView.setVisibility(View.VISIBLE);
            holder.circleView.setText(reply.getCircle().getcName());
            holder.circleView.setOnClickListener(new ReplyCircleClickListener(this, reply));
        } else {
            holder.circleView.setVisibility(View.GONE);
        }
        if (sourceImages != null && !sourceImages.isEmpty()) {
            holder.topicImagesView.setVisibility(View.VISIBLE);
            holder.topicImagesView.setText("查看原文图片(" + sourceImages.size() + ")");
            holder.topicImagesView.setOnClickListener(new ReplyTopicImagesClickListener(this, reply));
        } else {
            holder.topicImagesView.setVisibility(View.GONE);
        }
        List<TopicImage> replyImages = reply.getImg_data();
        if (replyImages != null && !replyImages.isEmpty()) {
            holder.replyImagesView.setVisibility(View.VISIBLE);
            holder.replyImagesView.setText("查看回复图片(" + replyImages.size() + ")");
            holder.replyImagesView.setOnClickListener(new ReplyImageListClickListener(this, replyImages));
        } else {
            holder.replyImagesView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private CharSequence highlight(String text) {
        if (TextUtils.isEmpty(searchKeyword) || text == null) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        int from = 0;
        int at;
        while ((at = text.indexOf(searchKeyword, from)) >= 0) {
            span.setSpan(new ForegroundColorSpan(0xff0099ff), at, at + searchKeyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = at + searchKeyword.length();
        }
        return span;
    }

    private static final class Holder {
        final LinearLayout root;
        final TextView titleView;
        final TextView contentView;
        final TextView circleView;
        final TextView topicImagesView;
        final TextView replyImagesView;

        Holder(Context context) {
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            titleView = new TextView(context);
            titleView.setTextSize(16);
            titleView.setSingleLine(true);
            contentView = new TextView(context);
            contentView.setTextColor(0xff666666);
            contentView.setMaxLines(3);
            circleView = new TextView(context);
            circleView.setTextColor(0xff0099ff);
            topicImagesView = new TextView(context);
            topicImagesView.setTextColor(0xff0099ff);
            replyImagesView = new TextView(context);
            replyImagesView.setTextColor(0xff0099ff);
            root.addView(titleView);
            root.addView(contentView);
            root.addView(circleView);
            root.addView(topicImagesView);
            root.addView(replyImagesView);
        }
    }
}

/*
 * Binds reply items to rows of a reply layout, reusing recycled views, and fills title and content
 * with search-word highlighting, an unread mark, an optional group label and the first picture.
 * Taps on the row, the picture and the group label go to helper listener classes that are given
 * this adapter and the reply. openImages and openPosition are package-visible entry points for
 * such code. The listener and the search word are plain fields, so changing them affects rows only
 * as they are bound next.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4ReplyMe;
import com.fanzhou.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * "回复我的": each row shows the topic replied to, its first picture and the group; the search
 * word is highlighted.
 */
public class ReplyMeAdapter extends ArrayAdapter<ReplyMe> {

    /**
     * openPosition calls onReplyRead; nothing in this class calls onReplySpecial.
     */
    public interface OnReplyMeActionListener {
        void onReplyRead(ReplyMe reply);
        void onReplySpecial(ReplyMe reply);
    }

    /**
     * Package-visible; openImages starts the picture viewer from this activity.
     */
    final Activity activity;
    private final LayoutInflater inflater;
    /**
     * May be null; openPosition then does nothing.
     */
    OnReplyMeActionListener listener;
    /**
     * Null or empty turns highlighting off.
     */
    private String searchContent;

    public ReplyMeAdapter(Activity activity, List<ReplyMe> replies) {
        super(activity, 0, replies);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setOnReplyMeActionListener(OnReplyMeActionListener listener) {
        this.listener = listener;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reply_me, parent, false);
        }
        ReplyMe reply = getItem(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_topic_title);
        TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
        TextView circleView = (TextView) convertView.findViewById(R.id.tv_circle);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        View unreadView = convertView.findViewById(R.id.iv_unread);
        // With no topic, title and content are bound as empty text rather than keeping a recycled
        // row's old text.
        Topic4ReplyMe topic = reply.getTopic();
        titleView.setText(highlight(topic == null ? "" : topic.getTitle()));
        contentView.setText(highlight(topic == null ? "" : topic.getContent()));
        // Only isRead 0 shows the mark. Both branches set visibility because the view may be
        // recycled from another row.
        unreadView.setVisibility(reply.getIsRead() == 0 ? View.VISIBLE : View.GONE);
        if (reply.getCircle() != null) {
            circleView.setVisibility(View.VISIBLE);
            circleView.setText(reply.getCircle().getcName());
            circleView.setOnClickListener(new CircleClickListener2(this, reply));
        } else {
            circleView.setVisibility(View.GONE);
        }
        // The reply's own pictures win. Example: img_data empty and the topic has two content
        // images, so the first topic image is shown.
        List<TopicImage> images = reply.getImg_data();
        if (images == null || images.isEmpty()) {
            images = topic == null ? null : topic.getContent_imgs();
        }
        if (images != null && !images.isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            // The thumbnail URL is preferred; the full image URL is used only when the thumbnail
            // is null.
            ImageLoader2.getInstance().displayImage(images.get(0).getLitimg() != null ? images.get(0).getLitimg()
                    : images.get(0).getImgUrl(), imageView);
            imageView.setOnClickListener(new ReplyImageClickListener(this, reply));
        } else {
            imageView.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new ReplyTypeClickListener(this, reply));
        return convertView;
    }

    /**
     * Returns "" for null text. Marks every non-overlapping match left to right: "abab" with "ab"
     * gives spans [0,2) and [2,4), while "aaa" with "aa" gives only [0,2), because the next search
     * starts after each match.
     */
    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (searchContent != null && searchContent.length() > 0) {
            int index = text.indexOf(searchContent);
            while (index >= 0) {
                span.setSpan(new ForegroundColorSpan(0xFF0099FF), index, index + searchContent.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(searchContent, index + searchContent.length());
            }
        }
        return span;
    }

    /** Opens the given pictures from the given one. */
    void openImages(List<?> images, int position) {
        ArrayList<String> urls = new ArrayList<String>();
        // Items that are not TopicImage are turned into strings, so a plain list of URLs also
        // works; position is passed through unchanged.
        for (Object item : images) {
            urls.add(item instanceof TopicImage ? ((TopicImage) item).getImgUrl() : String.valueOf(item));
        }
        TopicImageViewerActivity.start(activity, urls, position);
    }

    /** Marks the row read and tells the listener. */
    void openPosition(int position) {
        ReplyMe reply = getItem(position);
        if (listener != null && reply != null) {
            listener.onReplyRead(reply);
        }
    }
}

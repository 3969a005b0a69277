/*
 * Binds each Topic into a recycled item_topic_list row and routes the row's taps to the listener
 * set with setListener. getView fills the views cached in a TopicViewHolder. Each bind replaces
 * the row's click objects with ones holding the current topic. The first content image is loaded
 * through ImageLoader2, and the image view is tagged with that URL so reloadImage can skip rows
 * that have since been rebound.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.ErrorUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Topic rows: creator, time, circle, title, content, first image, praise and reply counts.
 */
public class TopicListAdapter extends ArrayAdapter<Topic> {

    /** Row taps of the plain topic lists (my topics, search). */
    public interface TopicAdapterListener {
        /**
         * Every method defaults to doing nothing, so a listener only overrides the taps it
         * handles; openUserInfo falls through to onUserClick.
         */
        default void onOpenGroup(Topic topic) { }
        default void onEditTopic(Topic topic) { }
        default void onUserClick(int uid) { }
        default void openUserInfo(int uid) { onUserClick(uid); }
        default void togglePraise(Topic topic) { }
        default void openTopic(Topic topic) { }
    }

    /** Row taps of a group's topic list (TopicListFragment2). */
    public interface TopicActionListener extends TopicAdapterListener {
        /**
         * A group list's listener gets praise and topic taps through the togglePraise and
         * openTopic defaults below, which forward to onPraiseClick and onTopicClick.
         */
        void onPraiseClick(Topic topic);
        void onTopicClick(Topic topic);
        void onContentClick(Topic topic);
        void onImageLongClick(View imageView, View topicView, Topic topic);
        void onAttachmentLongClick(View attachmentView, Topic topic, Attachment attachment);
        void onReplyClick(Topic topic);
        UserFlower getUserFlower(Topic topic);
        void onFollowClick(Topic topic);

        @Override
        default void togglePraise(Topic topic) {
            onPraiseClick(topic);
        }

        @Override
        default void openTopic(Topic topic) {
            onTopicClick(topic);
        }
    }

    /**
     * Views looked up once per inflated row and kept on the row's tag for reuse.
     */
    public static class TopicViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView timeView;
        public TextView circleView;
        public TextView titleView;
        public TextView contentView;
        public ImageView imageView;
        public TextView praiseView;
        public TextView replyView;
    }

    private final LayoutInflater inflater;
    /**
     * May stay null; the long press checks its type before calling it.
     */
    TopicAdapterListener listener;
    /** Images already faded in once (TopicImageLoadListener). */
    final Set<String> shownImageUrls = new HashSet<String>();

    public TopicListAdapter(Context context, List<Topic> topics) {
        super(context, 0, topics);
        inflater = LayoutInflater.from(context);
    }

    public void setListener(TopicAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        // A recycled row already carries its holder; only a new row is inflated and searched.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_topic_list, parent, false);
            holder = new TopicViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.circleView = (TextView) convertView.findViewById(R.id.tv_circle);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_topic_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_reply);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        final Topic topic = getItem(position);
        ErrorUtils.loadImage(getContext(), holder.avatarView, topic.getPhoto(), R.drawable.icon_user_head_portrait);
        holder.avatarView.setOnClickListener(new CreatorAvatarClickListener(this, topic));
        holder.nameView.setText(topic.getCreaterName());
        holder.nameView.setOnClickListener(new CreatorNameClickListener(this, topic));
        // Creation time is read as epoch milliseconds and shown without the year, for example
        // 03-07 14:05. A new formatter is made for each row.
        holder.timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(topic.getCreate_time())));
        // Rows are reused, so the circle label is hidden again when a topic has none.
        if (topic.getCircle() != null) {
            holder.circleView.setVisibility(View.VISIBLE);
            holder.circleView.setText(topic.getCircle().getcName());
            holder.circleView.setOnClickListener(new CircleClickListener(this, topic));
        } else {
            holder.circleView.setVisibility(View.GONE);
        }
        holder.titleView.setText(topic.getTitle());
        // A null or empty title hides the title line.
        holder.titleView.setVisibility(topic.getTitle() == null || topic.getTitle().length() == 0 ? View.GONE : View.VISIBLE);
        holder.contentView.setText(topic.getContent());
        List<TopicImage> images = topic.getContent_imgs();
        // Full image URLs are collected for the viewer, while the row shows only the first image.
        if (images != null && !images.isEmpty()) {
            ArrayList<String> urls = new ArrayList<String>();
            for (TopicImage image : images) {
                urls.add(image.getImgUrl());
            }
            // The first image's thumbnail URL is used when present, falling back to its full URL.
            String url = images.get(0).getLitimg() != null ? images.get(0).getLitimg() : urls.get(0);
            holder.imageView.setVisibility(View.VISIBLE);
            // The tag records which URL this row now wants, so reloadImage can tell a row that has
            // since been rebound to another URL.
            holder.imageView.setTag(url);
            com.fanzhou.image.loader.ImageLoader2.getInstance().loadImage(url, new TopicImageLoadListener(this, holder.imageView));
            holder.imageView.setOnClickListener(new ImagePreviewClickListener(this, 0, urls));
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // A zero count shows the 赞 label instead of a number: 0 gives 赞 and 12 gives 12. The row
        // is marked selected only when isPraise is 1.
        holder.praiseView.setText(topic.getPraise_count() > 0 ? String.valueOf(topic.getPraise_count()) : "赞");
        holder.praiseView.setSelected(topic.getIsPraise() == 1);
        holder.praiseView.setOnClickListener(new TopicActionClickListener(this, topic));
        // Same rule for replies: a zero count shows 回复.
        holder.replyView.setText(topic.getReply_count() > 0 ? String.valueOf(topic.getReply_count()) : "回复");
        convertView.setOnClickListener(new TopicClickListener2(this, topic));
        // A long press opens a group topic's menu (置顶/精华/删除) with the row's cover shown meanwhile.
        final View cover = convertView.findViewById(R.id.v_cover);
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a TopicActionListener gets long presses; the whole row is passed as the
                // first argument and the cover as the second.
                if (listener instanceof TopicActionListener) {
                    ((TopicActionListener) listener).onImageLongClick(v, cover, topic);
                }
                // Returning true consumes the press, so no click follows it even when no listener
                // was called.
                return true;
            }
        });
        return convertView;
    }

    /**
     * position is the index of the image to open first within the list passed on.
     */
    void showImagePreview(int position, ArrayList imageList) {
        TopicImageViewerActivity.start(getContext(), imageList, position);
    }

    /** Loads the image again for a row whose tag still asks for it. */
    void reloadImage(ImageView imageView, String imageTag, String imageUrl) {
        // A row rebound to another topic carries a different tag and is left alone. On a match,
        // imageUrl is loaded with Universal Image Loader's displayImage.
        if (imageTag != null && imageTag.equals(imageView.getTag())) {
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }
    }
}

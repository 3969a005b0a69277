/*
 * Binds Topic objects to item_topic rows, recycling each row through a ViewHolder kept as the
 * row's tag. getView first resets every view whose visibility depends on the topic, then fills
 * header, text, counts and praise icon, and hands the rest to helpers for time, images,
 * attachment, flower view, last reply, read count and friend button. Each bind creates small
 * listener objects that capture this adapter and the topic; they reach the caller through the
 * package-visible listener and context fields, so the listener given to setListener is read at tap
 * time, not at bind time.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.LastReply;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.live.LiveId;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TopicListAdapter2 extends ArrayAdapter<Topic> {
    /**
     * Layout used both for inflating new rows and as the resource handed to the ArrayAdapter
     * constructor.
     */
    private static int itemLayoutId = R.layout.item_topic;

    /**
     * The loader, size and options below serve loadImage: images are requested at avatar size,
     * decoded as RGB_565 and cached in memory only.
     */
    private com.fanzhou.image.loader.ImageLoader2 imageLoader;
    private com.fanzhou.image.loader.ImageSize imageSize;
    private com.fanzhou.image.loader.DisplayOptions displayOptions;

    /**
     * Package-visible so the listener classes can start screens from it, as ReadCountClickListener
     * does.
     */
    Context context;
    /**
     * Package-visible and null until setListener; the listener classes in this package that check
     * it ignore taps while it is null.
     */
    TopicActionListener listener;
    private Handler handler;
    /**
     * May be null, in which case bindFriendButton keeps the friend button hidden.
     */
    private com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager contactChecker;

    /**
     * May be null, in which case attachment live status is left as it arrived on the topic.
     */
    private com.elnoren.mobile.shuxiangjinghu.live.LiveManager liveStatusProvider;

    /**
     * Captured once in the constructor; a later login change is not seen by this adapter, and null
     * hides every friend button.
     */
    private UserInfo currentUser;

    /**
     * Side length in pixels of each square thumbnail, set in the constructor and applied by
     * resetImageView.
     */
    private int imageWidth;
    private LayoutInflater inflater;

    private List<String> pendingUrls = Collections.synchronizedList(new LinkedList<String>());

    /**
     * Callbacks the rows deliver to the hosting screen; the two default methods let an implementer
     * route long presses and the action button to existing handlers.
     */
    public static interface TopicActionListener {
        void onUserClick(int userId);

        void onPraiseClick(Topic topic);

        void onTopicClick(Topic topic);

        void onImageLongClick(View view, View v, Topic topic);

        void onAttachmentLongClick(View view, Topic topic, Attachment attachment);

        void onReplyClick(Topic topic);

        void onFollowClick(Topic topic);

        void onContentClick(Topic topic);

        /**
         * May return null, and bindUserFlower then leaves the flower view hidden.
         */
        UserFlower getUserFlower(Topic topic);

        /** A long press on a row's body; by default like a long press on its image. */
        default void onTopicLongClick(View body, View cover, Topic topic) {
            onImageLongClick(body, cover, topic);
        }

        /** The row's action button; by default a praise. */
        default void onTopicActionClick(Topic topic) {
            onPraiseClick(topic);
        }
    }

    /**
     * Reads avatar_width and avatar_height as integer resources, so the context must carry this
     * app's resources; the handler needs a thread with a Looper.
     */
    public TopicListAdapter2(
            Context context, List<Topic> topicList,
            com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager contactChecker,
            com.elnoren.mobile.shuxiangjinghu.live.LiveManager liveStatusProvider) {
        super(context, itemLayoutId, topicList);
        inflater = LayoutInflater.from(context);
        imageLoader = com.fanzhou.image.loader.ImageLoader2.getInstance();
        this.context = context;
        // The integers are used directly as the pixel size given to ImageSize.
        int iconWidth = this.context.getResources().getInteger(R.integer.avatar_width);
        int iconHeight = this.context.getResources().getInteger(R.integer.avatar_height);
        imageSize = new com.fanzhou.image.loader.ImageSize(iconWidth, iconHeight);

        // Three thumbnails share the screen width left after an 89dp margin: on a 1080px screen at
        // density 3, 89dp is 267px, so each image is (1080 - 267) / 3 = 271px after integer
        // division.
        imageWidth = (com.fanzhou.util.DensityUtil.getScreenWidth(context) - com.fanzhou.util.DensityUtil.dp2px(context, 89.0F)) / 3;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 keeps no alpha and uses two bytes per pixel instead of four.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new com.fanzhou.image.loader.DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .decodingOptions(options)
                .build();

        // Handler() binds to the looper of the constructing thread and throws on a thread without
        // one.
        handler = new Handler();
        this.contactChecker = contactChecker;
        this.liveStatusProvider = liveStatusProvider;
        currentUser = com.elnoren.mobile.shuxiangjinghu.login.LoginManager.getInstance(context).getUserInfo();
    }

    /**
     * Rows are recycled, so every view whose content or visibility depends on a topic must be
     * reset or set on each call, not only when the row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v = null;
        if (convertView == null) {
            v = this.inflater.inflate(itemLayoutId, null);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) v.findViewById(R.id.ivAvatar);
            holder.authorName = (TextView) v.findViewById(R.id.tvAuthor);
            holder.publishTime = (TextView) v.findViewById(R.id.tvPublishTime);
            holder.organization = (TextView) v.findViewById(R.id.tvOrganization);

            holder.contentBody = (RelativeLayout) v.findViewById(R.id.rlContentBody);
            holder.title = (TextView) v.findViewById(R.id.tvTitle);
            holder.content = (TextView) v.findViewById(R.id.tvContent);

            holder.imageContainer = (RelativeLayout) v.findViewById(R.id.rlImage);
            holder.image0 = (ImageView) v.findViewById(R.id.ivImage0);
            holder.image1 = (ImageView) v.findViewById(R.id.ivImage1);
            holder.image2 = (ImageView) v.findViewById(R.id.ivImage2);
            holder.moreImage = (ImageView) v.findViewById(R.id.ivMore);

            holder.praiseContainer = (RelativeLayout) v.findViewById(R.id.rlPraise);
            holder.praiseIcon = (ImageView) v.findViewById(R.id.ivPraise);
            holder.praiseCount = (TextView) v.findViewById(R.id.tvPraise);

            holder.replyContainer = (RelativeLayout) v.findViewById(R.id.rlReply);
            holder.replyCount = (TextView) v.findViewById(R.id.tvReply);
            holder.readCount = (TextView) v.findViewById(R.id.tvReadCount);

            holder.lastReplyContainer = (RelativeLayout) v.findViewById(R.id.rlLastReply);
            holder.lastReplyTime = (TextView) v.findViewById(R.id.tvLastReplyTime);
            holder.lastReplier = (TextView) v.findViewById(R.id.tvLastReplier);
            holder.lastReplyText = (TextView) v.findViewById(R.id.tvLastReply);

            holder.attachmentContainer = (FrameLayout) v.findViewById(R.id.flAttachment);
            holder.attachmentView = (ViewAttachment) v.findViewById(R.id.viewAttachment);
            holder.coverView = v.findViewById(R.id.viewCover);
            holder.userFlowerView = (StatisUserDataView) v.findViewById(R.id.userFlower);
            holder.friendButton = (Button) v.findViewById(R.id.btnFriends);

            holder.titleDigestView = (TextView) v.findViewById(R.id.tvTitleDigest);
            holder.contentDigestView = (TextView) v.findViewById(R.id.tvContentDigest);
            holder.secondMoreButton = (ImageView) v.findViewById(R.id.ivMore2);
            // The holder saves the findViewById lookups when this row is handed back later as
            // convertView.
            v.setTag(holder);
        } else {
            v = convertView;
            // Assumes every recycled row came from the inflate branch above and so carries a
            // ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            // 先隐藏所有与动态数目有关的view：如图片
            holder.imageContainer.setVisibility(View.GONE);
            // Both digest markers start hidden and are shown again only for topics whose choice is
            // 1, near the end of this method.
            holder.titleDigestView.setVisibility(View.GONE);
            holder.contentDigestView.setVisibility(View.GONE);
            // 图片初始化
            resetImageView(holder.image0);
            resetImageView(holder.image1);
            resetImageView(holder.image2);
            // The more icon reappears only when bindImages sees more than three images.
            holder.moreImage.setVisibility(View.GONE);

            // 更多图标
            holder.secondMoreButton.setVisibility(View.GONE);

            // When the item is null, the row is returned with only the resets above applied.
            Topic topic = getItem(position);
            if (topic != null) {
                com.fanzhou.util.ErrorUtils.loadImage(context, holder.avatar, topic.getPhoto(), R.drawable.icon_user_head_portrait);
                // A new listener per bind keeps a recycled row from reporting the topic it showed
                // before.
                holder.avatar.setOnClickListener(new AvatarClickListener2(this, topic));

                // 作者
                holder.authorName.setText(topic.getCreaterName());
                holder.authorName.setOnClickListener(new CreatorClickListener(this, topic));

                // 标题
                holder.title.setMaxLines(4);
                if (topic.getTitle() != null) {
                    // Link ranges in the title are coloured before the visibility checks below,
                    // which decide whether it is shown at all.
                    highlightLinks(topic.getTitle(), holder.title);
                }

                // 内容
                holder.content.setMaxLines(4);
                if (topic.getContent() != null) {
                    highlightLinks(topic.getContent(), holder.content);
                }

                // 对标题与内容进行处理
                if (!com.fanzhou.util.StringUtils.isEmpty(topic.getTitle())) {
                    holder.title.setVisibility(View.VISIBLE);
                } else {
                    holder.title.setVisibility(View.GONE);
                }
                if (!com.fanzhou.util.StringUtils.isEmpty(topic.getContent())) {
                    holder.content.setVisibility(View.VISIBLE);
                } else {
                    holder.content.setVisibility(View.GONE);
                }

                // Title and content together are limited to four lines, so the title's height is
                // used to estimate how many lines it takes.
                int titleLineCount = 0;
                if (holder.title.getVisibility() == View.VISIBLE) {
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    // The measure passes no width limit, so the height comes from the title's own
                    // line breaks, capped by the four-line limit set above.
                    holder.title.measure(w, h);

                    int height = holder.title.getMeasuredHeight();
                    // Line count is height divided by the pixel height of 18sp: at a scale of 3,
                    // 18sp is 54px, so a 120px title counts as 2 lines.
                    titleLineCount = height / com.fanzhou.util.DensityUtil.sp2px(context, 18.0F);
                }

                // With a 1-line title the content gets 3 lines; a title of 4 lines or more hides
                // the content completely.
                if (titleLineCount < 4) {
                    holder.content.setMaxLines(4 - titleLineCount);
                } else {
                    holder.content.setVisibility(View.GONE);
                }

                holder.praiseCount.setText(topic.getPraise_count() + "");
                holder.replyCount.setText(topic.getReply_count() + "");

                // Praise and reply areas are always visible once a topic is bound.
                holder.praiseContainer.setVisibility(View.VISIBLE);
                holder.praiseCount.setText(topic.getPraise_count() + "");

                holder.replyContainer.setVisibility(View.VISIBLE);
                holder.replyCount.setText(topic.getReply_count() + "");

                // Only a value of exactly 0 shows the not-yet-praised icon; any other value shows
                // the praised one.
                if (topic.getIsPraise() == 0) {
                    holder.praiseIcon.setImageResource(R.drawable.ic_do_praise);
                } else {
                    holder.praiseIcon.setImageResource(R.drawable.ic_do_praised);
                }

                holder.praiseContainer.setOnClickListener(new PraiseClickListener2(this, topic));
                holder.replyContainer.setOnClickListener(new TopicItemClickListener2(this, topic));
                holder.organization.setText(topic.getCreaterFacility());
                // The organization text is filled in but the view is hidden on every bind.
                holder.organization.setVisibility(View.GONE);
                // Each helper resets its own views before deciding what to show, so their order
                // here does not change the result.
                bindTime(holder, topic);
                bindImages(holder, topic.getContent_imgs(), topic);
                bindAttachment(holder, topic);
                bindUserFlower(holder, topic);
                bindLastReply(holder, topic);
                bindReadCount(holder, topic);
                bindFriendButton(holder, topic);

                // For a topic whose choice is 1, six leading spaces leave room for the digest
                // marker at the start of the title, or of the content if there is no title; with
                // neither shown the title marker is still made visible.
                if (topic.getChoice() == 1) {
                    if (holder.title.getVisibility() == View.VISIBLE) {
                        String titleText = "      " + topic.getTitle();
                        holder.title.setText(titleText);
                        holder.titleDigestView.setVisibility(View.VISIBLE);
                    } else if (holder.content.getVisibility() == View.VISIBLE) {
                        String contentText = "      " + topic.getContent();
                        holder.content.setText(contentText);
                        holder.contentDigestView.setVisibility(View.VISIBLE);
                    } else {
                        holder.titleDigestView.setVisibility(View.VISIBLE);
                    }
                }

                // The whole row gets a click listener and a long-click listener, the latter also
                // given the holder.
                v.setOnClickListener(new TopicActionClickListener2(this, topic));
                v.setOnLongClickListener(new TopicItemLongClickListener(this, holder, topic));
            }
        }

        return v;
    }

    /**
     * Colours each link range that LinkUtils finds in the text and puts the result in the view;
     * empty input is treated as "".
     */
    private void highlightLinks(String text, TextView textView) {
        text = com.fanzhou.util.StringUtils.isEmpty(text) ? "" : text;

        // The array maps each link's start index to its end index, and the loop below reads it
        // back pair by pair.
        SparseIntArray m = com.fanzhou.util.LinkUtils.findLinkRanges(text);

        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(null, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (m != null && m.size() > 0) {
            for (int i = 0; i < m.size(); i++) {
                int start = m.keyAt(i);
                int end = m.get(start);
                // The end index is exclusive: for a pair 4 to 14, characters 4 through 13 are
                // coloured.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
    }

    /**
     * The flower view starts hidden and is shown only when the listener supplies a UserFlower and
     * bindData returns 1.
     */
    private void bindUserFlower(ViewHolder holder, Topic topic) {
        holder.userFlowerView.setVisibility(View.GONE);
        if (listener != null) {
            UserFlower userFlower = listener.getUserFlower(topic);
            if (userFlower != null) {
                // The UserInfo passed to the view is built from the topic's creator id and name
                // plus the puid from the flower data.
                UserInfo user = new UserInfo();
                user.setId(topic.getCreaterId() + "");
                user.setPuid(userFlower.getPuid());
                user.setRealName(topic.getCreaterName());

                int mediaType = holder.userFlowerView.bindData(userFlower.getCount(), user);
                if (mediaType == 1) {
                    holder.userFlowerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * The time is shown only when the topic's update time is positive; the text is formatted from
     * the creation time by formatTime.
     */
    private void bindTime(ViewHolder holder, Topic topic) {
        if (topic.getUpdate_time() > 0) {
            holder.publishTime.setText(formatTime(topic.getCreate_time()));
            holder.publishTime.setVisibility(View.VISIBLE);
        } else {
            holder.publishTime.setText("");
            holder.publishTime.setVisibility(View.GONE);
        }
    }

    /**
     * Thumbnails use each image's small url, while the list handed to the viewer holds the full
     * url of every image, not only the first three.
     */
    private void bindImages(ViewHolder holder, List<TopicImage> imageList,
                            Topic topic) {
        if (imageList != null && !imageList.isEmpty()) {
            ArrayList<String> imageUrlList = new ArrayList<>();
            for (TopicImage image : imageList) {
                imageUrlList.add(image.getImgUrl());
            }
            // At most three thumbnails fill the three fixed image views: with five images, three
            // are shown, the more icon appears, and tapping the second opens the viewer on the
            // five-url list at index 1.
            for (int i = 0; i < imageList.size() && i < 3; i++) {
                ImageView imageView = null;
                if (i == 0) {
                    imageView = holder.image0;
                } else if (i == 1) {
                    imageView = holder.image1;
                } else if (i == 2) {
                    imageView = holder.image2;
                }
                imageView.setOnLongClickListener(new TopicLongPressListener(this, holder, topic));
                com.fanzhou.util.ErrorUtils.loadImage(context, imageView, imageList.get(i).getLitimg(), android.R.color.transparent, R.drawable.ic_default_image);
                imageView.setOnClickListener(new AttachmentListClickListener(this, i, imageUrlList));
                imageView.setVisibility(View.VISIBLE);
            }
            holder.imageContainer.setVisibility(View.VISIBLE);
            // Only more than three images shows the more icon; exactly three does not.
            if (imageList.size() > 3) {
                holder.moreImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows only the first attachment in the row; more attachments are signalled by the second
     * more button.
     */
    private void bindAttachment(ViewHolder holder, Topic topic) {
        holder.attachmentContainer.setVisibility(View.GONE);
        holder.attachmentView.setVisibility(View.GONE);
        if (topic.getAttachment() == null || topic.getAttachment().isEmpty()) return;
        List<Attachment> list = topic.getAttachment();
        if (list.size() > 1) {
            // Assumes the button's parent uses margin layout params, which this cast needs.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.secondMoreButton.getLayoutParams();
            Attachment firstAttachment = list.get(0);
            // The bottom margin is 36dp when the first attachment has type 15 and a chat course of
            // type 4, otherwise 12dp.
            if (firstAttachment.getAttachmentType() == 15 && firstAttachment.getAtt_chat_course() != null
                    && firstAttachment.getAtt_chat_course().getType() == 4) {
                layoutParams.bottomMargin = com.fanzhou.util.DensityUtil.dp2px(context, 36.0F);
            } else {
                layoutParams.bottomMargin = com.fanzhou.util.DensityUtil.dp2px(context, 12.0F);
            }

            holder.secondMoreButton.setLayoutParams(layoutParams);
            holder.secondMoreButton.setVisibility(View.VISIBLE);
        }

        Attachment attachment = list.get(0);
        // Live status is looked up only with a provider and only for a type-15 attachment whose
        // chat course has type 4 and live params.
        if (liveStatusProvider != null && attachment.getAttachmentType() == 15) {
            AttChatCourse attChatCourse = attachment.getAtt_chat_course();
            if (attChatCourse != null && attChatCourse.getType() == 4) {
                LiveParams liveParams = attChatCourse.getLiveParams();
                if (liveParams != null) {
                    LiveId liveId = new LiveId();
                    liveId.setStreamName(liveParams.getStreamName());
                    liveId.setVdoid(liveParams.getVdoid());
                    com.elnoren.mobile.shuxiangjinghu.live.LiveStatus liveStatus = liveStatusProvider.getLiveStatus(liveId);
                    // The status is written onto the chat course before bindAttachment below, so
                    // the view reads it when binding.
                    attChatCourse.setLiveStatus(liveStatus);
                }
            }
        }
        holder.attachmentView.bindAttachment(attachment, true);
        // A chat course view whose course is missing or not of type 4 has its live status hidden.
        if (holder.attachmentView.dataView instanceof ChatCourseAttachmentView) {
            ChatCourseAttachmentView cv = (ChatCourseAttachmentView) holder.attachmentView.dataView;
            if (attachment.getAtt_chat_course() == null || attachment.getAtt_chat_course().getType() != 4) {
                cv.hideLiveStatus();
            }
        }
        // Long presses on the attachment get a callback holding the holder, topic and the shown
        // attachment.
        holder.attachmentView.setOnContentLongClickListener(new AttachmentTapCallback(this, holder, topic, attachment));
        holder.attachmentView.setVisibility(View.VISIBLE);
        holder.attachmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Starts TopicImageViewerActivity from the adapter's context, passing a Bundle under "args"
     * that holds the start offset and the url list.
     */
    void openImageViewer(int offset, ArrayList<String> imageUrlList) {
        Bundle args = new Bundle();
        args.putInt("offset", offset);
        args.putStringArrayList("imageUrlList", imageUrlList);
        Intent intent = new Intent(context, TopicImageViewerActivity.class);
        intent.putExtra("args", args);
        context.startActivity(intent);
    }

    /**
     * Puts a thumbnail back to its default state: a hidden square of imageWidth pixels,
     * centre-cropped, with the default image, a transparent background and no click listener.
     */
    private void resetImageView(ImageView imageView) {
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ic_default_image);
            imageView.setBackgroundResource(android.R.color.transparent);
            imageView.setOnClickListener(null);
        }
    }

    /**
     * Loads a url at avatar size with the memory-only options; the completion listener shows the
     * bitmap if the view's tag still equals the url and saves it to filePath.
     */
    private void loadImage(ImageView imageView, String url, String filePath) {
        imageLoader.loadImage(url, imageSize, displayOptions, new ImageLoadCompleteListener2(this, url, imageView, filePath), null);
    }

    /**
     * Hides the last-reply block and clears its click listeners when there is no reply or its uid
     * is 0, since a recycled row may still hold the previous topic's listeners.
     */
    private void bindLastReply(ViewHolder holder, Topic topic) {
        LastReply lastReply = topic.getLastReply();
        if (lastReply == null || lastReply.getUid() == 0) {
            holder.lastReplyContainer.setVisibility(View.GONE);
            holder.lastReplier.setOnClickListener(null);
            holder.lastReplyText.setOnClickListener(null);
        } else {
            String name = lastReply.getName();
            // An empty name falls back to the nickname, and a null nickname to "", before the
            // full-width colon is added.
            if (com.fanzhou.util.StringUtils.isEmpty(name)) {
                name = lastReply.getNick();
            }
            name = name == null ? "" : name;
            name = name + "：";
            holder.lastReplier.setText(name);

            String content = lastReply.getContent() == null ? "" : lastReply.getContent();
            // Emoticon text is converted to a Spannable when possible; a null result falls back to
            // the raw content.
            Spannable span = SmileUtils.getSmiledText(context, content);
            if (span != null) {
                holder.lastReplyText.setText(span);
            } else {
                holder.lastReplyText.setText(content);
            }

            String timeText = formatTime(lastReply.getTime());
            holder.lastReplyTime.setText(timeText);
            holder.lastReplyContainer.setVisibility(View.VISIBLE);
            // Tapping the name opens that replier's user page through the listener; tapping the
            // text reports a content click for the topic.
            holder.lastReplier.setOnClickListener(new LastReplierClickListener(this, lastReply));
            holder.lastReplyText.setOnClickListener(new TopicContentClickListener(this, topic));
        }
    }

    /**
     * A count of 0 or less shows a fixed string and removes the click listener; otherwise the
     * label and count are coloured and tapping opens the member list.
     */
    private void bindReadCount(ViewHolder holder, Topic topic) {
        if (topic.getReadPersonCount() <= 0) {
            holder.readCount.setText(context.getString(R.string.persioninfo_userflower_ReadingZore));
            holder.readCount.setOnClickListener(null);
        } else {
            int readCount = topic.getReadPersonCount();

            String readCountString = context.getString(R.string.topiclist_code_Read) + readCount;
            SpannableString readCountSpannableString = new SpannableString(readCountString);
            ForegroundColorSpan readCountSpan = new ForegroundColorSpan(Color.parseColor("#FF0099FF"));
            // The span runs from 0 to label length plus digit count, which is the whole string: a
            // 2-character label with count 15 gives a span of 0 to 4.
            readCountSpannableString.setSpan(readCountSpan, 0, context.getString(R.string.topiclist_code_Read).length() + String.valueOf(readCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.readCount.setText(readCountSpannableString);
            holder.readCount.setVisibility(View.VISIBLE);
            holder.readCount.setOnClickListener(new ReadCountClickListener(this, topic, readCount));
        }
    }

    /**
     * The button is hidden by default and shown only with a contact manager and a logged-in user,
     * for a creator who is neither the current user nor already a friend.
     */
    private void bindFriendButton(ViewHolder holder, Topic topic) {
        holder.friendButton.setVisibility(View.GONE);
        if (contactChecker != null && currentUser != null) {
            // Ids are compared as strings, the creator's int id turned into text first.
            if (!com.fanzhou.util.StringUtils.isEqual(currentUser.getId(), topic.getCreaterId() + "") &&
                    !contactChecker.isFriend(topic.getCreaterId() + "")) {
                holder.friendButton.setVisibility(View.VISIBLE);
                holder.friendButton.setOnClickListener(new FollowClickListener3(this, topic));
            }
        }
    }

    /**
     * Returns "" for a zero or negative time; a timestamp from the current year gives month-day
     * hour:minute, any other year adds the year in front. Both use the default locale and time
     * zone.
     */
    private String formatTime(long millis) {
        if (millis <= 0) return "";
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String year = sdf.format(now).toString();

        SimpleDateFormat newSdf = new SimpleDateFormat("yyyy");
        String time = newSdf.format(new Date(millis)).toString();

        // Years are compared as four-digit strings formatted from now and from the timestamp.
        if (year.equals(time)) {
            newSdf = new SimpleDateFormat("MM-dd HH:mm");
            time = newSdf.format(millis).toString();
        } else {
            newSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            time = newSdf.format(millis).toString();
        }
        return time;
    }

    /**
     * Passing null detaches the host; the package's listener classes that check it then ignore
     * taps.
     */
    public void setListener(TopicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Filled once when a row is inflated and reused whenever that row is recycled.
     */
    static class ViewHolder {
        CircleImageView avatar;
        TextView authorName;
        TextView organization;
        TextView publishTime;

        RelativeLayout contentBody;
        TextView title;
        TextView content;

        RelativeLayout imageContainer;
        ImageView image0;
        ImageView image1;
        ImageView image2;
        ImageView moreImage;

        RelativeLayout praiseContainer;
        ImageView praiseIcon;
        TextView praiseCount;

        RelativeLayout replyContainer;
        TextView replyCount;

        TextView readCount;

        RelativeLayout lastReplyContainer;
        TextView lastReplyTime;
        TextView lastReplier;
        TextView lastReplyText;

        FrameLayout attachmentContainer;
        ViewAttachment attachmentView;
        View coverView;

        StatisUserDataView userFlowerView;
        Button friendButton;
        TextView titleDigestView;
        TextView contentDigestView;
        ImageView secondMoreButton;
    }

}

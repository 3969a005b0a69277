/*
 * Shows a group's topic listing in a RecyclerView as one flat run of rows: pinned topics first,
 * then folders, then ordinary topics, then any footer views added through addFooter.
 * getItemViewType and getItem map a position to its section by subtracting the sizes of the
 * sections before it, and onCreateViewHolder and onBindViewHolder dispatch on that type. Ordinary
 * topic rows are filled by bindTopicItem and its helpers for flowers, follow button, images,
 * attachments, last reply and counters. setListener has to be called before any topic row binds,
 * because bindFlower calls the listener directly.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.common.CommonViewHolder;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.LastReply;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.live.LiveId;
import com.elnoren.mobile.shuxiangjinghu.live.LiveManager;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.support.DateFormatter;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;
import com.fanzhou.widget.ListFooter;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOP_SIGN_TOPIC = 0;
    private static final int TYPE_FOLDER = 1;
    private static final int TYPE_TOPIC = 2;
    /**
     * TYPE_FOOTER is the base of a range, not a single type: footer k gets type TYPE_FOOTER + k,
     * so it must stay the largest constant or footer types would collide with the data types.
     */
    private static final int TYPE_FOOTER = 3;

    /**
     * Order here is display order below the topics, and the index in this list is what a footer's
     * view type encodes.
     */
    private List<View> footerViews = new ArrayList<>();

    Context context;
    /**
     * Null until setListener is called; bindFlower and the follow button's click handler
     * dereference it without a check.
     */
    TopicActionListener listener;

    /**
     * Read once in the constructor; when it is null the follow button is never shown.
     */
    private UserInfo currentUser;
    private ContactManager contactsManager;

    private LayoutInflater inflater;
    private List<Topic> topSignTopics;
    private List<TopicFolder> folders;
    private List<Topic> topics;

    /**
     * Pixel height given to each topic thumbnail so that three fit across one row; computed once
     * in the constructor.
     */
    private int imageSize;
    /**
     * Optional; while null, bindAttachments skips the live status lookup.
     */
    private LiveManager liveStatusChecker;

    /**
     * The three lists are kept by reference, not copied, so later changes to them are seen by
     * getItemCount, getItemViewType and getItem on the next call.
     */
    public TopicAdapter(Context context, List<Topic> topSignTopics, List<TopicFolder> folders, List<Topic> topics) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.topSignTopics = topSignTopics;
        this.folders = folders;
        this.topics = topics;

        int screenWidth = DensityUtil.getScreenWidth(context);
        int totalSpace = DensityUtil.dp2px(context, 100.0F);
        // For example, a 1080-pixel screen with 100dp converting to 300 pixels gives (1080 - 300)
        // / 3 = 260 pixels; the integer division drops any remainder.
        imageSize = (screenWidth - totalSpace) / 3;

        this.contactsManager = new ContactManager(context);
        this.currentUser = LoginManager.getInstance(context).getCurrentUser();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_TOP_SIGN_TOPIC) {
            View view = inflater.inflate(R.layout.item_top_sign_topic, parent, false);
            viewHolder = new TopSignViewHolder(view);
        } else if (viewType == TYPE_FOLDER) {
            View view = inflater.inflate(R.layout.item_topic_folder, parent, false);
            viewHolder = new FolderViewHolder(view);
        } else if (viewType == TYPE_TOPIC) {
            View view = inflater.inflate(R.layout.item_topic2, parent, false);
            viewHolder = new TopicViewHolder(view);
        } else {
            // Each footer position has its own type, backed by its own footer view. These types only
            // appear for positions past the three data lists, and those exist only after addFooter
            // has been called.
            viewHolder = new CommonViewHolder(footerViews.get(viewType - TYPE_FOOTER));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the position rather than read from the holder, so the cast
        // below relies on onCreateViewHolder having made the matching holder for that same type.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TOP_SIGN_TOPIC) {
            TopSignViewHolder topSignViewHolder = (TopSignViewHolder) viewHolder;
            final Topic topSignTopic = (Topic) getItem(position);
            // Label falls back from title to content, then to an image placeholder when there are
            // content images, then to an attachment placeholder; if all are empty the row shows
            // whatever empty value remains.
            String text = topSignTopic.getTitle();
            if (StringUtils.isEmpty(text)) {
                text = topSignTopic.getContent();
            }
            if (StringUtils.isEmpty(text) && topSignTopic.getContent_imgs() != null && !topSignTopic.getContent_imgs().isEmpty()) {
                text = "[图片]";
            }
            if (StringUtils.isEmpty(text) && topSignTopic.getAttachment() != null && !topSignTopic.getAttachment().isEmpty()) {
                text = "[附件]";
            }
            // Holders are reused, so the cover is reset on every bind.
            topSignViewHolder.cover.setBackgroundColor(Color.TRANSPARENT);
            topSignViewHolder.titleView.setText(text);
            // 点击主题
            topSignViewHolder.root.setOnClickListener(new TopicClickListener(TopicAdapter.this, topSignTopic));
            // 长按主题
            topSignViewHolder.root.setOnLongClickListener(new TopicAttachmentLongClickListener(TopicAdapter.this, topSignViewHolder, topSignTopic));
        } else if (viewType == TYPE_FOLDER) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
            final TopicFolder folder = (TopicFolder) getItem(position);
            folderViewHolder.nameView.setText(folder.getName());
            // 点击文件夹
            folderViewHolder.root.setOnClickListener(new FolderClickListener(TopicAdapter.this, folder));
            // 长按目录
            folderViewHolder.root.setOnLongClickListener(new FolderLongClickListener(TopicAdapter.this, folderViewHolder, folder));
        } else if (viewType == TYPE_TOPIC) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) viewHolder;
            final Topic topic = (Topic) getItem(position);
            bindTopicItem(topicViewHolder, topic);
            // 点击主题
            topicViewHolder.root.setOnClickListener(new TopicViewClickListener(TopicAdapter.this, topic));
            // 长按主题
            topicViewHolder.root.setOnLongClickListener(new AttachmentLongClickListener(TopicAdapter.this, topicViewHolder, topic));
        } else if (viewType >= TYPE_FOOTER) {
            // For a footer row getItem returns the footer View itself; only footers that are
            // ListFooter instances get refresh called, and that happens on every bind.
            Object item = getItem(position);
            if (item instanceof ListFooter) {
                ((ListFooter) item).refresh();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Footers count as rows too, so with empty data lists and one footer the count is 1.
        return topSignTopics.size() + folders.size() + topics.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < topSignTopics.size()) {
            return TYPE_TOP_SIGN_TOPIC;
        }
        if (position < topSignTopics.size() + folders.size()) {
            return TYPE_FOLDER;
        }
        if (position < topSignTopics.size() + folders.size() + topics.size()) {
            return TYPE_TOPIC;
        }
        // Example with 2 pinned topics, 1 folder, 5 topics and 2 footers: position 8 gives 3 + 8 -
        // 2 - 1 - 5 = 3 (footer 0) and position 9 gives 4 (footer 1).
        return TYPE_FOOTER + position - topSignTopics.size() - folders.size() - topics.size();
    }

    /**
     * Returns a Topic, a TopicFolder or a footer View depending on the section, and callers cast
     * by view type; a position at or past getItemCount makes footerViews.get throw.
     */
    protected Object getItem(int position) {
        if (position < topSignTopics.size()) {
            return topSignTopics.get(position);
        }
        if (position < topSignTopics.size() + folders.size()) {
            return folders.get(position - topSignTopics.size());
        }
        if (position < topSignTopics.size() + folders.size() + topics.size()) {
            return topics.get(position - topSignTopics.size() - folders.size());
        }
        return footerViews.get(position - topSignTopics.size() - folders.size() - topics.size());
    }

    private void bindTopicItem(TopicViewHolder holder, final Topic topic) {
        // Holders are reused across topics, so both cover backgrounds are reset before anything
        // else is bound.
        holder.contentCover.setBackgroundColor(Color.TRANSPARENT);
        holder.attachmentCover.setBackgroundColor(Color.TRANSPARENT);

        // 头像
        ErrorUtils.loadImage(context, holder.avatar, topic.getPhoto(), R.drawable.icon_user_head_portrait);
        // Avatar and author name get separate listener objects, each built around this row's
        // topic.
        holder.avatar.setOnClickListener(new CreatorClickListener(TopicAdapter.this, topic));

        // 发帖人
        holder.author.setText(topic.getCreaterName());
        holder.author.setOnClickListener(new CreatorAvatarClickListener(TopicAdapter.this, topic));

        // 鲜花数量
        bindFlower(holder, topic);

        // 关注
        bindAttention(holder, topic);

        // 单位
        holder.unitView.setText(topic.getCreaterFacility());
        // The unit text is filled but the view is always hidden here.
        holder.unitView.setVisibility(View.GONE);

        // 标题
        holder.titleView.setMaxLines(4);
        holder.titleView.setText(topic.getTitle());
        if (StringUtils.isEmpty(topic.getTitle())) {
            holder.titleLayout.setVisibility(View.GONE);
        } else {
            holder.titleLayout.setVisibility(View.VISIBLE);
        }

        // 正文
        holder.contentView.setMaxLines(4);
        holder.contentView.setText(topic.getContent());
        if (StringUtils.isEmpty(topic.getContent())) {
            holder.textLayout.setVisibility(View.GONE);
        } else {
            holder.textLayout.setVisibility(View.VISIBLE);
        }

        // The title's line count is estimated as its measured height divided by 18sp in pixels;
        // with an 18sp line of 54 pixels, a 162-pixel title counts as 3 lines.
        int titleViewLines = 0;
        if (holder.titleLayout.getVisibility() == View.VISIBLE) {
            holder.titleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int titleViewHeight = holder.titleView.getMeasuredHeight();
            titleViewLines = titleViewHeight / DensityUtil.sp2px(context, 18);
        }

        // Title and content share a budget of four lines: a 1-line title leaves the content 3
        // lines, and 4 or more title lines hide the content.
        if (titleViewLines < 4) {
            holder.contentView.setMaxLines(4 - titleViewLines);
        } else { // 标题占满四行时隐藏正文
            holder.textLayout.setVisibility(View.GONE);
        }

        // getChoice() == 1 时在标题或正文前显示标签
        holder.titleTag.setVisibility(View.GONE);
        holder.contentTag.setVisibility(View.GONE);
        // The six leading spaces make room for the tag view at the start of the text. When both
        // title and content are hidden, the title block is made visible holding only those spaces
        // so the tag still shows; this runs after the line count, so the added spaces are not
        // measured.
        if (topic.getChoice() == 1) {
            if (holder.titleLayout.getVisibility() == View.VISIBLE) {
                holder.titleTag.setVisibility(View.VISIBLE);
                holder.contentTag.setVisibility(View.GONE);
                holder.titleView.setText("      " + holder.titleView.getText());
            } else if (holder.titleLayout.getVisibility() == View.GONE && holder.textLayout.getVisibility() == View.GONE) {
                holder.titleTag.setVisibility(View.VISIBLE);
                holder.contentTag.setVisibility(View.GONE);
                holder.titleView.setText("      " + holder.titleView.getText());
                holder.titleLayout.setVisibility(View.VISIBLE);
            } else if (holder.textLayout.getVisibility() == View.VISIBLE) {
                holder.titleTag.setVisibility(View.GONE);
                holder.contentTag.setVisibility(View.VISIBLE);
                holder.contentView.setText("      " + holder.contentView.getText());
            }
        }

        // 图片
        bindImages(holder, topic);

        // 附件
        bindAttachments(holder, topic);

        // 回复
        bindLastReply(holder, topic);

        // 发帖时间  点赞  阅读  回帖
        bindStats(holder, topic);
    }

    private void bindFlower(TopicViewHolder holder, Topic topic) {
        // Hidden first; it only becomes visible when the listener returns a flower record and
        // bindData returns 1.
        holder.flowerView.setVisibility(View.GONE);
        UserFlower userFlower = listener.getTopicFlower(topic);
        if (userFlower != null) {
            // A UserInfo for the topic's author is built from the topic's id and name plus the
            // puid from the flower record; the creator id is turned into a String by
            // concatenation.
            UserInfo topicUser = new UserInfo();
            topicUser.setId("" + topic.getCreaterId());
            topicUser.setPuid(userFlower.getPuid());
            topicUser.setRealName(topic.getCreaterName());
            int result = holder.flowerView.bindData(userFlower.getCount(), topicUser);
            if (result == 1) {
                holder.flowerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindAttention(TopicViewHolder holder, final Topic topic) {
        // Hidden on every bind so a reused holder cannot keep a follow button from another topic.
        holder.attentionButton.setVisibility(View.GONE);
        // 发帖人不是自己且未关注时显示关注按钮
        if (contactsManager != null
                && currentUser != null && !StringUtils.isEqual(currentUser.getId(), "" + topic.getCreaterId())
                && !contactsManager.isFollowed("" + topic.getCreaterId())
        ) {
            holder.attentionButton.setVisibility(View.VISIBLE);
            // A new click listener capturing this row's topic is set each time the button is
            // shown.
            holder.attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAttentionClick(topic);
                }
            });
        }
    }

    /**
     * Every image view and the more-images marker are reset first, then only the views needed for
     * this topic are turned back on.
     */
    private void bindImages(TopicViewHolder holder, Topic topic) {
        holder.imageLayout.setVisibility(View.GONE);
        holder.image1.setVisibility(View.GONE);
        holder.image2.setVisibility(View.GONE);
        holder.image3.setVisibility(View.GONE);
        holder.moreImage.setVisibility(View.GONE);

        final List<TopicImage> topicImgs = topic.getContent_imgs();
        if (topicImgs != null && !topicImgs.isEmpty()) {
            final ArrayList<String> imageUrlList = new ArrayList<>();
            for (TopicImage topicImage : topicImgs) {
                imageUrlList.add(topicImage.getImgUrl());
            }
            // At most three thumbnails are shown; since i stays below 3, imageView is always set
            // to one of the three views before it is used.
            for (int i = 0; i < topicImgs.size() && i < 3; i++) {
                ImageView imageView = null;
                if (i == 0) {
                    imageView = holder.image1;
                } else if (i == 1) {
                    imageView = holder.image2;
                } else if (i == 2) {
                    imageView = holder.image3;
                }
                // 固定图片高度
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.height = imageSize;
                imageView.setLayoutParams(lp);
                // Loads the small image (getLitimg), with transparent as the placeholder and a
                // default picture on error.
                ErrorUtils.loadImageWithError(context, imageView, topicImgs.get(i).getLitimg(), android.R.color.transparent, R.drawable.ic_default_image);
                imageView.setOnClickListener(new EmptyClickListener(TopicAdapter.this));
                imageView.setVisibility(View.VISIBLE);
            }
            holder.imageLayout.setVisibility(View.VISIBLE);
            // A fourth or later image is not drawn; the more-images marker is shown instead.
            if (topicImgs.size() > 3) {
                holder.moreImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the first attachment is displayed; more than one attachment only shows the moreImage2
     * marker.
     */
    private void bindAttachments(TopicViewHolder holder, Topic topic) {
        holder.attachmentView.setVisibility(View.GONE);
        holder.moreImage2.setVisibility(View.GONE);
        if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
            List<Attachment> attachmentList = topic.getAttachment();
            if (attachmentList.size() > 1) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.moreImage2.getLayoutParams();
                Attachment att = attachmentList.get(0);
                // The marker's bottom margin is 36dp when the first attachment is type 15 with a
                // course of type 4, and 12dp otherwise.
                if (att.getAttachmentType() == 15 && att.getAtt_chat_course() != null && att.getAtt_chat_course().getType() == 4) {
                    // 直播附件使用更大的下边距
                    params.bottomMargin = DensityUtil.dp2px(context, 36);
                } else {
                    params.bottomMargin = DensityUtil.dp2px(context, 12);
                }
                holder.moreImage2.setLayoutParams(params);
                holder.moreImage2.setVisibility(View.VISIBLE);
            }
            Attachment attachment = attachmentList.get(0);
            // 直播附件：查询直播状态
            if (liveStatusChecker != null && attachment.getAttachmentType() == 15) {
                AttChatCourse chatCourse = attachment.getAtt_chat_course();
                if (chatCourse != null && chatCourse.getType() == 4) {
                    LiveParams liveParams = chatCourse.getLiveParams();
                    if (liveParams != null) {
                        LiveId liveId = new LiveId();
                        liveId.setStreamName(liveParams.getStreamName());
                        liveId.setVdoid(liveParams.getVdoid());
                        chatCourse.setLiveStatus(liveStatusChecker.getLiveStatus(liveId));
                    }
                }
            }
            holder.attachmentView.bindAttachment(attachment, true);
            // After binding, any attachment view that is a ChatCourseAttachmentView without a type
            // 4 course is switched to its normal style.
            if (holder.attachmentView.dataView instanceof ChatCourseAttachmentView) {
                ChatCourseAttachmentView chatCourseAttachmentView = (ChatCourseAttachmentView) holder.attachmentView.dataView;
                // 非直播课程
                if (attachment.getAtt_chat_course() == null || attachment.getAtt_chat_course().getType() != 4) {
                    chatCourseAttachmentView.setNormalStyle();
                }
            }
            holder.attachmentView.setOnContentLongClickListener(new AttachmentClickListener(TopicAdapter.this, holder, topic, attachment));
            holder.attachmentView.setVisibility(View.VISIBLE);
        }
    }

    private void bindLastReply(TopicViewHolder holder, Topic topic) {
        final LastReply lastReply = topic.getLastReply();
        // The reply block shows only when a last reply exists and its uid is not 0.
        if (lastReply != null && lastReply.getUid() != 0) {
            String replierName = lastReply.getName();
            // The replier label falls back from name to nick; if both are null the label is just
            // the full-width colon.
            if (StringUtils.isEmpty(replierName)) {
                replierName = lastReply.getNick();
            }
            String replyText = replierName == null ? "" : replierName;
            replyText += "：";
            holder.replierView.setText(replyText);
            holder.replierView.setOnClickListener(new AuthorClickListener(TopicAdapter.this, lastReply));

            String content = lastReply.getContent() == null ? "" : lastReply.getContent();
            // If the emoji conversion returns null the plain reply text is shown instead.
            Spannable span = SmileUtils.getSmiledText(context, content);
            if (span == null) {
                holder.replyTextView.setText(content);
            } else {
                holder.replyTextView.setText(span);
            }
            holder.replyLayout.setOnClickListener(new ReplyLayoutClickListener(TopicAdapter.this, topic));
            holder.replyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }
    }

    private void bindStats(TopicViewHolder holder, Topic topic) {
        long updateTime = topic.getUpdate_time();
        // A time of 0 or less hides the time view instead of formatting it.
        if (updateTime > 0) {
            holder.publishTime.setText(DateFormatter.formatTime(updateTime));
            holder.publishTime.setVisibility(View.VISIBLE);
        } else {
            holder.publishTime.setVisibility(View.GONE);
        }
        // Read count is the localized label followed directly by the number, with no separator
        // added.
        holder.readCountView.setText(context.getString(R.string.topiclist_code_Read) + topic.getReadPersonCount());
        holder.readCountView.setOnClickListener(new TopicReadersClickListener(TopicAdapter.this, topic));

        holder.praiseButton.setText("" + topic.getPraise_count());
        // Any nonzero isPraise value counts as praised and picks the filled praise icon.
        final boolean praised = topic.getIsPraise() != 0;
        if (!praised) {
            holder.praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_do_praise, 0, 0, 0);
        } else {
            holder.praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_do_praised, 0, 0, 0);
        }
        holder.praiseButton.setOnClickListener(new TopicLikeClickListener(TopicAdapter.this, topic));

        holder.replyButton.setText("" + topic.getReply_count());
    }

    public void setListener(TopicActionListener listener) {
        this.listener = listener;
    }

    public void setLiveStatusChecker(LiveManager liveStatusChecker) {
        this.liveStatusChecker = liveStatusChecker;
    }

    /**
     * No notify call is made here, so RecyclerView only learns of the new row once the adapter is
     * notified.
     */
    public void addFooter(View footerView) {
        footerViews.add(footerView);
    }

    /**
     * Returns the live list, so adding to or removing from it changes the adapter's rows and
     * footer types directly.
     */
    public List<View> getFooters() {
        return footerViews;
    }

    private enum ItemType {
        TOP_SIGN_TOPIC, FOLDER, TOPIC, FOOTER
    }

    /**
     * Holds the views of a pinned-topic row, looked up once when the holder is created.
     */
    static class TopSignViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView titleView;
        View cover;

        public TopSignViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    /**
     * Holds the views of a folder row, looked up once when the holder is created.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView nameView;
        View cover;

        public FolderViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        // 主题分布：标题，内容，图片，附件，回复
        // 控件分布：主题，标题，内容，图片，附件，回复，赞，回复

        View root;

        View contentCover;
        View attachmentCover;

        CircleImageView avatar;
        TextView author;
        StatisUserDataView flowerView;
        Button attentionButton;
        TextView unitView;
        View titleLayout;
        TextView titleView;
        TextView titleTag;
        View textLayout;
        TextView contentView;
        TextView contentTag;
        View imageLayout;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView moreImage;
        ImageView moreImage2;
        ViewAttachment attachmentView;
        View replyLayout;
        TextView replierView;
        TextView replyTextView;
        TextView publishTime;
        TextView readCountView;
        Button praiseButton;
        Button replyButton;

        /**
         * All child views are looked up once here so binding a reused row does no further
         * findViewById calls.
         */
        public TopicViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            flowerView = (StatisUserDataView) itemView.findViewById(R.id.flower);
            attentionButton = (Button) itemView.findViewById(R.id.btn_attention);
            unitView = (TextView) itemView.findViewById(R.id.tv_unit);
            titleLayout = itemView.findViewById(R.id.title);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            titleTag = (TextView) itemView.findViewById(R.id.tv_title_tag);
            textLayout = itemView.findViewById(R.id.text);
            contentView = (TextView) itemView.findViewById(R.id.tv_text);
            contentTag = (TextView) itemView.findViewById(R.id.tv_text_tag);
            imageLayout = itemView.findViewById(R.id.image);
            image1 = (ImageView) itemView.findViewById(R.id.iv_image);
            image2 = (ImageView) itemView.findViewById(R.id.iv_image2);
            image3 = (ImageView) itemView.findViewById(R.id.iv_image3);
            moreImage = (ImageView) itemView.findViewById(R.id.iv_more);
            attachmentView = (ViewAttachment) itemView.findViewById(R.id.attachment);
            replyLayout = itemView.findViewById(R.id.reply);
            replierView = (TextView) itemView.findViewById(R.id.tv_replier);
            replyTextView = (TextView) itemView.findViewById(R.id.tv_reply_text);
            publishTime = (TextView) itemView.findViewById(R.id.tv_publish_time);
            readCountView = (TextView) itemView.findViewById(R.id.tv_read_count);
            praiseButton = (Button) itemView.findViewById(R.id.btn_praise);
            replyButton = (Button) itemView.findViewById(R.id.btn_reply);

            contentCover = itemView.findViewById(R.id.content_cover);
            attachmentCover = itemView.findViewById(R.id.attachment_cover);
            moreImage2 = (ImageView) itemView.findViewById(R.id.ivMore2);
        }
    }

    /**
     * Callbacks through which the adapter hands user actions to its host. In this class,
     * getTopicFlower is called while a row binds and must return null when there is no flower
     * record; onAttentionClick is called from the follow button.
     */
    public interface TopicActionListener {
        void onAttachmentClick(View cover, View attachmentView, Topic topic, Attachment attachment);

        void onTopicClick(Topic topic);

        void onFolderClick(TopicFolder folder);

        void onLinkClick(String url);

        boolean onTopicLongClick(View cover, View v, Topic topic);

        boolean onFolderLongClick(View cover, TopicFolder folder);

        UserFlower getTopicFlower(Topic topic);

        void onPraiseClick(Topic topic);

        void onReplyClick(Topic topic);

        void onAvatarClick(Topic topic);

        void onAttentionClick(Topic topic);

        void onUserClick(String uid);

        void onTopicCopyClick(Topic topic);

        void onTopicEditClick(Topic topic);
    }
}

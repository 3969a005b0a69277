/*
 * Binds one feed item into a RecyclerView row and wires its clicks to a ContentItemListener; type
 * 1 is a group topic and every other type is a note. The constructor finds all views once and
 * attaches fixed click listeners that read the holder's dataInfo and listener fields at click
 * time, so setListener supplies the callback target and bind supplies the item. bind resets shared
 * badges and works out the friend or follow state. It then hands off to bindTopicWithImages,
 * bindGroupTopic or bindNote according to the type and the source string, and those methods call
 * bindLastReply, loadAvatar and bindGroupLogo. Visibility is set explicitly throughout because a
 * recycled row keeps whatever the previous item left. setSource, setHideNotebook and
 * setShowRemoveAttention only change how later binds behave.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.util.DateFormatter;
import com.elnoren.mobile.shuxiangjinghu.util.TextHighlightUtils;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.LastReply;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.AttachmentPopupHelper;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.widget.ShareNoteItemImageLayout;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.util.ViewUtils;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新动态 小组话题 笔记
 */
public class DynamicViewHolder extends RecyclerView.ViewHolder {

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private ImageView indicatorArrowView, favorIconView;
    private TextView typeLabel,
            creatorView, creator2View, timeView, titleView, contentView,
            favorCountView, commentCountView, notebookView;
    public TextView addFriendView;
    public TextView deleteView;
    private ShareNoteItemImageLayout imagesLayout;
    public ViewAttachment forwardInfoView;
    private CircleImageView avatarView;
    private GroupAvatar groupAvatarView;
    private ImageView attentionView;
    private StatisUserDataView flowerView;
    public TextView mReadCount;

    public TextView commentNameView;
    public TextView commentView;
    public TextView commentTimeView;
    public View commentLayout;

    /**
     * When true, bind hides the notebook label after the type-specific binding and attaches no
     * notebook click listener. It is read on every bind, so set it before binding.
     */
    private boolean hideNotebook = false;//默认显示笔记本
    /**
     * Only consulted for a friend who is not the current user and is not followed. When true, bind
     * gives the add-friend view the remove-attention text and listener.
     */
    private boolean showRemoveAttention = true;//默认显示去关注好友
    private Handler handler = new Handler();
    /**
     * Item currently shown. It is package-visible so the click listener classes read it at click
     * time, which keeps the listeners attached once in bindListeners pointing at the latest item
     * after recycling.
     */
    DynamicDataInfo dataInfo;
    /**
     * May be null; the listeners that report through it check for null first, so those clicks are
     * ignored until setListener is called.
     */
    ContentItemListener listener;

    private ContactManager friendManager;

    /**
     * Hidden in initViews and shown only by bindGroupTopic, or by bindNote when source is
     * note-related; bindTopicWithImages never changes it.
     */
    View rightLayout;
    TextView topicNameView;
    TextView privateNoteView;

    Context context;

    /**
     * Compared against "note_topic", "note" and "topic". Any of these makes topics bind through
     * bindGroupTopic and makes notes show their notebook name in rightLayout. The empty default or
     * any other value picks bindTopicWithImages, and leaves rightLayout untouched for notes.
     */
    private String source = "";
    /**
     * Read once at construction and compared with the note creator in bind; later binds do not
     * refresh it.
     */
    public String currentUserId;

    /**
     * Read by bind and bindNote, so it must be set before bind for it to affect that row.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Looks up and wires every view at once, so rootView must contain all the ids used in
     * initViews. A missing view makes the later setVisibility or setOnClickListener calls throw.
     */
    public DynamicViewHolder(Context context, View rootView) {
        super(rootView);
        this.context = context;
        initViews(context, rootView);
    }

    /**
     * All view fields are assigned before bindListeners runs, because bindListeners dereferences
     * favorLayout, commentLayout2, commentLayout, deleteView and indicatorArrowView.
     */
    private void initViews(Context context, View rootView) {
        friendManager = new ContactManager(context);

        avatarView = (CircleImageView) rootView.findViewById(R.id.ivAvatar);
        groupAvatarView = (GroupAvatar) rootView.findViewById(R.id.ga_avatar);
        attentionView = (ImageView) rootView.findViewById(R.id.ivAttention);

        typeLabel = (TextView) rootView.findViewById(R.id.iv_icon);
        indicatorArrowView = (ImageView) rootView.findViewById(R.id.ivDown);
        addFriendView = (TextView) rootView.findViewById(R.id.tvAddFriend);
        creatorView = (TextView) rootView.findViewById(R.id.tv_creator);
        creator2View = (TextView) rootView.findViewById(R.id.tv_creator2);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        titleView = (TextView) rootView.findViewById(R.id.tv_note_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_note_content);
        deleteView = (TextView) rootView.findViewById(R.id.tv_delete);
        favorIconView = (ImageView) rootView.findViewById(R.id.ivPraise);
        favorCountView = (TextView) rootView.findViewById(R.id.tvPraise);
        commentCountView = (TextView) rootView.findViewById(R.id.tvReply);
        notebookView = (TextView) rootView.findViewById(R.id.tv_notebook);
        imagesLayout = (ShareNoteItemImageLayout) rootView.findViewById(R.id.vg_images);

        forwardInfoView = (ViewAttachment) ViewUtils.findView(rootView, R.id.view_forward_info);
        mReadCount = (TextView) rootView.findViewById(R.id.tv_read_count);
        favorLayout = (ViewGroup) rootView.findViewById(R.id.rlPraise);
        commentLayout2 = (ViewGroup) rootView.findViewById(R.id.rlReply);
        commentLayout = rootView.findViewById(R.id.llComment);
        commentNameView = (TextView) rootView.findViewById(R.id.tvCommentName);
        commentView = (TextView) rootView.findViewById(R.id.tvComment);
        commentTimeView = (TextView) rootView.findViewById(R.id.tvCommentTime);

        flowerView = (StatisUserDataView) rootView.findViewById(R.id.userFlower);
        rightLayout = rootView.findViewById(R.id.llRight);
        topicNameView = (TextView) rootView.findViewById(R.id.tv_Note_Topic);
        privateNoteView = (TextView) rootView.findViewById(R.id.tvPrivateNote);

        rightLayout.setVisibility(View.GONE);

        currentUserId = LoginManager.getInstance(this.context).getUid();

        bindListeners();
    }

    /**
     * Declared after their use in initViews, which Java allows for fields; both are assigned there
     * before bindListeners reads them.
     */
    private ViewGroup favorLayout;
    private ViewGroup commentLayout2;

    /**
     * These listeners are attached once per holder and hold only the holder, so they stay correct
     * across rebinds without being replaced.
     */
    private void bindListeners() {
        // 点赞
        favorLayout.setOnClickListener(new ForwardClickListener(this));
        // 评论
        commentLayout2.setOnClickListener(new ReplyClickListener(this));
        // 评论 上面的label
        commentLayout.setOnClickListener(new LastReplyClickListener(this));
        // 删除
        deleteView.setOnClickListener(new DeleteClickListener(this));
        // 向下的箭头
        indicatorArrowView.setOnClickListener(new MoreClickListener(this));
    }

    /**
     * Order matters: the follow logic runs first, the type path may override the badge and
     * add-friend visibility it chose, and the final hideNotebook check overrides the notebook
     * visibility set by the type path.
     */
    public void bind(DynamicDataInfo dataInfo) {

        this.dataInfo = dataInfo;
        // type 1 selects the group-topic branch below; any other value, including 0, is bound as a
        // note.
        int type = dataInfo.getType();
        int isRecom = dataInfo.getIsRecom();
        // These badges are reset on each bind because a recycled row may still show the previous
        // item's state.
        attentionView.setVisibility(View.GONE);
        indicatorArrowView.setVisibility(View.VISIBLE);
        privateNoteView.setVisibility(View.GONE);

        // 推荐
        boolean isFriend = false;
        // Recommended items (isRecom 1) always offer add-friend and skip the friend lookup, so
        // isFriend stays false and flower data is later bound with 0.
        if (isRecom == 1) {
            addFriendView.setVisibility(View.VISIBLE);
            typeLabel.setVisibility(View.GONE);
            typeLabel.setText("推荐");
            notebookView.setVisibility(View.GONE);
        } else {
            typeLabel.setVisibility(View.GONE);
            notebookView.setVisibility(View.GONE);
            isFriend = friendManager.isFriend(dataInfo.getCreateId());
            if (isFriend) {
                addFriendView.setVisibility(View.GONE);
                // 显示我当前公关注的好友，没有关注的能加好友
                if (!StringUtils.isEqual(ApiUrls.getCurrentUid(context), dataInfo.getCreateId())) {
                    // A followed friend gets the attention badge. A friend who is not followed
                    // falls through to the remove-attention setup when showRemoveAttention is on.
                    if (friendManager.isFollowed(dataInfo.getCreateId())) {
                        attentionView.setVisibility(View.VISIBLE);
                    } else {
                        if (showRemoveAttention) {
                            addFriendView.setVisibility(View.GONE);
                            addFriendView.setText(R.string.remove_friend_attention);
                            addFriendView.setOnClickListener(new RemoveAttentionClickListener(this, dataInfo));
                        }
                    }
                }
            } else {
                // 添加好友
                addFriendView.setText(R.string.add_friend_attention);
                // Every non-friend gets the add-friend action, bound to this item.
                addFriendView.setVisibility(View.VISIBLE);
                addFriendView.setOnClickListener(new AddFriendClickListener(this, dataInfo));
            }
        }

        // 小组
        if (type == 1) {
            Topic4Newest topic = dataInfo.getTopic();
            if (isRecom != 1) {
                typeLabel.setVisibility(View.GONE);
                typeLabel.setText("小组");
            }
            Group4Newest circle = dataInfo.getCircle();
            // The group follow state overrides the friend result. Attention 0 shows "+关注" with a
            // follow-group listener, 1 shows the badge, and any other value or a null circle keeps
            // what the friend logic chose.
            if (circle != null) {
                if (circle.getAttention() == 0) {
                    addFriendView.setVisibility(View.VISIBLE);
                    attentionView.setVisibility(View.GONE);
                    addFriendView.setText("+关注");
                    addFriendView.setOnClickListener(new AttentionGroupClickListener(this, dataInfo));
                } else if (circle.getAttention() == 1) {
                    attentionView.setVisibility(View.VISIBLE);
                    addFriendView.setVisibility(View.GONE);
                }
            }

            // Example: source "" or any unlisted value goes to bindTopicWithImages with the group
            // header, while source "topic" goes to bindGroupTopic with the author header.
            if (StringUtils.isEmpty(source) || !(source.equals("note_topic") || source.equals("note") || source.equals("topic"))) {
                bindTopicWithImages(topic, dataInfo.getCircle(), isFriend);
            } else {
                bindGroupTopic(topic, dataInfo.getCircle(), isFriend);
            }
        } else {
            NoteInfo note = dataInfo.getNote();
            bindNote(note, isFriend);
            // getCreateId must be non-null here. On the creator's own note the more-arrow is
            // hidden and the sharing state is shown: openedState 0 gives "私有笔记", 2 gives "部分共享",
            // and any other value keeps the label hidden from the reset above.
            if (dataInfo.getCreateId().equals(currentUserId)) {
                indicatorArrowView.setVisibility(View.GONE);
                if (note.getOpenedState() == 0) {
                    privateNoteView.setText("私有笔记");
                    privateNoteView.setVisibility(View.VISIBLE);
                } else if (note.getOpenedState() == 2) {
                    privateNoteView.setText("部分共享");
                    privateNoteView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after the type path so it wins over the notebookView visibility those paths set.
        // When false, the visibility they chose is kept and only the click listener is added.
        if (hideNotebook) {
            notebookView.setVisibility(View.GONE);
        } else {
            notebookView.setOnClickListener(new NotebookClickListener(this, dataInfo));
        }
    }

    /**
     * Group-style layout for a topic: it shows the group avatar and creator2 instead of the
     * personal avatar, hides the flower data and always hides the last-reply block.
     */
    private void bindTopicWithImages(Topic4Newest topic, Group4Newest group, boolean isFriend) {
        avatarView.setVisibility(View.GONE);
        groupAvatarView.setVisibility(View.VISIBLE);
        creator2View.setVisibility(View.VISIBLE);
        creatorView.setVisibility(View.GONE);

        indicatorArrowView.setVisibility(View.VISIBLE);
        attentionView.setImageResource(R.drawable.icon_attention_avatars_yuan);
        // The round badge image is set but the badge is hidden, overriding any badge that bind
        // showed for this topic.
        attentionView.setVisibility(View.GONE);

        List<TopicImage> contentImages = topic.getContent_imgs();
        List<Attachment> attachment_list = topic.getAttachment();
        // Line limits: with images, 3 title and 3 content lines; with only attachments, 3 and 3;
        // with neither, 3 and 5, so text-only posts show more.
        if (contentImages != null && !contentImages.isEmpty()) {
            imagesLayout.setVisibility(View.VISIBLE);
            imagesLayout.setTopicImageList(contentImages);

            titleView.setMaxLines(3);
            contentView.setMaxLines(3);
        } else if (attachment_list != null && !attachment_list.isEmpty()) {
            imagesLayout.setVisibility(View.GONE);

            titleView.setMaxLines(3);
            contentView.setMaxLines(3); // 增加附件的情况先收拢
        } else {
            imagesLayout.setVisibility(View.GONE);

            titleView.setMaxLines(3);
            contentView.setMaxLines(5);
        }

        // 显示删除按钮
        if (("" + topic.getCreaterId()).equals(LoginManager.getInstance(context).getUid())) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // This text is replaced by topic.getCircleName() further down.
        notebookView.setText(group == null ? null : group.getName());
        notebookView.setVisibility(View.VISIBLE);
        creator2View.setText(topic.getCreaterName());
        creator2View.setOnClickListener(new TopicAuthorClickListener(this, topic));
        timeView.setText(DateFormatter.formatTime(topic.getUpdate_time()));
        // A tap on the group avatar is reported as a content click on the current item.
        groupAvatarView.setOnClickListener(new CommentClickListener(this));
        flowerView.setVisibility(View.GONE);

        bindGroupLogo(group);

        String content = topic.getContent();
        String topicTitle = topic.getTitle();
        // The title is tested with isBlank but the content with isEmpty, so whitespace-only
        // content is still shown.
        if (!StringUtils.isBlank(topicTitle)) {
            titleView.setVisibility(View.VISIBLE);
            TextHighlightUtils.setHighlightText(titleView, topicTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            TextHighlightUtils.setHighlightText(contentView, content);
        }

        // 附件列表
        Attachment attachment0 = null;
        // Only the first attachment is shown in this row; any others are ignored.
        if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
            attachment0 = topic.getAttachment().get(0);
        }
        if (attachment0 != null) {
            forwardInfoView.setVisibility(View.VISIBLE);
            forwardInfoView.bindAttachment(attachment0, true);

            AttachmentPopupHelper.setupLongClick(forwardInfoView, attachment0);
        } else {
            forwardInfoView.setVisibility(View.GONE);
        }
        // Passing null always hides the comment block in this layout.
        bindLastReply(null);
        // 统计列表
        if (topic.getIsPraise() == 0) {
            favorIconView.setImageResource(R.drawable.ic_do_praise);
        } else {
            favorIconView.setImageResource(R.drawable.ic_do_praised);
        }
        favorCountView.setText(topic.getPraise_count() + "");
        commentCountView.setText(topic.getReply_count() + "");
        notebookView.setCompoundDrawables(null, null, null, null);
        notebookView.setText(topic.getCircleName());

        int readCount = topic.getReadPersonCount();
        // Example: a count of 12 shows the read label followed by 12 in blue; a count of 0 is
        // drawn grey.
        mReadCount.setText(context.getString(R.string.topiclist_code_Read) + readCount);
        if (readCount > 0) {
            mReadCount.setTextColor(0xFF0099FF);
        } else {
            mReadCount.setTextColor(0xFF999999);
        }
        // Cleared first because setOnClickListener makes the view clickable again. Rows with zero
        // reads stay unclickable even if a recycled row still holds an old listener.
        mReadCount.setClickable(false);
        // Only a FragmentHost context can open the readers list, so other contexts never get a
        // listener.
        if (context instanceof FragmentHost) {
            FragmentHost host = (FragmentHost) context;
            if (readCount > 0) {
                mReadCount.setOnClickListener(new TopicClickListener(this, topic, readCount, host));
            }
        }
    }

    /**
     * Author-style layout for a topic: it shows the personal avatar and name, the group name in
     * rightLayout, flower data and the topic's last reply.
     */
    private void bindGroupTopic(Topic4Newest topic, Group4Newest group, boolean isFriend) {
        avatarView.setVisibility(View.VISIBLE);
        groupAvatarView.setVisibility(View.GONE);
        creator2View.setVisibility(View.GONE);
        creatorView.setVisibility(View.VISIBLE);

        rightLayout.setVisibility(View.VISIBLE);
        indicatorArrowView.setVisibility(View.GONE);
        typeLabel.setText("小组");
        typeLabel.setVisibility(View.VISIBLE);
        topicNameView.setText(group == null ? null : group.getName());
        // Padding and drawables are cleared because bindNote puts an arrow drawable on this same
        // view, and a recycled row could still show it.
        topicNameView.setCompoundDrawablePadding(0);
        topicNameView.setCompoundDrawables(null, null, null, null);
        attentionView.setVisibility(View.GONE);
        // A tap on the right-hand group area is reported as a content click.
        rightLayout.setOnClickListener(new ItemClickListener(this));

        List<TopicImage> contentImages = topic.getContent_imgs();
        List<Attachment> attachment_list = topic.getAttachment();
        if (contentImages != null && !contentImages.isEmpty()) {
            imagesLayout.setVisibility(View.VISIBLE);
            imagesLayout.setTopicImageList(contentImages);

            titleView.setMaxLines(3);
            contentView.setMaxLines(3);
        } else if (attachment_list != null && !attachment_list.isEmpty()) {
            imagesLayout.setVisibility(View.GONE);

            titleView.setMaxLines(3);
            contentView.setMaxLines(3); // 增加附件的情况先收拢
        } else {
            imagesLayout.setVisibility(View.GONE);

            titleView.setMaxLines(3);
            contentView.setMaxLines(5);
        }

        // 显示删除按钮
        if (("" + topic.getCreaterId()).equals(LoginManager.getInstance(context).getUid())) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // Kept hidden, and bind never shows it again, so the notebook text set below is not
        // visible in this layout.
        notebookView.setVisibility(View.GONE);
        creatorView.setText(topic.getCreaterName());
        creatorView.setOnClickListener(new TopicCreatorClickListener(this, topic));
        timeView.setText(DateFormatter.formatTime(topic.getUpdate_time()));
        avatarView.setOnClickListener(new TopicAuthorClickListener2(this, topic));

        flowerView.setVisibility(View.VISIBLE);
        // Flower data is optional. When present, a UserInfo is built from the creator fields and
        // isFriend is passed as 1 or 0; otherwise the view is hidden again.
        if (topic.getFlowerData() != null) {
            UserInfo user = new UserInfo();
            user.setId("" + topic.getCreaterId());
            user.setRealName(topic.getCreaterName());
            user.setPuid(topic.getFlowerData().getPuid());
            flowerView.bindDataAt(topic.getFlowerData().getCount(), user, isFriend ? 1 : 0);
            flowerView.setVisibility(View.VISIBLE);
        } else {
            flowerView.setVisibility(View.GONE);
        }

        loadAvatar(topic.getPhoto());

        String content = topic.getContent();
        String topicTitle = topic.getTitle();
        if (!StringUtils.isBlank(topicTitle)) {
            titleView.setVisibility(View.VISIBLE);
            TextHighlightUtils.setHighlightText(titleView, topicTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            TextHighlightUtils.setHighlightText(contentView, content);
        }

        // 附件列表
        Attachment attachment0 = null;
        if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
            attachment0 = topic.getAttachment().get(0);
        }
        if (attachment0 != null) {
            forwardInfoView.setVisibility(View.VISIBLE);
            forwardInfoView.bindAttachment(attachment0, true);

            AttachmentPopupHelper.setupLongClick(forwardInfoView, attachment0);
        } else {
            forwardInfoView.setVisibility(View.GONE);
        }
        // Unlike bindTopicWithImages, this layout shows the topic's last reply, or hides the block
        // when there is none.
        bindLastReply(topic.getLastReply());
        // 统计列表
        if (topic.getIsPraise() == 0) {
            favorIconView.setImageResource(R.drawable.ic_do_praise);
        } else {
            favorIconView.setImageResource(R.drawable.ic_do_praised);
        }
        favorCountView.setText(topic.getPraise_count() + "");
        commentCountView.setText(topic.getReply_count() + "");
        notebookView.setCompoundDrawables(null, null, null, null);
        notebookView.setText(topic.getCircleName());

        int readCount = topic.getReadPersonCount();
        mReadCount.setText(context.getString(R.string.topiclist_code_Read) + readCount);
        if (readCount > 0) {
            mReadCount.setTextColor(0xFF0099FF);
        } else {
            mReadCount.setTextColor(0xFF999999);
        }
        mReadCount.setClickable(false);
        if (context instanceof FragmentHost) {
            FragmentHost host = (FragmentHost) context;
            if (readCount > 0) {
                mReadCount.setOnClickListener(new TopicReadCountClickListener(this, topic, readCount, host));
            }
        }
    }

    /**
     * A null group clears the image with an empty list. Otherwise the logo's getLitimg value is
     * used, falling back to the group's photo list when there is no logo.
     */
    private void bindGroupLogo(Group4Newest group) {
        if (group == null) {
            groupAvatarView.setImage(new ArrayList());
            return;
        }
        if (group.getLogo_img() != null) {
            groupAvatarView.setImage(group.getLogo_img().getLitimg());
        } else {
            groupAvatarView.setImage(group.getPhotoList());
        }
    }

    /**
     * Note layout with the personal avatar and square badge. For note-related sources, rightLayout
     * shows the notebook name with an arrow.
     */
    private void bindNote(final NoteInfo note, boolean isFriend) {
        avatarView.setVisibility(View.VISIBLE);
        groupAvatarView.setVisibility(View.GONE);
        creator2View.setVisibility(View.GONE);
        creatorView.setVisibility(View.VISIBLE);
        creatorView.setMaxEms(6);
        // 需要关注图标
        attentionView.setImageResource(R.drawable.icon_attention_avatars); // 方形头像挂件

        if (!StringUtils.isEmpty(source) && (source.equals("note_topic") || source.equals("note") || source.equals("topic"))) {
            rightLayout.setVisibility(View.VISIBLE);
            typeLabel.setVisibility(View.GONE);
            indicatorArrowView.setVisibility(View.GONE);
            attentionView.setVisibility(View.GONE);
            topicNameView.setText(note.getNotebookName());
            // The 3dp padding is converted to pixels for the current screen density.
            topicNameView.setCompoundDrawablePadding(DensityUtil.dp2px(context, 3f));
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_group_info_right_arrow);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // minimum size first; without bounds the arrow would have no size and would not be
            // drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            topicNameView.setCompoundDrawables(null, null, drawable, null);
            rightLayout.setOnClickListener(new NotebookLayoutClickListener(this));
        }

        List<NoteImage> imgs = note.getImgs();
        ArrayList<Attachment> attachments = note.getAttachment();
        if (imgs != null && !imgs.isEmpty()) {
            imagesLayout.setVisibility(View.VISIBLE);
            imagesLayout.setImageList(imgs);

            titleView.setMaxLines(3);
            contentView.setMaxLines(3);
        } else if (attachments != null && !attachments.isEmpty()) {
            imagesLayout.setVisibility(View.GONE);

            titleView.setMaxLines(3);
            contentView.setMaxLines(3); // 增加附件的情况先收拢
        } else {
            imagesLayout.setVisibility(View.GONE);

            titleView.setMaxLines(3);
            contentView.setMaxLines(5);
        }

        // 显示删除按钮
        if (("" + note.getCreaterId()).equals(LoginManager.getInstance(context).getUid())) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        creatorView.setText(note.getCreaterName());
        creatorView.setOnClickListener(new NoteCreatorClickListener(this, note));
        timeView.setText(DateFormatter.formatTime(note.getUpdateTime()));
        avatarView.setOnClickListener(new TopicCreatorClickListener2(this, note));

        if (note.getFlowerData() != null) {
            UserInfo user = new UserInfo();
            user.setId(note.getCreaterId());
            user.setRealName(note.getCreaterName());
            user.setPuid(note.getFlowerData().getPuid());
            flowerView.bindDataAt(note.getFlowerData().getCount(), user, isFriend ? 1 : 0);
            flowerView.setVisibility(View.VISIBLE);
        } else {
            flowerView.setVisibility(View.GONE);
        }

        loadAvatar(note.getCreaterPic());
        // Content is trimmed, so whitespace-only content becomes empty and hides contentView,
        // unlike the topic paths; null stays null and is also hidden.
        String content = note.getContent();
        if (content != null) {
            content = content.trim();
        }
        String title = note.getTitle();
        if (!StringUtils.isBlank(title)) {
            titleView.setVisibility(View.VISIBLE);
            TextHighlightUtils.setHighlightText(titleView, title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            TextHighlightUtils.setHighlightText(contentView, content);
        }

        // 附件列表
        Attachment attachment0 = note.getFirstAttachment();
        // getFirstAttachment may return null, and in that case the attachment view is hidden.
        if (attachment0 != null) {
            forwardInfoView.setVisibility(View.VISIBLE);
            forwardInfoView.bindAttachment(attachment0, true);

            // Only course attachment views get adjustLayout, and only after bindAttachment has
            // filled them.
            if (forwardInfoView.dataView instanceof ChatCourseAttachmentView) {
                ((ChatCourseAttachmentView) forwardInfoView.dataView).adjustLayout();
            }
            AttachmentPopupHelper.setupLongClick(forwardInfoView, attachment0);
        } else {
            forwardInfoView.setVisibility(View.GONE);
        }

        bindLastReply(note.getLastReply());

        // 统计列表
        if (note.getIsPraise() == 0) {
            favorIconView.setImageResource(R.drawable.ic_do_praise);
        } else {
            favorIconView.setImageResource(R.drawable.ic_do_praised);
        }
        favorCountView.setText(note.getPraise_count() + "");
        commentCountView.setText(note.getReply_count() + "");
        // Same bounds rule as above; the arrow marks the notebook label, whose click listener bind
        // attaches when hideNotebook is false.
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_group_info_right_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        notebookView.setCompoundDrawables(null, null, drawable, null);
        notebookView.setText(note.getNotebookName());

        int readCount = note.getReadPersonCount();
        mReadCount.setText(context.getString(R.string.topiclist_code_Read) + readCount);
        if (readCount > 0) {
            mReadCount.setTextColor(0xFF0099FF);
        } else {
            mReadCount.setTextColor(0xFF999999);
        }
        mReadCount.setClickable(false);
        if (context instanceof FragmentHost) {
            FragmentHost host = (FragmentHost) context;
            if (readCount > 0) {
                mReadCount.setOnClickListener(new NoteReadCountClickListener(this, note, readCount, host));
            }
        }
    }

    /**
     * Shows the latest reply as the name plus ":" followed by its text. A reply with empty content
     * shows "[图片]" instead, so a reply from name A with no text reads "A:" and "[图片]". A null
     * reply hides the whole block.
     */
    private void bindLastReply(LastReply lastReply) {
        if (lastReply != null) {
            commentLayout.setVisibility(View.VISIBLE);
            commentNameView.setText(lastReply.getName() + ":");
            if (StringUtils.isEmpty(lastReply.getContent())) {
                commentView.setText("[图片]");
            } else {
                commentView.setText(lastReply.getContent());
            }
            commentTimeView.setText(DateFormatter.formatReplyTime(lastReply.getTime(), context));
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used by bindGroupTopic and bindNote for the personal avatar, passing icon_user_head_portrait
     * as the default image.
     */
    private void loadAvatar(String url) {
        ErrorUtils.loadImage(context, avatarView, url, R.drawable.icon_user_head_portrait);
    }

    /**
     * Null is allowed; the click listeners that report through it then do nothing.
     */
    public void setListener(ContentItemListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on the next bind.
     */
    public void setHideNotebook(boolean hideNotebook) {
        this.hideNotebook = hideNotebook;
    }

    /**
     * Takes effect on the next bind, and only for friends who are not followed.
     */
    public void setShowRemoveAttention(boolean showRemoveAttention) {
        this.showRemoveAttention = showRemoveAttention;
    }
}

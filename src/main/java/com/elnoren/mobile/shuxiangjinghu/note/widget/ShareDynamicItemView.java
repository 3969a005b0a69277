/*
 * A feed row that inflates one layout and renders a single DynamicDataInfo either as a group topic
 * or as a note. setDynamicDataInfo is the entry point: it resets the header, works out friendship
 * from ContactManager unless the item is recommended, then branches on the item type. For topics
 * it also branches on sourceTag, choosing bindGroupTopic or bindPersonalTopic; for notes it calls
 * bindNote and then adjusts the right-hand notebook area. The three bind methods write the same
 * shared widget fields, so each one sets the delete button, attachment row, last-reply row, praise
 * and read counts again. setTag, setFromNoteBook and setFromHomeDynamic are read during binding
 * and must be called before setDynamicDataInfo.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.LastReply;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.note.AttachmentPopupHelper;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.support.DateFormatter;
import com.elnoren.mobile.shuxiangjinghu.support.TextHighlightUtils;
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
 * Compound item view whose children come from R.layout.item_share_dynamic. Most fields point at
 * those children and are assigned once in initView. The public fields are exposed for code outside
 * this class to reach directly.
 */
public class ShareDynamicItemView extends LinearLayout {

    private CircleImageView avatarView;
    private GroupAvatar groupAvatarView;
    private ImageView attentionIcon;
    private ImageView arrowDownView;
    private TextView titleText;
    private TextView tvContent;
    private TextView tvTypeLabel;
    private ShareNoteItemImageLayout imageLayout;
    private ImageView praiseIcon;
    private TextView praiseCountText;
    private TextView replyCountText;

    public ViewAttachment forwardInfoView;
    private TextView notebookText;
    private ImageLoader2 imageLoader;
    private Context context;
    private ViewGroup praiseLayout;
    private ViewGroup replyLayout;

    public View commentLayout;
    public TextView commentNameText;
    public TextView commentContentText;
    public TextView commentTimeText;
    private TextView addFriendText;
    private TextView creatorNameText;
    private TextView groupCreatorNameText;
    private TextView timeText;
    private View attachmentLayout;
    private ImageView attachmentMoreIcon;
    public TextView readCountText;
    public TextView deleteText;
    /**
     * Holds the item passed to the last setDynamicDataInfo call; the listeners built in
     * bindClickListeners receive this view and not the data.
     */
    DynamicDataInfo dynamicDataInfo;
    private StatisUserDataView flowerView;
    ContentItemListener contentItemListener;
    /**
     * When true, setDynamicDataInfo hides the notebook label; otherwise it only attaches a click
     * listener to it.
     */
    private boolean fromNoteBook = false;
    /**
     * Defaults to true; it gates whether a friend who is not followed gets the remove-attention
     * listener on addFriendText.
     */
    private boolean fromHomeDynamic = true;

    private Handler handler = new Handler();
    private ContactManager friendManager;
    /**
     * Captured once in initView, so the own-note check in setDynamicDataInfo compares against the
     * user who was logged in when the view was built.
     */
    public String currentUserId;

    View rightLayout;
    TextView notebookNameText;
    TextView privateNoteText;
    private LinearLayout privateIconLayout;
    private RelativeLayout bottomLayout;
    private View containerView;

    /**
     * The image loader is fetched before initView runs, so it is already set by the time the
     * layout is inflated and bound.
     */
    public ShareDynamicItemView(Context context) {
        super(context);
        imageLoader = ImageLoader2.getInstance();
        initView(context);
    }

    /**
     * Used when the view is inflated from XML; the setup is the same as in the single-argument
     * constructor.
     */
    public ShareDynamicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = ImageLoader2.getInstance();
        initView(context);
    }

    /**
     * Selects the topic layout: "note_topic", "note" or "topic" select the personal layout, while
     * an empty value or any other text selects the group layout.
     */
    private String sourceTag = "";

    /**
     * A String argument resolves to this overload rather than View.setTag(Object), so the value
     * goes into sourceTag and the standard view tag is left untouched.
     */
    public void setTag(String tag) {
        this.sourceTag = tag;
    }

    /**
     * Inflation must come first, because the lookups below only find children once the layout is
     * attached to this view. Listeners and theme colours are applied last because they dereference
     * the fields assigned here.
     */
    private void initView(Context context) {
        this.context = context;
        this.friendManager = new ContactManager(getContext());
        // Passing this as the root attaches the inflated hierarchy directly under this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.item_share_dynamic, this);
        avatarView = (CircleImageView) findViewById(R.id.ivAvatar);
        groupAvatarView = (GroupAvatar)findViewById(R.id.ga_avatar);
        attentionIcon = (ImageView) findViewById(R.id.ivAttention);
        tvTypeLabel = (TextView) findViewById(R.id.iv_icon);
        arrowDownView = (ImageView) findViewById(R.id.ivDown);
        addFriendText = (TextView) findViewById(R.id.tvAddFriend);
        creatorNameText = (TextView) findViewById(R.id.tv_creator);
        groupCreatorNameText = (TextView) findViewById(R.id.tv_creator2);
        timeText = (TextView) findViewById(R.id.tv_time);
        titleText = (TextView) findViewById(R.id.tv_note_title);
        tvContent = (TextView) findViewById(R.id.tv_note_content);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        praiseIcon = (ImageView) findViewById(R.id.ivPraise);
        praiseCountText = (TextView) findViewById(R.id.tvPraise);
        replyCountText = (TextView) findViewById(R.id.tvReply);
        notebookText = (TextView) findViewById(R.id.tv_notebook);
        imageLayout = (ShareNoteItemImageLayout) findViewById(R.id.vg_images);
        forwardInfoView = (ViewAttachment) ViewUtils.findView(this, R.id.view_forward_info);
        attachmentLayout = ViewUtils.findView(this, R.id.rl_view_attachment);
        attachmentMoreIcon = (ImageView) ViewUtils.findView(this, R.id.iv_attch_more);
        readCountText = (TextView) findViewById(R.id.tv_read_count);
        praiseLayout = (ViewGroup) findViewById(R.id.rlPraise);
        replyLayout = (ViewGroup) findViewById(R.id.rlReply);

        commentLayout = findViewById(R.id.llComment);
        commentNameText = (TextView) findViewById(R.id.tvCommentName);
        commentContentText = (TextView) findViewById(R.id.tvComment);
        commentTimeText = (TextView) findViewById(R.id.tvCommentTime);
        flowerView = (StatisUserDataView) findViewById(R.id.userFlower);
        rightLayout = findViewById(R.id.llRight);
        notebookNameText = findViewById(R.id.tv_Note_Topic);
        privateNoteText = findViewById(R.id.tvPrivateNote);
        containerView = findViewById(R.id.container);

        // The right-hand notebook area starts hidden; only the note branch and bindPersonalTopic
        // make it visible again.
        rightLayout.setVisibility(GONE);
        currentUserId = LoginManager.getInstance(this.getContext()).getUserId();

        privateIconLayout = findViewById(R.id.iv_icon_private);
        bottomLayout =findViewById(R.id.rl_buttom_rlayout);
        bindClickListeners();
        applyThemeColors();
    }

    /**
     * Public so it can be called again after a skin change; each colour or background is resolved
     * through SkinManager's night lookup for the current context.
     */
    public void applyThemeColors() {
        containerView.setBackgroundResource(SkinManager.getNightResId(context,R.color.background));
        this.titleText.setTextColor(SkinManager.getNightColor(context,R.color.ShareDynamicTitleItemColor));
        this.tvContent.setTextColor(SkinManager.getNightColor(context,R.color.ShareDynamicContentItemColor));
        this.timeText.setTextColor(SkinManager.getNightColor(context,R.color.ShareDynamicTimeItemColor));
        this.commentContentText.setTextColor(SkinManager.getNightColor(context,R.color.CommentTextColor2));
        this.avatarView.setBackgroundResource(SkinManager.getNightResId(context,R.color.background));
    }

    /**
     * Runs once at construction. Each listener is given this view, so the same listener objects
     * serve every item later bound into the view.
     */
    private void bindClickListeners() {
        this.praiseLayout.setOnClickListener(new PraiseClickListener(this));
        this.replyLayout.setOnClickListener(new ReplyClickListener(this));
        this.commentLayout.setOnClickListener(new CommentClickListener(this));
        this.deleteText.setOnClickListener(new DeleteClickListener(this));
        this.arrowDownView.setOnClickListener(new ArrowClickListener(this));
    }

    /**
     * Binds one item. Header widgets are reset first so that a reused view does not keep state
     * from the previous item. Then the method branches on type: 1 is a topic, and every other
     * value is treated as a note.
     */
    public void setDynamicDataInfo(DynamicDataInfo dynamicInfo) {
        this.dynamicDataInfo = dynamicInfo;
        int type = dynamicInfo.getType();
        //recom :是否是推荐 1:是
        int isRecom = dynamicInfo.getIsRecom();
        // These three defaults are reset on every bind; later branches only change them when their
        // own case applies.
        attentionIcon.setVisibility(View.GONE);
        arrowDownView.setVisibility(View.VISIBLE);
        privateNoteText.setVisibility(View.GONE);

        boolean isFriend;
        // A recommended item skips the contact lookup and is treated as not a friend, which later
        // feeds friendStatus 0 into the flower view.
        if (isRecom == 1) {
            addFriendText.setVisibility(View.GONE);
            tvTypeLabel.setVisibility(View.GONE);
            tvTypeLabel.setText("推荐");
            notebookText.setVisibility(View.GONE);
            isFriend = false;
        } else {
            tvTypeLabel.setVisibility(View.GONE);
            notebookText.setVisibility(View.GONE);
            // Friendship is looked up by the item's creator id through the ContactManager made in
            // initView.
            isFriend = this.friendManager.isFriend(dynamicInfo.getCreateId());
            if (isFriend) {
                addFriendText.setVisibility(View.GONE);

                // The follow and remove-attention handling only runs for items created by someone
                // other than the current user.
                if (!StringUtils.isEqual(ApiUrls.getCurrentUserId(getContext()), dynamicInfo.getCreateId())) {
                    if (this.friendManager.isFollowing(dynamicInfo.getCreateId())) {
                        this.attentionIcon.setVisibility(View.GONE);
                    } else {
                        // The remove-attention text and listener are prepared only in the
                        // home-feed context; the label itself stays GONE here.
                        if (fromHomeDynamic) {
                            addFriendText.setVisibility(View.GONE);
                            addFriendText.setText(R.string.remove_friend_attention);
                            addFriendText.setOnClickListener(new RemoveFriendClickListener(this, dynamicInfo));
                        }
                    }
                }
            } else {
                // For non-friends the add-attention text and listener are prepared while the label
                // stays hidden.
                addFriendText.setText(R.string.add_friend_attention);
                addFriendText.setVisibility(View.GONE);
                addFriendText.setOnClickListener(new AddFriendClickListener(this, dynamicInfo));
            }
        }
        // For the topic branch the note-only right area and private icon are hidden, and the
        // bottom action bar is shown.
        if (type == 1) {//小组主题型
            rightLayout.setVisibility(View.GONE);
            tvTypeLabel.setVisibility(View.GONE);
            privateIconLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            Topic4Newest topic = dynamicInfo.getTopic();

            if (isRecom != 1) {
                tvTypeLabel.setVisibility(View.GONE);
                tvTypeLabel.setText("小组");
            }

            Group4Newest group = dynamicInfo.getCircle();
            // The circle's attention flag decides the follow state: 0 attaches a follow-circle
            // listener, 1 only hides the icons, and any other value leaves them as they are.
            if (group != null) {
                if (group.getAttention() == 0) {
                    addFriendText.setVisibility(View.GONE);
                    this.attentionIcon.setVisibility(View.GONE);
                    addFriendText.setText("+关注");
                    addFriendText.setOnClickListener(new FollowCircleClickListener(this, dynamicInfo));
                } else if (group.getAttention() == 1) {
                    this.attentionIcon.setVisibility(View.GONE);
                    addFriendText.setVisibility(View.GONE);
                }
            }
            // Example: a sourceTag of "" or "feed" goes to bindGroupTopic, while "note", "topic"
            // or "note_topic" go to bindPersonalTopic.
            if (StringUtils.isEmpty(sourceTag) || (!sourceTag.equals("note_topic") && !sourceTag.equals("note") && !sourceTag.equals("topic")))
                bindGroupTopic(topic, dynamicInfo.getCircle(), isFriend);
            else
                bindPersonalTopic(topic, dynamicInfo.getCircle(), isFriend);
        } else {//note 笔记
            // bindNote runs first, and the block below then overrides some of the visibility it
            // set, such as the down arrow, which ends up GONE for every note.
            NoteInfo note = dynamicInfo.getNote();
            bindNote(note, isFriend);
            if (dynamicInfo.getCreateId().equals(currentUserId)) {//自己的笔记
                arrowDownView.setVisibility(GONE);
                rightLayout.setVisibility(View.VISIBLE);
                notebookNameText.setVisibility(View.VISIBLE);
                tvTypeLabel.setVisibility(View.GONE);

                // For the owner's notes, opened state 0 shows the private icon and hides the
                // bottom bar; 2 and every other value show the bar and hide the icon.
                if (note.getOpenedState() == 0) {//私有
                    privateIconLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(GONE);
                } else if (note.getOpenedState() == 2) {
                    privateIconLayout.setVisibility(GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    privateIconLayout.setVisibility(GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                // A null or empty notebook name is shown as an empty string instead.
                String content = !StringUtils.isEmpty(note.getNotebookName()) ? note.getNotebookName() : "";
                notebookNameText.setText(content);
            } else {
                arrowDownView.setVisibility(GONE);
                rightLayout.setVisibility(View.VISIBLE);
                privateIconLayout.setVisibility(GONE);
                notebookNameText.setVisibility(View.VISIBLE);
                String content = !StringUtils.isEmpty(note.getNotebookName()) ? note.getNotebookName() : "";
                notebookNameText.setText(content);
                bottomLayout.setVisibility(View.VISIBLE);
            }
            // Only outside the personal tags does the right area get the item listener; under
            // those tags the listener set in bindNote stays.
            if (StringUtils.isEmpty(sourceTag) || (!sourceTag.equals("note_topic") && !sourceTag.equals("note") && !sourceTag.equals("topic")))
                rightLayout.setOnClickListener(new ItemClickListener(this, dynamicInfo));

        }
        // The attention icon ends up hidden whatever the branches above set.
        this.attentionIcon.setVisibility(View.GONE);
        // When fromNoteBook is false the label's visibility is left as earlier steps set it, and
        // only the listener is added.
        if (this.fromNoteBook)
            this.notebookText.setVisibility(View.GONE);
        else
            this.notebookText.setOnClickListener(new NotebookClickListener(this, dynamicInfo));
    }

    /**
     * Group-style topic row: the group avatar and group creator name replace the personal avatar
     * and name, the comment row is always hidden, and the flower view is off.
     */
    private void bindGroupTopic(Topic4Newest topic, Group4Newest group, boolean isFriend) {
        avatarView.setVisibility(View.GONE);
        groupAvatarView.setVisibility(View.VISIBLE);
        groupCreatorNameText.setVisibility(View.VISIBLE);
        creatorNameText.setVisibility(GONE);
        arrowDownView.setVisibility(View.VISIBLE);
        this.attentionIcon.setImageResource(R.drawable.icon_attention_avatars_yuan);
        this.attentionIcon.setVisibility(View.GONE);
        // Line limits depend on media. Images or attachments give the title and content 3 lines
        // each; a text-only topic gives the title 3 and the content 5 lines.
        List<TopicImage> topicImages = topic.getContent_imgs();
        List<Attachment> topicAttchments = topic.getAttachment();
        if (topicImages != null && !topicImages.isEmpty()) {
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.setTopicImageList(topicImages);
            titleText.setMaxLines(3);
            tvContent.setMaxLines(3);
        } else {
            if (topicAttchments != null && !topicAttchments.isEmpty()) {
                imageLayout.setVisibility(View.GONE);
                titleText.setMaxLines(3);
                tvContent.setMaxLines(3);
            } else {
                imageLayout.setVisibility(View.GONE);
                titleText.setMaxLines(3);
                tvContent.setMaxLines(5);
            }

        }

        // Appending "" turns the creator id into text so it can be compared with the login id
        // string; the delete action is shown only on the user's own topics.
        String creatorId = topic.getCreaterId() + "";
        String loginId = LoginManager.getInstance(getContext()).getUserId();
        if (creatorId.equals(loginId)) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }

        // The group name written here is replaced further down by topic.getCircleName(), which is
        // the text the label finally shows.
        if (group != null) {
            this.notebookText.setText(group.getName());
        }
        notebookText.setVisibility(View.VISIBLE);
        this.groupCreatorNameText.setText(topic.getCreaterName());
        groupCreatorNameText.setOnClickListener(new TopicCreatorClickListener(this, topic));

        this.timeText.setText(DateFormatter.formatTime(topic.getUpdate_time()));
        this.groupAvatarView.setOnClickListener(new GroupAvatarClickListener(this));
        this.flowerView.setVisibility(View.GONE);

        // The group logo is bound only when a group is present; otherwise the avatar keeps
        // whatever images it had.
        if (group != null)
            bindGroupLogo(group);

        String contentText = topic.getContent();
        String titleTextStr = topic.getTitle();
        // The title is hidden when it is blank, while the content is hidden only when it is empty,
        // which is a looser check.
        if (StringUtils.isBlank(titleTextStr))
            this.titleText.setVisibility(View.GONE);
        else {
            this.titleText.setVisibility(View.VISIBLE);
            TextHighlightUtils.setText(this.titleText, titleTextStr);
        }

        if (TextUtils.isEmpty(contentText))
            this.tvContent.setVisibility(View.GONE);
        else {
            this.tvContent.setVisibility(View.VISIBLE);
            TextHighlightUtils.setText(this.tvContent, contentText);
        }

        // Only the first attachment is shown, and the total count drives the more icon. Example: 3
        // attachments show the first and the more icon; 1 attachment shows it without the icon.
        Attachment attachment = null;
        int size = 0;
        if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
            size = topic.getAttachment().size();
            attachment = topic.getAttachment().get(0);
        }

        if (attachment != null) {
            attachmentLayout.setVisibility(View.VISIBLE);
            if (size > 1)
                attachmentMoreIcon.setVisibility(View.VISIBLE);
            else
                attachmentMoreIcon.setVisibility(View.GONE);

            forwardInfoView.bindAttachment(attachment, true);

            //设置attachment长按事件
            AttachmentPopupHelper.setupLongClick(forwardInfoView, attachment);
        } else {
            attachmentLayout.setVisibility(View.GONE);
        }

        // Group rows never show the latest reply, so the comment block is always hidden here.
        setLastReplyView(null);
        if (topic.getIsPraise() == 0) {//未点赞
            praiseIcon.setImageResource(R.drawable.ic_do_praise);
        } else {//已点赞
            praiseIcon.setImageResource(R.drawable.ic_do_praised);
        }
        this.praiseCountText.setText(topic.getPraise_count() + "");
        this.replyCountText.setText(topic.getReply_count() + "");


        // Clearing the compound drawables removes any arrow that a previous note bind left on this
        // reused label.
        notebookText.setCompoundDrawables(null, null, null, null);
        notebookText.setText(topic.getCircleName());


        // The label is the read prefix followed by the count, for example the prefix then "5".
        // Counts above 0 use opaque ARGB 0xFF0099FF, and 0 or less uses 0xFF999999.
        int readCount = topic.getReadPersonCount();
        readCountText.setText(context.getString(R.string.topiclist_code_Read) + readCount);
        if (readCount > 0) {//已读
            readCountText.setTextColor(0xFF0099FF);
        } else {
            readCountText.setTextColor(0xFF999999);
        }

        // The text starts out non-clickable. A listener is attached only when the context is a
        // FragmentHost and at least one person has read the item; setOnClickListener makes the
        // view clickable again.
        readCountText.setClickable(false);
        if (getContext() instanceof FragmentHost) {
            FragmentHost fragmentHost = (FragmentHost) getContext();
            if (readCount > 0) {
                readCountText.setOnClickListener(new TopicReadCountClickListener(this, topic, readCount, fragmentHost));
            }
        }
    }

    /**
     * Personal-style topic row: it shows the user avatar and creator name, a visible "小组" type
     * label, and the group name in the right area. It also shows the flower view and the topic's
     * last reply.
     */
    private void bindPersonalTopic(Topic4Newest topic, Group4Newest group, boolean isFriend) {
        avatarView.setVisibility(View.VISIBLE);
        groupAvatarView.setVisibility(View.GONE);
        groupCreatorNameText.setVisibility(View.GONE);
        creatorNameText.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        arrowDownView.setVisibility(View.GONE);

        tvTypeLabel.setText("小组");
        tvTypeLabel.setVisibility(VISIBLE);
        // With a null group the right label keeps its previous text. The drawables are cleared so
        // that a note arrow from an earlier bind does not remain.
        if (group != null)
            notebookNameText.setText(group.getName());
        notebookNameText.setCompoundDrawablePadding(0);
        notebookNameText.setCompoundDrawables(null, null, null, null);

        this.attentionIcon.setVisibility(View.GONE);
        rightLayout.setOnClickListener(new GroupTopicClickListener(this));

        // The same line-limit rule as the group row applies: media gives 3/3 lines, and text only
        // gives 3/5.
        List<TopicImage> topicImages = topic.getContent_imgs();
        List<Attachment> topicAttchments = topic.getAttachment();
        if (topicImages != null && !topicImages.isEmpty()) {
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.setTopicImageList(topicImages);
            titleText.setMaxLines(3);
            tvContent.setMaxLines(3);
        } else {
            if (topicAttchments != null && !topicAttchments.isEmpty()) {
                imageLayout.setVisibility(View.GONE);
                titleText.setMaxLines(3);
                tvContent.setMaxLines(3);
            } else {
                imageLayout.setVisibility(View.GONE);
                titleText.setMaxLines(3);
                tvContent.setMaxLines(5);
            }

        }

        String creatorId = topic.getCreaterId() + "";
        String loginId = LoginManager.getInstance(getContext()).getUserId();
        if (creatorId.equals(loginId)) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }

        // The notebook label is hidden in this layout, because the group name is shown in the
        // right area.
        notebookText.setVisibility(View.GONE);
        this.creatorNameText.setText(topic.getCreaterName());
        creatorNameText.setOnClickListener(new GroupCreatorClickListener(this, topic));

        this.timeText.setText(DateFormatter.formatTime(topic.getUpdate_time()));
        this.avatarView.setOnClickListener(new TopicAvatarClickListener(this, topic));

        this.flowerView.setVisibility(View.VISIBLE);
        // The flower view is made visible first and then hidden again when the topic has no flower
        // data. When data exists, a UserInfo is built from the creator, and friendship is passed
        // as 1 or 0.
        if (topic.getFlowerData() != null) {//显示花朵
            UserInfo userInfo = new UserInfo();
            userInfo.setId(topic.getCreaterId() + "");
            userInfo.setRealName(topic.getCreaterName());
            userInfo.setPuid(topic.getFlowerData().getPuid());

            int friendStatus = isFriend ? 1 : 0;
            flowerView.bindDataAt(topic.getFlowerData().getCount(), userInfo, friendStatus);
            flowerView.setVisibility(View.VISIBLE);
        } else {
            flowerView.setVisibility(View.GONE);
        }

        String avatarStr = topic.getPhoto();
        loadAvatar(avatarStr);

        String contentText = topic.getContent();
        String titleTextStr = topic.getTitle();
        if (StringUtils.isBlank(titleTextStr))
            this.titleText.setVisibility(View.GONE);
        else {
            this.titleText.setVisibility(View.VISIBLE);
            TextHighlightUtils.setText(this.titleText, titleTextStr);
        }

        if (TextUtils.isEmpty(contentText))
            this.tvContent.setVisibility(View.GONE);
        else {
            this.tvContent.setVisibility(View.VISIBLE);
            TextHighlightUtils.setText(this.tvContent, contentText);
        }

        // Only the first attachment is rendered, and the more icon appears when the list holds
        // more than one.
        Attachment attachment = null;
        int size = 0;
        if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
            size = topic.getAttachment().size();
            attachment = topic.getAttachment().get(0);
        }

        if (attachment != null) {
            attachmentLayout.setVisibility(View.VISIBLE);
            if (size > 1)
                attachmentMoreIcon.setVisibility(View.VISIBLE);
            else
                attachmentMoreIcon.setVisibility(View.GONE);

            forwardInfoView.bindAttachment(attachment, true);

            //设置attachment长按事件
            AttachmentPopupHelper.setupLongClick(forwardInfoView, attachment);
        } else {
            attachmentLayout.setVisibility(View.GONE);
        }

        // Unlike the group row, the topic's last reply is shown here, or hidden when it is null.
        setLastReplyView(topic.getLastReply());


        if (topic.getIsPraise() == 0) {//未点赞
            praiseIcon.setImageResource(R.drawable.ic_do_praise);
        } else {//已点赞
            praiseIcon.setImageResource(R.drawable.ic_do_praised);
        }
        this.praiseCountText.setText(topic.getPraise_count() + "");
        this.replyCountText.setText(topic.getReply_count() + "");


        notebookText.setCompoundDrawables(null, null, null, null);
        notebookText.setText(topic.getCircleName());


        // The read-count text and colour follow the same rules as the group row. Only the listener
        // type differs.
        int readCount = topic.getReadPersonCount();
        readCountText.setText(context.getString(R.string.topiclist_code_Read) + readCount);
        if (readCount > 0) {//已读
            readCountText.setTextColor(0xFF0099FF);
        } else {
            readCountText.setTextColor(0xFF999999);
        }

        readCountText.setClickable(false);
        if (getContext() instanceof FragmentHost) {
            FragmentHost fragmentHost = (FragmentHost) getContext();
            if (readCount > 0) {
                readCountText.setOnClickListener(new GroupReadCountClickListener(this, topic, readCount, fragmentHost));
            }
        }
    }

    /**
     * When a logo image exists, the avatar shows a list holding just its small image, which may be
     * empty. Without a logo it falls back to the group's photo list.
     */
    private void bindGroupLogo(Group4Newest group) {
        if (group == null) {
            this.groupAvatarView.setImage(new ArrayList<String>());
        }

        if (group.getLogo_img() != null) {
            List<String> avatarList = new ArrayList<String>();
            if (group.getLogo_img().getLitimg() != null) {
                avatarList.add(group.getLogo_img().getLitimg());
            }
            this.groupAvatarView.setImage(avatarList);
        } else {
            List<String> avatarList = group.getPhotoList();
            this.groupAvatarView.setImage(avatarList);
        }
    }

    /**
     * Note row: user avatar and creator name, capped at 6 ems. Under the personal source tags, the
     * right area shows the notebook name with a down arrow and a note-topic listener.
     */
    private void bindNote(NoteInfo note, boolean isFriend) {
        avatarView.setVisibility(View.VISIBLE);
        groupAvatarView.setVisibility(View.GONE);
        groupCreatorNameText.setVisibility(View.GONE);
        creatorNameText.setVisibility(View.VISIBLE);
        creatorNameText.setMaxEms(6);
        this.attentionIcon.setImageResource(R.drawable.icon_attention_avatars);

        if (!StringUtils.isEmpty(sourceTag) && (sourceTag.equals("note_topic") || sourceTag.equals("note") || sourceTag.equals("topic"))) {
            rightLayout.setVisibility(View.VISIBLE);
            tvTypeLabel.setVisibility(View.GONE);
            arrowDownView.setVisibility(View.GONE);
            this.attentionIcon.setVisibility(View.GONE);
            notebookNameText.setText(note.getNotebookName());
            // The 3 dp padding is converted to pixels for the current screen density.
            notebookNameText.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 3.0F));
            Drawable arrowDrawable = getContext().getResources().getDrawable(R.drawable.dynamic_down_arrow_ss);
            // setCompoundDrawables draws a drawable using its own bounds, so they are set to the
            // minimum size first; without bounds the arrow would not appear.
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            notebookNameText.setCompoundDrawables(null, null, arrowDrawable, null);
            rightLayout.setOnClickListener(new NoteTopicClickListener(this));
        }

        // The line limits follow the same rule as topics: images or attachments give 3/3, and
        // plain text gives 3/5.
        List<NoteImage> imgs = note.getImgs();
        ArrayList<Attachment> attachments = note.getAttachment();

        if (imgs != null && !imgs.isEmpty()) {
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.setImageList(imgs);
            titleText.setMaxLines(3);
            tvContent.setMaxLines(3);
        } else {
            if (attachments != null && !attachments.isEmpty()) {
                imageLayout.setVisibility(View.GONE);
                titleText.setMaxLines(3);
                tvContent.setMaxLines(3);
            } else {
                imageLayout.setVisibility(View.GONE);
                titleText.setMaxLines(3);
                tvContent.setMaxLines(5);
            }

        }

        // The delete action appears only when the note's creator id, as text, equals the logged-in
        // user id.
        String creatorId = note.getCreaterId() + "";
        String loginId = LoginManager.getInstance(getContext()).getUserId();
        if (creatorId.equals(loginId)) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }


        this.creatorNameText.setText(note.getCreaterName());

        creatorNameText.setOnClickListener(new NoteCreatorClickListener(this, note));

        this.timeText.setText(DateFormatter.formatTime(note.getUpdateTime()));
        this.avatarView.setOnClickListener(new NoteAvatarClickListener(this, note));

        // The flower view is bound only when the note carries flower data, using the creator id,
        // name and puid, and friendStatus 1 for friends or 0 otherwise.
        if (note.getFlowerData() != null) {//显示花朵
            UserInfo userInfo = new UserInfo();
            userInfo.setId(note.getCreaterId());
            userInfo.setRealName(note.getCreaterName());
            userInfo.setPuid(note.getFlowerData().getPuid());

            int friendStatus = isFriend ? 1 : 0;
            flowerView.bindDataAt(note.getFlowerData().getCount(), userInfo, friendStatus);
            flowerView.setVisibility(View.VISIBLE);
        } else {
            flowerView.setVisibility(View.GONE);
        }

        String avatarStr = note.getCreaterPic();
        loadAvatar(avatarStr);

        // The content is trimmed before the emptiness check, so whitespace-only content like "   "
        // hides the content row. The title instead uses a blank check.
        String contentText = note.getContent();
        if (contentText != null)
            contentText = contentText.trim();
        String titleTextStr = note.getTitle();
        if (StringUtils.isBlank(titleTextStr))
            this.titleText.setVisibility(View.GONE);
        else {
            this.titleText.setVisibility(View.VISIBLE);
            TextHighlightUtils.setText(this.titleText, titleTextStr);
        }

        if (TextUtils.isEmpty(contentText))
            this.tvContent.setVisibility(View.GONE);
        else {
            this.tvContent.setVisibility(View.VISIBLE);
            TextHighlightUtils.setText(this.tvContent, contentText);
        }

        // The shown attachment comes from getFirstAttachment. The count for the more icon is taken
        // from the full list, and 0 when it is null or empty.
        Attachment attachment = note.getFirstAttachment();
        // Example: a list of 2 gives size 2 and shows the more icon; a null list gives 0.
        int size = note.getAttachment() != null && !note.getAttachment().isEmpty() ? note.getAttachment().size() : 0;
        if (attachment != null) {
            attachmentLayout.setVisibility(View.VISIBLE);
            if (size > 1)
                attachmentMoreIcon.setVisibility(View.VISIBLE);
            else
                attachmentMoreIcon.setVisibility(View.GONE);

            forwardInfoView.bindAttachment(attachment, true);

            // Note styling is applied only when the attachment's inner dataView turns out to be a
            // course attachment view after binding.
            if (forwardInfoView.dataView instanceof ChatCourseAttachmentView) {
                ((ChatCourseAttachmentView) forwardInfoView.dataView).applyNoteStyle();
            }

            //设置attachment长按事件
            AttachmentPopupHelper.setupLongClick(forwardInfoView, attachment);

        } else {
            attachmentLayout.setVisibility(View.GONE);
        }

        // Shows the note's latest reply, or hides the comment row when there is none.
        setLastReplyView(note.getLastReply());


        if (note.getIsPraise() == 0) {//未点赞
            praiseIcon.setImageResource(R.drawable.ic_do_praise);
        } else {//已点赞
            praiseIcon.setImageResource(R.drawable.ic_do_praised);
        }
        this.praiseCountText.setText(note.getPraise_count() + "");
        this.replyCountText.setText(note.getReply_count() + "");

        // The notebook label gets a sized down arrow, which bindGroupTopic and bindPersonalTopic
        // clear again when the view is reused.
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.dynamic_down_arrow_ss);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        notebookText.setCompoundDrawables(null, null, arrowDrawable, null);
        notebookText.setText(note.getNotebookName());


        // The read-count text, colour and clickability follow the same rules as the topic rows.
        int readCount = note.getReadPersonCount();
        readCountText.setText(context.getString(R.string.topiclist_code_Read) + readCount);
        if (readCount > 0) {//已读
            readCountText.setTextColor(0xFF0099FF);
        } else {
            readCountText.setTextColor(0xFF999999);
        }

        readCountText.setClickable(false);
        if (getContext() instanceof FragmentHost) {
            FragmentHost fragmentHost = (FragmentHost) getContext();
            if (readCount > 0) {
                readCountText.setOnClickListener(new NoteReadCountClickListener(this, note, readCount, fragmentHost));
            }
        }
    }

    /**
     * Null hides the whole comment row. Otherwise the replier's name is shown with a trailing
     * colon, then the content with emoticons expanded, then the time relative to now.
     */
    private void setLastReplyView(LastReply lastReply) {
        if (lastReply != null) {
            commentLayout.setVisibility(View.VISIBLE);
            commentNameText.setText(lastReply.getName() + ":");
            // An empty reply body is shown as the "[图片]" placeholder instead of blank text.
            if (StringUtils.isEmpty(lastReply.getContent())) {
                commentContentText.setText("[图片]");
            } else {
                commentContentText.setText(SmileUtils.getSmiledText(getContext(), lastReply.getContent(), true));
            }
            commentTimeText.setText(DateFormatter.formatRelativeTime(lastReply.getTime(), getContext()));
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the avatar through ErrorUtils, with the default head-portrait drawable as the fallback
     * resource.
     */
    private void loadAvatar(String uri) {
        ErrorUtils.loadImage(getContext(), this.avatarView, uri, R.drawable.icon_user_head_portrait);
    }

    /**
     * Stores the listener on a package-visible field. Binding never reads it, so it can be set at
     * any time.
     */
    public void setContentItemListener(ContentItemListener contentItemListener) {
        this.contentItemListener = contentItemListener;
    }

    /**
     * Must be set before setDynamicDataInfo, which reads it at the end of the bind to decide the
     * notebook label.
     */
    public void setFromNoteBook(boolean fromNoteBook) {
        this.fromNoteBook = fromNoteBook;
    }

    /**
     * Must be set before setDynamicDataInfo; only the friend-but-not-followed branch reads it.
     */
    public void setFromHomeDynamic(boolean fromHomeDynamic) {
        this.fromHomeDynamic = fromHomeDynamic;
    }
}

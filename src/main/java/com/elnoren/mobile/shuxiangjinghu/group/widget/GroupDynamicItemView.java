/*
 * Renders one feed entry for a group note. The header shows the group avatar, creator, time and
 * friend state. The body shows the note's title, text, images or first forwarded attachment, the
 * latest reply, and the praise, reply and read counts. A caller sets a ContentItemListener and
 * then calls setDynamicDataInfo for each entry. The tap listeners attached in the constructor read
 * itemListener and dynamicData when tapped, so they report the entry bound most recently. Only
 * entries of type 1 get their body bound, through bindTopic.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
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
import com.elnoren.mobile.shuxiangjinghu.note.AttachmentPopupHelper;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.widget.ShareNoteItemImageLayout;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.support.DateFormatter;
import com.elnoren.mobile.shuxiangjinghu.support.TextHighlightUtils;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.util.ViewUtils;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupDynamicItemView extends LinearLayout {

    private Context context;

    private GroupAvatar avatarView;

    private ImageView attentionIcon;

    private TextView iconText;

    private ImageView delIcon;

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    private ImageView praiseIcon;

    public TextView addFriendText;

    private TextView praiseCountText;

    private ViewGroup praiseLayout;

    private TextView replyText;

    private ViewGroup replyLayout;

    private TextView creatorText;

    private TextView updateTimeText;

    private TextView noteTitleText;

    private TextView noteContentText;

    // 笔记本
    private TextView notebookText;

    // 删除
    public TextView deleteText;

    public View gapView;

    private ShareNoteItemImageLayout imagesLayout;

    // 转发类型
    public ViewAttachment forwardInfo;

    public TextView readCountText;

    // 评论
    public View commentLayout;

    public TextView commentNameText, commentText, commentTimeText;

    /**
     * Package-private so the listener classes in this package can read it. While it is null, taps
     * on the action areas do nothing.
     */
    ContentItemListener itemListener;

    /**
     * Holds the entry last passed to setDynamicDataInfo and is null until the first bind. Most
     * listeners read it when tapped rather than at bind time.
     */
    DynamicDataInfo dynamicData;

    private ContactManager contactManager;

    private StatisUserDataView flowerView;

    // 是否在分组下进入笔记本
    private boolean fromNoteBook = false;

    private Handler handler = new Handler();

    public GroupDynamicItemView(Context context) {
        super(context);
        initViews(context);
    }

    public GroupDynamicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Called from both constructors. It inflates item_group_dynamic into this layout itself, so
     * the found views are children of this row, then looks up each child and attaches the tap
     * listeners.
     */
    private void initViews(Context context) {
        this.context = context;
        contactManager = new ContactManager(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.item_group_dynamic, this);
        avatarView = (GroupAvatar) findViewById(R.id.ga_avatar);
        attentionIcon = (ImageView) findViewById(R.id.ivAttention);
        iconText = (TextView) findViewById(R.id.iv_icon);
        delIcon = (ImageView) findViewById(R.id.ivDel);
        addFriendText = (TextView) findViewById(R.id.tvAddFriend);
        creatorText = (TextView) findViewById(R.id.tv_creator);
        updateTimeText = (TextView) findViewById(R.id.tv_time);
        noteTitleText = (TextView) findViewById(R.id.tv_note_title);
        noteContentText = (TextView) findViewById(R.id.tv_note_content);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        praiseIcon = (ImageView) findViewById(R.id.ivPraise);
        praiseCountText = (TextView) findViewById(R.id.tvPraise);
        replyText = (TextView) findViewById(R.id.tvReply);
        notebookText = (TextView) findViewById(R.id.tv_notebook);
        imagesLayout = (ShareNoteItemImageLayout) findViewById(R.id.vg_images);
        forwardInfo = (ViewAttachment) ViewUtils.findView(this, R.id.view_forward_info);
        readCountText = (TextView) findViewById(R.id.tv_read_count);
        praiseLayout = (ViewGroup) findViewById(R.id.rlPraise);
        replyLayout = (ViewGroup) findViewById(R.id.rlReply);
        commentLayout = findViewById(R.id.llComment);
        commentNameText = (TextView) findViewById(R.id.tvCommentName);
        commentText = (TextView) findViewById(R.id.tvComment);
        commentTimeText = (TextView) findViewById(R.id.tvCommentTime);
        flowerView = (StatisUserDataView) findViewById(R.id.userFlower);
        gapView = findViewById(R.id.vGap);
        // Must run after the lookups above, because it calls setOnClickListener on the views they
        // found.
        setClickListeners();
    }

    /**
     * Listeners are attached once per row. Each one reads itemListener and dynamicData when
     * tapped, so rebinding needs no new listeners. The reply area and the last-reply box both
     * report onReplyClick.
     */
    private void setClickListeners() {
        praiseLayout.setOnClickListener(new PraiseClickListener(this));
    	replyLayout.setOnClickListener(new ReplyClickListener(this));
    	commentLayout.setOnClickListener(new CommentClickListener(this));

        addFriendText.setOnClickListener(new AddFriendClickListener(this));
    	deleteText.setOnClickListener(new DeleteClickListener(this));
        delIcon.setOnClickListener(new RemoveClickListener(this));
    }

    /**
     * Recommended entries (isRecom == 1) show the type icon and the add-friend text. Other entries
     * hide the icon, show the notebook label, and hide add-friend when the creator is already a
     * contact.
     */
    public void setDynamicDataInfo(DynamicDataInfo dynamicData) {
        this.dynamicData = dynamicData;
        int type = dynamicData.getType();
        int isRecom = dynamicData.getIsRecom();
        // 动态图标
        attentionIcon.setVisibility(View.GONE);
        // Resets to the recommended layout first so the branch below only has to hide things. For
        // example, a row rebound from an unrecommended friend's entry to a recommended one shows
        // add-friend again.
        iconText.setVisibility(View.VISIBLE);
        addFriendText.setVisibility(View.VISIBLE);
        boolean isFriend = false;
        if (isRecom != 1) {
            // 如果不是推荐小组的不显示
            iconText.setVisibility(View.GONE);
            notebookText.setVisibility(View.VISIBLE);
            // isFriend stays false for recommended entries, so their flower view is bound with 0.
            isFriend = contactManager.isFriend(dynamicData.getCreateId());
            if (isFriend) {
                addFriendText.setVisibility(View.GONE);
            }
        }
        // 笔记
        if (type == 1) {
            bindTopic(dynamicData.getTopic(), dynamicData.getCircle(), isFriend);
        }
        // 添加点击监听器
        if (!fromNoteBook) {
            // Unlike the constructor's listeners, this one captures the entry at bind time. When
            // fromNoteBook is true, no listener is set here.
            notebookText.setOnClickListener(new NotebookClickListener(this, dynamicData));
        }
    }

    /**
     * 创建笔记布局
     */
    private void bindTopic(final Topic4Newest topic, final Group4Newest group, boolean isFriend) {
    	// Fills the note body from the topic. group may be null, in which case the avatar gets an
    	// empty image list. isFriend is only passed on to the flower view.
    	List<TopicImage> topicImgs = topic.getContent_imgs();
    	List<Attachment> attachments = topic.getAttachment();
    	// Line limits depend on the media. With content images, the images layout is shown and
    	// title and text get 3 lines each. With only attachments, images are hidden and the limits
    	// stay 3 and 3. With neither, the text may run to 5 lines.
    	if (null != topicImgs && !topicImgs.isEmpty()) {
    		imagesLayout.setVisibility(View.VISIBLE);
    		imagesLayout.setTopicImageList(topicImgs);
            noteTitleText.setMaxLines(3);
            noteContentText.setMaxLines(3);
    	} else if (null != attachments && !attachments.isEmpty()) {
    		imagesLayout.setVisibility(View.GONE);
            noteTitleText.setMaxLines(3);
            noteContentText.setMaxLines(3);
    	} else {
    		imagesLayout.setVisibility(View.GONE);
            noteTitleText.setMaxLines(3);
            noteContentText.setMaxLines(5);
    	}
        if (("" + topic.getCreaterId()).equals(LoginManager.getInstance(getContext()).getUid())) {
        	deleteText.setVisibility(View.GONE);
        } else {
        	deleteText.setVisibility(View.GONE);
        }
        creatorText.setText(topic.getCreaterName());
        notebookText.setText(group == null ? "" : group.getName());
        // A new listener is created per bind, because it captures this topic rather than reading
        // dynamicData.
        creatorText.setOnClickListener(new CreatorClickListener(this, topic));

        // 更新时间
        updateTimeText.setText(DateFormatter.format(topic.getUpdate_time()));
        // 点击小组图标
        avatarView.setOnClickListener(new AvatarClickListener(this));

        // The flower view is shown only when the topic carries flower data. It gets a UserInfo
        // built from the creator's id as text, the flower puid and the creator's name.
        if (topic.getFlowerData() != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setId(topic.getCreaterId() + "");
            userInfo.setPuid(topic.getFlowerData().getPuid());
            userInfo.setRealName(topic.getCreaterName());
            flowerView.bindDataAt(topic.getFlowerData().getCount(), userInfo, isFriend ? 1 : 0);
            flowerView.setVisibility(View.VISIBLE);
        } else {
            flowerView.setVisibility(View.GONE);
        }
        bindAvatar(group);

        String content = topic.getContent();
        String title = topic.getTitle();
        // An empty title or content hides its view. Otherwise the text is set through
        // TextHighlightUtils.
        if (StringUtils.isEmpty(title)) {
            noteTitleText.setVisibility(GONE);
        } else {
            noteTitleText.setVisibility(VISIBLE);
            TextHighlightUtils.setHighlightText(noteTitleText, title);
        }
        if (TextUtils.isEmpty(content)) {
            noteContentText.setVisibility(GONE);
        } else {
            noteContentText.setVisibility(VISIBLE);
            TextHighlightUtils.setHighlightText(noteContentText, content);
        }
        // 转发
        Attachment attachment = null;
        // Only the first attachment is shown as the forwarded item, and it also gets a long-press
        // popup from AttachmentPopupHelper.
        if (null != topic.getAttachment() && !topic.getAttachment().isEmpty()) {
            attachment = topic.getAttachment().get(0);
        }
        if (null != attachment) {
            forwardInfo.setVisibility(View.VISIBLE);
            forwardInfo.bindAttachment(attachment, true);
            AttachmentPopupHelper.setupLongClick(forwardInfo, attachment);
        } else {
            forwardInfo.setVisibility(View.GONE);
        }
        setLastReplyView(topic.getLastReply());// 用户最后回复的信息
        // An isPraise of 0 shows the not-yet-praised icon; any other value shows the praised one.
        if (topic.getIsPraise() == 0) {
            praiseIcon.setImageResource(R.drawable.ic_do_praise);
        } else {
            praiseIcon.setImageResource(R.drawable.ic_do_praised);
        }
        praiseCountText.setText(topic.getPraise_count() + "");
        replyText.setText(topic.getReply_count() + "");
        notebookText.setCompoundDrawables(null, null, null, null);
        notebookText.setText(topic.getCircleName());

        int readPersonCount = topic.getReadPersonCount();
        // The label is the read string followed directly by the count, e.g. a count of 7 appends
        // "7". The text colour differs between a positive count and zero.
        readCountText.setText(context.getString(R.string.topiclist_code_Read) + readPersonCount);
        if (readPersonCount > 0) {
            readCountText.setTextColor(0xff0099ff);
        } else {
            readCountText.setTextColor(0xff999999);
        }
        // A view that is not clickable does not fire its listener, so this stops a listener from
        // an earlier bind. setOnClickListener below makes the view clickable again when the count
        // is positive.
        readCountText.setClickable(false);
        // The member list opens through the hosting context's startFragment. So the listener is
        // attached only when the context is a FragmentHost and at least one person has read the
        // note.
        if (getContext() instanceof FragmentHost) {
            FragmentHost host = (FragmentHost) getContext();
            if (readPersonCount > 0) {
                readCountText.setOnClickListener(new ReadCountClickListener(this, topic, readPersonCount, host));
            }
        }
    }

    /**
     * 设置最新回复的布局
     */
    private void setLastReplyView(LastReply reply) {
    	// Shows the latest reply as "name:" plus its text and a relative time, or hides the box
    	// when there is no reply. Blank content is shown as the [图片] placeholder.
    	if (null != reply) {
    		commentLayout.setVisibility(View.VISIBLE);
            commentNameText.setText(reply.getName() + ":");
            if (StringUtils.isBlank(reply.getContent())) {
                commentText.setText("[图片]");
            } else {
                commentText.setText(reply.getContent());
            }
            commentTimeText.setText(DateFormatter.formatRelative(reply.getTime(), getContext()));
    	} else {
    		commentLayout.setVisibility(View.GONE);
    	}
    }

    /**
     * A null group sets an empty image list so the previous entry's avatar is not left showing.
     * Otherwise the logo's getLitimg value is used in preference to the group's photo list.
     */
    private void bindAvatar(Group4Newest group) {
        if (group == null) {
            avatarView.setImage(new ArrayList<String>());
            return;
        }
        if (group.getLogo_img() != null) {
            avatarView.setImage(group.getLogo_img().getLitimg());
        } else {
            avatarView.setImage(group.getPhotoList());
        }
    }

    /**
     * Takes effect for taps after this call, because the listeners read the field when tapped.
     * Passing null disables them.
     */
    public void setContentItemListener(ContentItemListener listener) {
        itemListener = listener;
    }

    /**
     * Must be set before setDynamicDataInfo to keep the notebook label from getting a listener on
     * that bind.
     */
    public void setFromNoteBook(boolean fromNoteBook) {
        this.fromNoteBook = fromNoteBook;
    }
}

/*
 * Shows one note's main post: author avatar, name and publish time, title, text content,
 * attachments, edit reminder, read count, praise and reward rows. init inflates the body layout
 * into this view, looks up its children and attaches click handlers; most handlers are small
 * package classes that read this view's package fields and forward events to the NoteBodyListener.
 * setData then fills the views from a NoteInfo, and setFrom must be called first for source type 6
 * to hide the praise row. showTitleMenu and showContentMenu open a copy popup, the content one
 * also offering report, and their dismiss listeners restore white backgrounds.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.OperationAuth;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.AttachmentPopupHelper;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItems;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.AttachmentItemView;
import com.elnoren.mobile.shuxiangjinghu.support.MessageTextLoader;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.util.ViewUtils;
import com.fanzhou.AppConfig;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoteBodyView extends RelativeLayout implements View.OnClickListener {
    // 图片加载
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    // 图片加载图片大小
    private ImageSize imageSize;
    // 图片加载配置信息
    private DisplayOptions displayOptions;
    // 内容项监听
    ContentItemListener contentItemListener;
    /**
     * 主题内容的监听接口
     */
    protected NoteBodyListener noteBodyListener;
    /**
     * Root inflated from view_note_body; init adds it to this layout before any child lookup, so
     * children can be found from either this view or the root.
     */
    private View bodyView;
    /**
     * 作者头像
     */
    CircleImageView avatarView;
    /**
     * 作者姓名
     */
    private TextView authorView;
    /**
     * 作者等级
     */
    private TextView levelView;
    /**
     * 发表时间
     */
    private TextView publishTimeView;
    /**
     * 已阅读人数
     */
    public TextView readCountView;
    /**
     * 删除笔记
     */
    public TextView deleteView;
    /**
     * 编辑笔记
     */
    public TextView editView;
    /**
     * 主题标题
     */
    TextView titleView;
    /**
     * 附件容器
     */
    private ViewGroup attachmentContainer;
    /**
     * 主题文字内容summary
     */
    public ContentView contentView;
    /**
     * 编辑提醒视图
     */
    private TextView topicEditTipView;
    /**
     * 赞列表布局
     */
    private RelativeLayout praiseUserLayout;
    /**
     * 赞文字
     */
    private TextView praiseUserView;
    /**
     * 回复排序
     */
    private Button replyOrderButton;
    /**
     * 加载全部
     */
    private View loadAllView;
    /**
     * 打赏
     */
    private Button rewardButton;
    /**
     * 打赏标签
     */
    private TextView rewardTagView;

    private LayoutInflater inflater;

    /**
     * Context given at construction; setData only attaches the read-count click when it is a
     * FragmentHost, and the praise and read-count listeners build their intents from it.
     */
    Context context;

    /**
     * Note last passed to setData, possibly null; both menus refuse to open while it is null, and
     * the report and read-count listeners read it at click time.
     */
    NoteInfo noteInfo;
    /**
     * 操作权限信息
     */
    private OperationAuth operationAuth;

    /**
     * 当前用户
     */
    private UserInfo currentUser;

    /**
     * 是否可编辑
     */
    private boolean editable = false;

    /**
     * 笔记
     */
    private Note note;

    /**
     * Local note store; setData looks up the note by cid here to decide whether delete and edit
     * are offered.
     */
    private NoteDao noteManager;

    /**
     * Raised by TitleLinkListener when MessageTextLoader reports the title text; onClick then
     * drops one title click and clears it.
     */
    boolean titleLinked = false;

    public NoteBodyView(Context context) {
        super(context);

        init(context);
    }

    public NoteBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);

    }

    public NoteBodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        noteManager = NoteDao.getInstance(context);
        currentUser = LoginManager.getInstance(context).getCurrentUser();
        this.context = context;
        inflater = LayoutInflater.from(context);

        bodyView = inflater.inflate(R.layout.view_note_body, null);

        // The root was inflated with a null parent, so its own layout params are not applied;
        // these give it full width and content height.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // This must happen before bindViews, because the read-count and attachment lookups search
        // from this view rather than from the inflated root.
        addView(bodyView, lp);
        // 加载图片的大小
        int avatarWidth = this.context.getResources().getInteger(R.integer.avatar_width);
        int avatarHeight = this.context.getResources().getInteger(R.integer.avatar_height);
        // Avatars are decoded at the size given by the avatar_width and avatar_height integer
        // resources.
        imageSize = new ImageSize(avatarWidth, avatarHeight);
        // 加载设置
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and drops alpha, half the memory of ARGB_8888;
        // avatars are then cached in memory only, not on disk.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .decodingOptions(opts)
                .build();
        bindViews(bodyView);
        this.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutRemover(this));
    }

    private void bindViews(View view) {
        avatarView = (CircleImageView) view.findViewById(R.id.ivAvatar);
        authorView = (TextView) view.findViewById(R.id.tvAuthor);
        levelView = (TextView) view.findViewById(R.id.tvLevel);
        publishTimeView = (TextView) view.findViewById(R.id.tvPublishTime);
        // Looked up from this view, not the root; this works because init adds the root before
        // calling bindViews.
        readCountView = (TextView) findViewById(R.id.tv_read_count);
        deleteView = (TextView) view.findViewById(R.id.tv_delete);
        editView = (TextView) view.findViewById(R.id.tv_edit);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        attachmentContainer = (ViewGroup) ViewUtils.findView(this, R.id.view_attachments);
        contentView = (ContentView) view.findViewById(R.id.vContent);
        // 编辑提醒视图
        topicEditTipView = (TextView) view.findViewById(R.id.TvTopicEditTip);
        topicEditTipView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
        // 赞
        praiseUserLayout = (RelativeLayout) view.findViewById(R.id.rlPraiseUser);
        praiseUserView = (TextView) view.findViewById(R.id.tvPraiseUser);
        // 回复排序
        replyOrderButton = (Button) view.findViewById(R.id.btnReplyOrder);
        loadAllView = view.findViewById(R.id.viewLoadAll);
        rewardButton = view.findViewById(R.id.btnReward);
        // 打赏标记
        rewardTagView = view.findViewById(R.id.tvRewardTag);

        // With rewards disabled in AppConfig the button is GONE, so it takes no space and cannot
        // be tapped.
        if (!AppConfig.rewardEnabled) {
            rewardButton.setVisibility(GONE);
        }

        bindListeners();
    }

    /**
     * Title and content taps go to this view's own onClick, which routes by id; every other
     * control gets a dedicated listener object holding a reference back to this view.
     */
    private void bindListeners() {
        deleteView.setOnClickListener(new DeleteClickListener2(this));
        editView.setOnClickListener(new EditClickListener(this));
        titleView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        contentView.setContentItemListener(new ContentItemClickListener(this));
        titleView.setOnLongClickListener(new TitleLongClickListener(this));
        contentView.setOnLongClickListener(new ContentLongClickListener(this));
        replyOrderButton.setOnClickListener(new ReplyOrderClickListener(this));
        loadAllView.setOnClickListener(new LoadAllClickListener(this));
        rewardButton.setOnClickListener(new RewardClickListener(this));
    }

    /**
     * Source type set by setFrom, 0 until then; ExtraKeys.SOURCE_TYPE_6 hides both the reply order
     * button and the praise row.
     */
    private int from;

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * 设置回复排序
     *
     * @param order
     */
    public void setReplyOrder(int order) {
        // 0 shows the ascending icon; any other value, negative included, shows the descending
        // one.
        if (order == 0) {
            replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_asc), null, null, null);
        } else {
            replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_desc), null, null, null);
        }
    }

    /**
     * 设置回复排序是否可见
     *
     * @param visible
     */
    public void setReplyOrderVisible(boolean visible) {
        // Source type 6 overrides the argument: the button stays hidden even when visible is true.
        if (from == ExtraKeys.SOURCE_TYPE_6) {
            replyOrderButton.setVisibility(View.GONE);
        } else {
            replyOrderButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置是否可以反转回复排序
     *
     * @param enable
     */
    public void setReplyOrderEnable(boolean enable) {
        replyOrderButton.setEnabled(enable);
    }

    public void setContentItemListener(ContentItemListener listener) {
        contentItemListener = listener;
    }

    /**
     * Content menu flow: notify onBodyClick, grey the content, build a popup with Copy and Report,
     * then place it above the content. The body click is sent even when the method returns early
     * for a missing note or empty plain text.
     */
    final void showContentMenu() {
        if (noteBodyListener != null) {
            noteBodyListener.onBodyClick();
        }

        if (noteInfo == null || StringUtils.isEmpty(contentView.getContentItems().getTxtContentText())) {
            return;
        }

        // The grey stays until ContentMenuDismissListener paints it white on dismiss.
        contentView.setBackgroundColor(0xff999999);

        View popview = inflater.inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) popview.findViewById(R.id.llItems);
        // The last argument makes the popup focusable; together with the non-null background and
        // outside touchable, a touch outside closes it and fires the dismiss listener.
        final PopupWindow popp = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popp.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        popp.setOutsideTouchable(true);
        popp.setOnDismissListener(new ContentMenuDismissListener(this));

        Button btn = (Button) popview.findViewById(R.id.btn);
        btn.setText("复制");
        btn.setOnClickListener(new ContentCopyClickListener(this, popp));

        // The Report entry comes from a separate item layout appended to the container of the base
        // toolbar, which already holds the Copy button.
        View toolIv = inflater.inflate(R.layout.pw_toolbar_item, null);
        Button btn1 = (Button) toolIv.findViewById(R.id.btn1);
        btn1.setText(context.getString(R.string.topic_Report));
        btn1.setOnClickListener(new ReportClickListener(this, popp));

        llItems.addView(toolIv);

        // Measuring with UNSPECIFIED specs gives the popup's natural height before it is shown,
        // which the placement below needs.
        popview.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = popview.getMeasuredWidth();
        int height = popview.getMeasuredHeight();

        Rect r = new Rect();
        // If the content is hidden, r stays all zero, so y becomes minus the popup height and is
        // then raised to the floor.
        if (contentView.getVisibility() == VISIBLE) {
            contentView.getGlobalVisibleRect(r);
        }


        // Example: content top at 400px and popup height 120px gives y = 280; a top of 100px gives
        // -20, which is raised to the 30dp floor so the popup stays at least that far from the
        // top.
        int y = r.top - height;
        int min = DensityUtil.dip2px(getContext(), 30);

        if (y < min) {
            y = min;
        }

        // Shown on this view's window at x 0 and the computed y, then handed to the shared
        // PopupManager.
        popp.showAtLocation(this, 48, 0, y);

        PopupManager.getInstance().addPopup(popp);
    }

    /**
     * Same flow as showContentMenu, applied to the title: the popup offers only Copy and opens
     * only when the displayed title text is not empty.
     */
    final void showTitleMenu() {
        if (noteBodyListener != null) {
            noteBodyListener.onBodyClick();
        }

        if (noteInfo == null || StringUtils.isEmpty(titleView.getText().toString())) {
            return;
        }

        titleView.setBackgroundColor(Color.parseColor("#FF999999"));

        View popview = inflater.inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) popview.findViewById(R.id.llItems);
        final PopupWindow popp = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popp.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        popp.setOutsideTouchable(true);
        popp.setOnDismissListener(new TitleMenuDismissListener(this));

        Button btn = (Button) popview.findViewById(R.id.btn);
        btn.setText("复制");
        btn.setOnClickListener(new TitleCopyClickListener(this, popp));

        popview.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int width = popview.getMeasuredWidth();
        int height = popview.getMeasuredHeight();

        Rect r = new Rect();
        if (titleView.getVisibility() == VISIBLE) {
            titleView.getGlobalVisibleRect(r);
        }

        // Same placement rule as the content menu: the title's top minus the popup height, floored
        // at 30dp.
        int y = r.top - height;
        int min = DensityUtil.dip2px(getContext(), 30);

        if (y < min) {
            y = min;
        }

        popp.showAtLocation(this, 48, 0, y);

        PopupManager.getInstance().addPopup(popp);
    }

    /**
     * toString drops any spans, so only the title's characters are copied; an empty title puts an
     * empty string on the clipboard rather than leaving it unchanged.
     */
    final void copyTitle() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String txt = titleView.getText().toString();
        cm.setText(StringUtils.isEmpty(txt) ? "" : txt);
    }

    /**
     * Copies the plain text reported by ContentItems, the same text whose emptiness decides
     * whether the content menu opens.
     */
    final void copyContent() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String txt = contentView.getContentItems().getTxtContentText();
        cm.setText(StringUtils.isEmpty(txt) ? "" : txt);
    }

    /**
     * 设置笔记数据
     *
     * @param noteInfo
     */
    public void setData(NoteInfo noteInfo) {
        // The note is stored before the null check, so a null argument clears noteInfo for the
        // menus and listeners while every view keeps its previous content.
        this.noteInfo = noteInfo;

        if (noteInfo == null) {
            return;
        }

        ContentItems contentItems = new ContentItems(getContext());
        contentItems.setContentText(noteInfo.getContent());

        praiseUserLayout.setOnClickListener(new NoteDetailClickListener(this, noteInfo));

        // Avatar flow: show the default head, then decode the cached file for this URL if it
        // exists; when it does not, or when that decode yields no bitmap, loadAvatar fetches the
        // URL. An empty photo leaves the avatar view untouched.
        if (!StringUtils.isEmpty(noteInfo.getPhoto())) {
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
            String photoUrl = noteInfo.getPhoto();
            String photoPath = CacheUtils.getCachePath(photoUrl);
            File file = new File(photoPath);
            if (file.exists()) {
                String imageUri = Uri.fromFile(file).toString();
                imageLoader.displayImage(imageUri, imageSize, displayOptions, new AvatarLoadListener(this, photoUrl, photoPath), null);
            } else {
                loadAvatar(avatarView, photoUrl, photoPath);
            }
        }

        avatarView.setOnClickListener(new AvatarClickListener(this));

        authorView.setText(noteInfo.getCreaterName());
        authorView.setOnClickListener(new AuthorClickListener(this));

        publishTimeView.setText(formatDateTime(noteInfo.getCreateTime()));


        // LinkMovementMethod lets clickable spans that MessageTextLoader may put into the title
        // respond to taps.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());

        MessageTextLoader.load(getContext(), titleView, noteInfo.getTitle(), new TitleLinkListener(this));
        // 设置已阅读
        readCountView.setText(this.context.getString(R.string.topiclist_code_Read) + noteInfo.getReadPersonCount());

        // Blue marks a count that can be opened; a count of zero is grey and gets no click
        // listener below.
        if (noteInfo.getReadPersonCount() > 0) {
            readCountView.setTextColor(0xFF0099FF);
        } else {
            readCountView.setTextColor(Color.parseColor("#999999"));
        }

        // The read-user list opens only from a FragmentHost context and only for a positive count.
        if (this.context instanceof FragmentHost) {
            final FragmentHost activity = (FragmentHost) this.context;
            if (noteInfo.getReadPersonCount() > 0) {
                readCountView.setOnClickListener(new ReadCountClickListener2(this, activity));
            }
        }

        contentView.setContentItems(contentItems);

        // 绑定附件
        bindAttachments();

        if (StringUtils.isEmpty(this.noteInfo.getUpdateText())) {
            topicEditTipView.setVisibility(View.GONE);
        } else {
            // 设置编辑提醒
            topicEditTipView.setText(this.noteInfo.getUpdateText());
            topicEditTipView.setVisibility(View.VISIBLE);
        }

        // 设置赞列表和赞按钮
        if (from == ExtraKeys.SOURCE_TYPE_6) {
            // Source type 6 hides the praise row outright, which is why setFrom has to come before
            // setData.
            praiseUserLayout.setVisibility(View.GONE);
        } else {
            setPraiseUsers(noteInfo);
        }

        ApiUrls.prepare(getContext());
        // editable is only switched on here, for a note found in the local store by cid whose edit
        // status is not 2; delete and edit then become visible, and title and content taps start
        // reporting onTextClick.
        note = noteManager.getNote(this.noteInfo.getCid());
        if (note != null && note.getEditStatus() != 2) {
            editable = true;
        }
        if (editable) {
            deleteView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.VISIBLE);
        }
        ApiUrls.prepare(context);
    }

    private void bindAttachments() {
        // A null list keeps whatever attachment views the container already holds; an empty list
        // clears it. Each attachment gets its own item view, in list order.
        List<Attachment> attachments = noteInfo.getAttachment();
        if (attachments != null) {
            attachmentContainer.removeAllViews();
            for (Attachment attachment : attachments) {
                AttachmentItemView itemView = createAttachmentView(attachment);
                attachmentContainer.addView(itemView);
            }
        }
    }

    private AttachmentItemView createAttachmentView(Attachment attachment) {
        // Items here appear as already available: progress and retry are hidden, the size is
        // shown, and the attachment view's long press is set up by AttachmentPopupHelper.
        AttachmentItemView itemView = new AttachmentItemView(context);
        itemView.progressView.setVisibility(GONE);
        itemView.sizeView.setVisibility(VISIBLE);
        itemView.setAttachment(attachment, true);
        itemView.retryView.setVisibility(GONE);
        AttachmentPopupHelper.setupLongClick(itemView.attachmentView, attachment);
        return itemView;
    }

    public void showRewardTag(String rewardList, int count) {
        // Only a count of exactly zero hides the tag; any other value, negative included, shows
        // it.
        if (count == 0) {
            rewardTagView.setVisibility(GONE);
        } else {
            // rewardList must not be null, because its length sets the span start. Example:
            // rewardList "A、B" has length 3, so the RewardSpan covers index 3 to the end, only the
            // appended count text.
            String str = rewardList + String.format(getContext().getString(R.string.how_user_reward), count);
            RewardSpan span = new RewardSpan(this, count);
            // TextView显示Span
            SpannableString spStr = new SpannableString(str);
            spStr.setSpan(span, rewardList.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rewardTagView.setText(spStr);
            rewardTagView.setMovementMethod(LinkMovementMethod.getInstance());
            rewardTagView.setVisibility(VISIBLE);
        }
    }

    private void notifyTextClick(int position) {
        if (noteBodyListener != null) {
            noteBodyListener.onTextClick(position);
        }
    }

    /**
     * Editable notes report the tapped position through onTextClick; others only report
     * onBodyClick. onClick passes -2 for the title and -1 for the content.
     */
    public void handleTextClick(int position) {
        if (editable) {
            notifyTextClick(position);
        } else {
            if (noteBodyListener != null) {
                noteBodyListener.onBodyClick();
            }
        }
    }

    /**
     * 赞列表和赞按钮
     */
    public void setPraiseUsers(NoteInfo noteInfo) {
        // Builds at most three names followed by a praise phrase. Trace with users A, B, C, D: i=0
        // and i=1 append a name plus "、", i=2 appends "C" alone, i=3 breaks, giving "A、B、C". With
        // two users A, B the last gets no separator, giving "A、B". Null names are skipped.
        List<PraiseUser> likeUsers = noteInfo.getPraise_users();
        // A null or empty list blanks the text but leaves the row's visibility as it was.
        if (likeUsers == null || likeUsers.isEmpty()) {
            praiseUserView.setText("");
        } else {
            String names = "";
            for (int i = 0; i < likeUsers.size(); i++) {
                if (i < 3) {
                    String userName = likeUsers.get(i).getUname();
                    if (userName != null) {
                        if (i < 2 && i < likeUsers.size() - 1) {
                            names = names + userName + "、";
                        } else {
                            names = names + userName;
                        }
                    }
                } else {
                    break;
                }
            }
            names = names + " ";

            SpannableString sps;
            // The phrase uses getPraise_count, not the list size: 3 or fewer gets the short
            // like-this string; more, for example 12, gets the and string, then 12, then the
            // people-like-this string.
            if (noteInfo.getPraise_count() <= 3) {
                sps = new SpannableString(names + context.getString(R.string.pcenter_contents_likethis));
            } else {
                sps = new SpannableString(names + context.getString(R.string.pcenter_contents_and)
                        + noteInfo.getPraise_count() + context.getString(R.string.pcenter_contents_peoplelikethis));
            }

            // names.length() includes the trailing space, so the names and that space are grey and
            // the phrase after them is blue.
            sps.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), 0, names.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sps.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), names.length(), sps.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            praiseUserView.setText(sps);
            praiseUserLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置赞布局的相关状态
     *
     * @param state
     */
    public void setPraisePanelVisiable(int state) {
        // Expects a View visibility constant such as VISIBLE or GONE, passed straight to the
        // praise row.
        praiseUserLayout.setVisibility(state);
    }

    public void setPraiseState(int state) {
        // 该方法不做处理
    }

    /**
     * 格式化时间
     *
     * @param createTime
     */
    private String formatRelativeTime(long createTime) {
        String date = null;

        // Buckets by elapsed milliseconds: up to one minute gives 刚刚, under an hour whole minutes,
        // under a day whole hours, otherwise a date. Example: 150000 ms gives 2分钟前, since the
        // division truncates. A future creation time gives a negative interval and also lands in
        // the first bucket.
        long interval = System.currentTimeMillis() - createTime;
        if (interval <= 60000L) {
            date = "刚刚";
        } else if (interval < 3600000L) {
            interval /= 60000L;
            date = String.valueOf(interval) + "分钟前";
        } else if (interval < 86400000L) {
            interval /= 3600000L;
            date = String.valueOf(interval) + "小时前";
        } else {
            // Same year check as formatDateTime: a date in the current year drops the year
            // (MM-dd), any other year keeps it.
            String currentYear = new SimpleDateFormat("yyyy").format(new Date()).toString();
            String createYear = new SimpleDateFormat("yyyy").format(new Date(createTime)).toString();
            if (currentYear.equals(createYear)) {
                date = new SimpleDateFormat("MM-dd").format(new Date(createTime)).toString();
            } else {
                date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(createTime)).toString();
            }
        }
        return date;
    }

    final void loadAvatar(ImageView view, String photoUrl, String photoPath) {
        // Fetches the avatar from its URL with the shared size and options; the callback receives
        // the target view and the cache path. AvatarLoadListener comes back here when the cached
        // file decodes to null.
        imageLoader.displayImage(photoUrl, imageSize, displayOptions, new AvatarLoadCallback(this, view, photoPath), null);
    }

    /**
     * 格式化时间
     *
     * @param createTime
     */
    private String formatDateTime(long createTime) {
        String date = null;

        // Years are compared as formatted strings in the default time zone; the same year gives
        // MM-dd HH:mm, any other year yyyy-MM-dd HH:mm.
        String currentYear = new SimpleDateFormat("yyyy").format(new Date()).toString();
        String createYear = new SimpleDateFormat("yyyy").format(new Date(createTime)).toString();
        if (currentYear.equals(createYear)) {
            date = new SimpleDateFormat("MM-dd HH:mm").format(new Date(createTime)).toString();
        } else {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(createTime)).toString();
        }

        return date;
    }

    @Override
    public void onClick(View v) {
        // When editable, onBodyClick follows onTextClick, so an editable note reports both
        // callbacks and a read-only one reports onBodyClick once.
        switch (v.getId()) {
            case R.id.tvTitle:
                // A raised titleLinked swallows this one title click and is cleared, so the next
                // title click is handled normally.
                if (titleLinked) {
                    titleLinked = false;
                } else {
                    handleTextClick(-2);
                    if (editable && noteBodyListener != null) {
                        noteBodyListener.onBodyClick();
                    }
                }
                break;
            case R.id.vContent:
                handleTextClick(-1);
                if (editable && noteBodyListener != null) {
                    noteBodyListener.onBodyClick();
                }
                break;
        }
    }

    public void setLoadAllVisibility(int visibility) {
        if (loadAllView != null) {
            loadAllView.setVisibility(visibility);
        }
    }

    /**
     * Callbacks to the hosting screen. onBodyClick is the most widely sent: avatar taps, both
     * menus and title or content taps all send it, alongside their more specific callbacks.
     */
    public interface NoteBodyListener {

        /**
         * 文本点击
         */
        void onTextClick(int position);

        /**
         * 举报
         */
        void onReport(NoteInfo noteInfo);

        /**
         * 主题删除
         */
        void onDeleteClick();

        /**
         * 作者（头像或姓名）点击
         */
        void onAuthorClick();

        /**
         * 回复排序按钮被点击
         */
        void onReplyOrderClick();

        /**
         * 主贴正文被点击
         */
        void onBodyClick();

        /**
         * 加载全部
         */
        void onLoadAllClick();

        /**
         * 编辑
         */
        void onEditClick();

        /**
         * 打赏者列表（打赏标记被点击）
         */
        void onRewardClick(int rewardTotalCount);

        /**
         * 打赏按钮被点击
         */
        void onRewardButtonClick();
    }

    /**
     * Null is accepted; every notification in this view and in the author, avatar, delete and
     * report listeners checks for null first.
     */
    public void setNoteBodyListener(NoteBodyListener listener) {
        this.noteBodyListener = listener;
    }

}

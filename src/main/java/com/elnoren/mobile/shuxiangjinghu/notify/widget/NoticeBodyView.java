/*
 * Renders one notice inside a host screen: the title, the content with links and spans, sender and
 * time, reader counts, an image strip, attachments and the praise line. initView inflates the
 * layout and binds the child views; setData then fills them from a NoticeInfo and may be called
 * again to refresh them. Small package-private listener classes hold a reference to this view and
 * call back into its package-private fields and methods. Those fields and methods show the copy
 * and recall popups, open viewers and profiles, and report events to a NoticeBodyListener. Call
 * setClazzId before setData so that attachments can receive the class id.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.chat.AttCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.util.TimeFormatter;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.ui.BaseTopicView;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicImageViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.util.MessageTextLoader;
import com.elnoren.util.ViewUtils;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  通知详情里的内容
 */
public class NoticeBodyView extends BaseTopicView {
    /**
     * Read once in initView. Its id string is compared with the notice creator id to decide
     * whether the edit link and the recall button are shown.
     */
    private UserInfo currentUser;
    private LayoutInflater inflater;
    private View bodyView;
    private Handler handler;
    private TextView editView;
    private ViewGroup attachmentContainer;

    private int from;
    private View loadAllView;
    private RelativeLayout praiseContainer;
    private TextView praiseUserView;
    private Button replyButton;

    /** Told before a long-press menu of the body opens. */
    public interface PressCallback {
        void onLongPress();
    }

    /**
     * Told before either long-press menu is built; may be null.
     */
    PressCallback pressCallback;
    /**
     * The host's event sink; may be null, and each caller checks it first.
     */
    NoticeBodyListener listener;
    /**
     * Copied into attachments' course info by renderAttachments, so it must be set before setData.
     */
    private String classId;
    private TextView senderNameView;
    private TextView senderTimeView;
    private TextView readerCountView;
    private View readerCountContainer;
    private TextView readerNamesView;
    /**
     * Package-private so that helper listeners such as DismissResetListener can change its
     * background.
     */
    TextView contentView;
    private LinearLayout imageContainer;
    TextView titleView;
    /**
     * Replaced by a new list on each renderImages call; index i matches the i-th image view in
     * imageContainer.
     */
    ArrayList<String> imageUrls;
    private ImageSize imageSize;
    private DisplayOptions displayOptions;
    NoticeInfo noticeInfo;
    /**
     * The height of this view at its first global layout, written by ViewHeightListener.
     */
    int height;

    Context context;
    /**
     * Set by ContentTapListener when a span in the content is clicked, and cleared by the next
     * click routed to onClick. This stops a link tap from also triggering editNotice.
     */
    boolean skipNextClick = false;

    public NoticeBodyView(Context context) {
        super(context);
    }

    public NoticeBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeBodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        handler = new Handler();
        currentUser = LoginManager.getInstance(context).getCurrentUser();

        this.context = context;

        inflater = LayoutInflater.from(context);
        // The layout is inflated with a null root, so its own root layout params are dropped.
        // Explicit params are therefore given: full width, and height that wraps the content.
        bodyView = inflater.inflate(R.layout.view_notify_body, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        addView(bodyView, params);

        int w = context.getResources().getInteger(
                R.integer.avatar_width);
        int h = context.getResources().getInteger(
                R.integer.avatar_height);
        imageSize = new ImageSize(w, h);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 decodes each pixel into 2 bytes instead of the 4 used by ARGB_8888. Images are
        // cached in memory only, not on disk.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .decodingOptions(options)
                .build();

        bindViews(bodyView);
        // Records this view's height once, after the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new
                ViewHeightListener(this));

    }

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.tvTitle);
        titleView.setOnClickListener(this);
        titleView.setOnLongClickListener(new TitleLongClickListener(this));
        // Web URLs and email addresses in the title become links. LinkMovementMethod makes them
        // respond to taps.
        titleView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView = (TextView) v.findViewById(R.id.tvContent);
        contentView.setOnClickListener(this);
        senderNameView = (TextView) v.findViewById(R.id.tv_sender_name);
        senderTimeView = (TextView) v.findViewById(R.id.tv_sender_time);
        readerCountContainer = v.findViewById(R.id.vg_reader_count);
        readerCountView = (TextView) v.findViewById(R.id.tv_reader_count);
        readerNamesView = (TextView) v.findViewById(R.id.tv_reader_names);
        editView = (TextView) v.findViewById(R.id.tv_edit);

        attachmentContainer = (ViewGroup) ViewUtils.findView(this,
                R.id.view_attachments);

        editView.setOnClickListener(this);


        imageContainer = (LinearLayout) v.findViewById(R.id.llImage);
        // The image strip and the content share the same notice menu on long press.
        imageContainer.setOnLongClickListener(new ImageLongClickListener(this));
        praiseContainer = (RelativeLayout) v.findViewById(R.id.rlPraiseUser);
        praiseUserView = (TextView) v.findViewById(R.id.tvPraiseUser);
        contentView.setOnLongClickListener(new ContentLongClickListener(this));
        // A tap on the reader count area goes through onClick to listener.showReaders.
        readerCountContainer.setOnClickListener(this);

        replyButton = (Button) v.findViewById(R.id.btnReplyOrder);
        replyButton.setOnClickListener(new ReplyClickListener(this));

        loadAllView = v.findViewById(R.id.viewLoadAll);
        loadAllView.setOnClickListener(new LoadAllClickListener(this));
    }

    /**
     * 控制一栏的显示状态
     *
     * @param visibility
     */
    @Override
    public void setLoadAllVisibility(int visibility) {
        // loadAllView stays null until bindViews has run in initView.
        if (loadAllView != null) {
            loadAllView.setVisibility(visibility);
        }
    }

    public void setPressCallback(PressCallback pressCallback) {
        this.pressCallback = pressCallback;
    }

    /** 0 shows the ascending icon on the reply order button, any other value the descending one. */
    public void setReplyOrder(int order) {
        replyButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(order == 0
                ? R.drawable.ic_topic_reply_order_asc : R.drawable.ic_topic_reply_order_desc), null, null, null);
    }

    /** Takes a View visibility constant. */
    public void setReplyOrderVisiable(int visibility) {
        replyButton.setVisibility(visibility);
    }

    public void setReplyOrderEnable(boolean enable) {
        replyButton.setEnabled(enable);
    }

    /** Takes a View visibility constant. */
    public void setPraisePanelVisiable(int visibility) {
        praiseContainer.setVisibility(visibility);
    }

    /**
     * 呈现消息的menu
     */
    final void showNoticeMenu() {
        // The callback is told even when noticeInfo is null and no menu appears.
        if (pressCallback != null) {
            pressCallback.onLongPress();
        }
        if (noticeInfo != null) {
            // Gray marks the content as selected while the menu is open.
            contentView.setBackgroundColor(Color.parseColor("#FF999999"));
            View vPop = inflater.inflate(R.layout.pw_toolbar_2, null);
            // The popup is focusable. The background drawable together with outside-touchable lets
            // a tap outside the popup dismiss it.
            PopupWindow mPushPopuWin = new PopupWindow(vPop,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPushPopuWin.setBackgroundDrawable(new ColorDrawable(context
                    .getResources().getColor(android.R.color.transparent)));
            mPushPopuWin.setOutsideTouchable(true);
            mPushPopuWin
                    .setOnDismissListener(new MenuDismissListener(this));

            Button btnFirst = (Button) vPop.findViewById(R.id.btn);
            btnFirst.setText("复制");
            btnFirst.setOnClickListener(new MenuCopyClickListener(this, mPushPopuWin));
            // The recall button appears only when three conditions hold: the current user created
            // the notice, its status is not 1, and its source type is below 3000. For example,
            // creator id 42 becomes "42" and is compared with the user's id string.
            if (currentUser.getId().equals("" + noticeInfo.getCreaterId())
                    && (!(noticeInfo.getStatus() == 1))) {
                if (noticeInfo.getSourceType() < 3000) {
                    vPop.findViewById(R.id.deliverline).setVisibility(
                            View.VISIBLE);
                    Button btnSecond = (Button) vPop.findViewById(R.id.btn1);
                    btnSecond.setVisibility(View.VISIBLE);
                    btnSecond.setText("撤回");
                    btnSecond.setOnClickListener(new RevokeClickListener(this, mPushPopuWin));
                }
            }

            // With UNSPECIFIED specs the popup reports its natural size before it is shown; this
            // size is used to place it.
            vPop.measure(
                    View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            int popupWidth = vPop.getMeasuredWidth();
            int popupHeight = vPop.getMeasuredHeight();

            Rect aRect = new Rect();
            // Placement rules: with the content visible, the popup goes above the content's
            // on-screen rect. With only images visible, it drops down from contentView, centred
            // horizontally. For example, screen 1080 and popup 300 give an x offset of 1080/2 -
            // 300/2 = 390, and y is lifted by the popup height. With neither visible, aRect stays
            // empty, so its top is 0.
            if (contentView.getVisibility() == VISIBLE) {
                contentView.getGlobalVisibleRect(aRect);
            } else if (imageContainer.getVisibility() == VISIBLE) {
                mPushPopuWin.showAsDropDown(contentView,
                        DensityUtil.getScreenWidth(context) / 2 - popupWidth / 2,
                        -popupHeight);
                PopupManager.getInstance().register(mPushPopuWin);
                return;
            }
            // Keeps the popup at least 30dp from the top. For example, top 100 with popup height
            // 120 gives -20, which is replaced by 30dp (90px at density 3).
            int y = aRect.top - popupHeight;
            int validY = DensityUtil.dp2px(getContext(), 30.0f);
            y = y >= validY ? y : validY;
            mPushPopuWin.showAtLocation(this, Gravity.TOP, 0, y);
            PopupManager.getInstance().register(mPushPopuWin);
        }

    }

    /**
     * 呈现标题的menu
     */
    final void showTitleMenu() {
        if (pressCallback != null) {
            pressCallback.onLongPress();
        }
        // No menu appears without bound data or when the title text is empty.
        if (noticeInfo != null
                && !StringUtils.isEmpty(titleView.getText().toString())) {
            titleView.setBackgroundColor(Color.parseColor("#FF999999"));
            View vPop = inflater.inflate(R.layout.pw_toolbar_1, null);
            LinearLayout llItems = (LinearLayout) vPop
                    .findViewById(R.id.llItems);

            PopupWindow mPushPopuWin = new PopupWindow(vPop,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPushPopuWin.setBackgroundDrawable(new ColorDrawable(context
                    .getResources().getColor(android.R.color.transparent)));
            mPushPopuWin.setOutsideTouchable(true);
            mPushPopuWin
                    .setOnDismissListener(new DismissResetListener(this));

            Button btnFirst = (Button) vPop.findViewById(R.id.btn);
            btnFirst.setText("复制");
            btnFirst.setOnClickListener(new CopyClickListener(this, mPushPopuWin));


            vPop.measure(
                    View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            int popupWidth = vPop.getMeasuredWidth();
            int popupHeight = vPop.getMeasuredHeight();

            Rect aRect = new Rect();
            // If the title is hidden, aRect.top stays 0 and the 30dp clamp below decides the
            // position.
            if (titleView.getVisibility() == VISIBLE) {
                titleView.getGlobalVisibleRect(aRect);
            }
            int y = aRect.top - popupHeight;
            int validY = DensityUtil.dp2px(getContext(), 30.0f);
            y = y >= validY ? y : validY;
            mPushPopuWin.showAtLocation(this, Gravity.TOP, 0, y);
            PopupManager.getInstance().register(mPushPopuWin);
        }

    }

    /**
     * 执行复制操作
     */
    final void copyTitle() {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        String title = titleView.getText().toString();
        title = StringUtils.isEmpty(title) ? "" : title;
        clipboard.setText(title);
    }

    /**
     * 执行复制操作
     */
    final void copyContent() {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(contentView.getText().toString());
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setClazzId(String classId) {
        this.classId = classId;
    }

    /**
     * A null notice is stored but leaves every view showing its previous values. Both menus then
     * stay closed, because they check noticeInfo.
     */
    public void setData(final NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
        if (noticeInfo != null) {
            if (StringUtils.isEmpty(noticeInfo.getTitle())) {
                // An empty title falls back to the generic notice string, so the title menu never
                // sees empty text here.
                titleView.setText(getResources().getString(R.string.message_notice));
            } else {
                titleView.setText(noticeInfo.getTitle());
            }
            // The edit link is shown only for the creator's own notice with a source type below
            // 3000. The id is compared as a string, e.g. 42 becomes "42".
            if (("" + noticeInfo.getCreaterId()).equals(currentUser.getId())) {
                if (noticeInfo.getSourceType() < 3000) {
                    editView.setVisibility(View.VISIBLE);
                }
            }
            // Status -1 shows only the read count, e.g. "7". Status 0 shows read and total, e.g.
            // "7/20". Any other status leaves the previous text in place.
            if (noticeInfo.getStatus() == -1) {
                readerCountView.setText("" + noticeInfo.getCount_read());
            } else if (noticeInfo.getStatus() == 0) {
                readerCountView.setText(noticeInfo.getCount_read() + "/"
                        + noticeInfo.getCount_all());
            }
            readerNamesView.setText(noticeInfo.getToNameStr());
            senderNameView.setText(noticeInfo.getCreaterName());
            senderNameView.setOnClickListener(new CreatorClickListener(this, noticeInfo));
            senderTimeView.setText(TimeFormatter.formatTime(noticeInfo
                    .getInsertTime()));
            if (StringUtils.isEmpty(noticeInfo.getContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                // 将回车符替换为换行符
                String content = noticeInfo.getContent().replaceAll("\r", "\n");
                // The normalized text is written back to the notice, so a "\r\n" pair becomes
                // "\n\n" there as well.
                noticeInfo.setContent(content);
                SpannableString ss = new SpannableString(content);
                // Only source type 3007 gets the clickable purse link. It is added before loadText
                // so that it is part of the spannable that gets displayed.
                if (noticeInfo.getSourceType() == 3007) {
                    highlightPurseLink(content, ss);
                }
                MessageTextLoader.loadText(getContext(), contentView, ss, new ContentTapListener(this));
                contentView.setVisibility(View.VISIBLE);

            }

            // Images, attachments and praise are refreshed in that order on every setData with a
            // non-null notice.
            renderImages(noticeInfo.getImgs());
            renderAttachments();
            setPraiseUsers(noticeInfo);

        }

    }

    /**
     * 呈现图片
     *
     * @param images
     */
    private void renderImages(List<TopicImage> images) {
        /**
         * 显示图片
         */
        imageUrls = new ArrayList<String>();
        // The strip is cleared and imageUrls rebuilt together, so click positions always match the
        // current images.
        imageContainer.removeAllViews();
        if (images != null && images.size() > 0) {


            for (int i = 0; i < images.size(); i++) {
                TopicImage img = images.get(i);
                View imageView = inflater.inflate(
                        R.layout.topic_image, null);
                imageContainer.addView(imageView);
                ImageView ivImage = (ImageView) imageView
                        .findViewById(R.id.ivImage);
                //动态设置image的宽，高
                if (img.getLitHeight() > 0) {
                    ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                    layoutParams.width = img.getLitWidth();
                    layoutParams.height = img.getLitHeight();
                    ivImage.setLayoutParams(layoutParams);
                }
                // The viewer list takes getImgUrl, while the strip itself displays getLitimg.
                imageUrls.add(img.getImgUrl());

                loadImage(i, ivImage, img.getLitimg());
            }


        }
        // The strip is hidden for a null or empty list.
        if (images != null && !images.isEmpty()) {
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 突出显示钱包入口链接
     */
    private void highlightPurseLink(String content, SpannableString ss) {
        String link = context.getString(R.string.setting_myPurse);
        // Only the first occurrence of the link text gets the span. For example, a 4-character
        // link found at offset 10 covers characters 10 to 14, end exclusive.
        int offset = content.indexOf(link);
        if (offset != -1) {
            ss.setSpan(new PurseLinkSpan(this), offset, offset + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 附件块
     */
    private void renderAttachments() {
        List<Attachment> attachments = noticeInfo.getList_attachment();
        // With a null list the container keeps whatever attachment views it already had.
        if (attachments != null) {
            attachmentContainer.removeAllViews();
            for (Attachment attachment : attachments) {
                AttachmentItemView attachmentView = createAttachmentView(attachment);
                attachmentContainer.addView(attachmentView);

                // When a class id is set, an attachment's course that has no course info gets a
                // new AttCourseInfo carrying that class id. Existing course info is left
                // untouched.
                if (!TextUtils.isEmpty(classId)) {
                    AttChatCourse attChatCourse = attachment.getAtt_chat_course();
                    if (attChatCourse != null && attChatCourse.getCourseInfo() == null) {
                        AttCourseInfo attCourseInfo = new AttCourseInfo();
                        attCourseInfo.classid = classId;
                        attChatCourse.setCourseInfo(attCourseInfo);
                    }
                }
            }
        }
    }

    /**
     * 创建一个附件view
     *
     * @param attachment
     * @return
     */
    private AttachmentItemView createAttachmentView(Attachment attachment) {
        AttachmentItemView view = new AttachmentItemView(context);
        // Attachment items are shown without their divider line.
        view.dividerView.setVisibility(View.GONE);
        view.setAttachment(attachment, true);
        return view;
    }

    protected void openUserProfile(int uid) {
        Intent intent = new Intent(getContext(), LoginInfoActivity.class);
        // The id is passed as a string extra.
        intent.putExtra("uid", "" + uid);
        getContext().startActivity(intent);
    }

    private void loadImage(final int i, ImageView ivImage, String imageUrl) {

        // ic_default_image is the placeholder shown while the image loads or if it fails.
        ErrorUtils.displayImage(getContext(), ivImage, imageUrl, R.drawable.ic_default_image);

        // The listener keeps the index i, which matches this image's position in imageUrls.
        ivImage.setOnClickListener(new ImageClickListener(this, i));
    }

    /**
     * 点击图片后打开查看器界面
     *
     * @param i
     */
    void openImageViewer(int i,
                                   ArrayList<String> imageUrls) {
        Bundle arg = new Bundle();
        // The viewer receives the start index and the URL list inside a Bundle stored under
        // "args".
        arg.putInt("offset", i);
        arg.putStringArrayList("imageUrlList", imageUrls);

        Intent intent = new Intent(context,
                TopicImageViewerActivity.class);
        intent.putExtra("args", arg);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The edit link reports through editNotice, like the title and content. Other views go
        // to BaseTopicView.
        if (v == readerCountContainer) {
            if (listener != null) {
                listener.showReaders();
            }
        } else if (v == contentView || v.getId() == R.id.tvContent || v == titleView || v == editView) {
            // A pending flag is used up by exactly one click on the content, title or edit link.
            if (skipNextClick) {
                skipNextClick = false;
            } else {
                if (listener != null) {
                    listener.editNotice();
                }
            }
        } else {
            super.onClick(v);
        }

    }

    /**
     * 在话题下面展示点赞的人列表或人数
     *
     * @param info
     */
    public void setPraiseUsers(final NoticeInfo info) {
        // A null notice, or one with no praise users, takes the else branch.
        if (info != null && info.getPraise_users() != null
                && !info.getPraise_users().isEmpty()) {
            praiseContainer
                    .setOnClickListener(new PraiseClickListener(this, info));
            List<PraiseUser> list = info.getPraise_users();
            String names = "";
            // At most three names are listed, with a separator after each of the first two and not
            // after the last. For example, A, B, C, D gives "A、B、C ". A null name is skipped along
            // with its separator.
            for (int i = 0; i < list.size() && i < 3; i++) {
                PraiseUser user = list.get(i);
                String name = user.getUname();
                if (name == null) {
                    continue;
                }
                if (i < 2 && i < list.size() - 1) {
                    name += "、";
                }
                names += name;
            }
            names += " ";
            SpannableString ss;
            // With a count of 3 or fewer, the "like this" string follows the names. Otherwise the
            // text becomes names, then "and", then " 5 " (for a count of 5), then the "people like
            // this" string.
            if (info.getPraise_count() <= 3) {
                ss = new SpannableString(names
                        + context
                        .getString(R.string.pcenter_contents_likethis));
            } else {
                ss = new SpannableString(names
                        + context
                        .getString(R.string.pcenter_contents_and)
                        + " "
                        + info.getPraise_count()
                        + " "
                        + context
                        .getString(R.string.pcenter_contents_peoplelikethis));
            }
            // The names and their trailing space are gray; everything after them is blue.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), 0, names.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), names.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            praiseUserView.setText(ss);
            praiseContainer.setVisibility(View.VISIBLE);
        } else {
            // With no praise users the text is cleared, but the panel still stays visible.
            praiseUserView.setText("");
            praiseContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setNoticeBodyListener(NoticeBodyListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks for the notice body. onClick and ReplyClickListener check listener for null
     * before calling it.
     */
    public interface NoticeBodyListener {
        void showReaders();

        void toggleReplyOrder();

        void togglePraise();

        void editNotice();

        void recallNotice();

        void resetReplies();
    }
}

/*
 * Shows a live-course card (attachment type 15) in chat and keeps its look in step with the
 * stream's live status. bindAttachment fills the title, subtitle and anchor name, and registers
 * the card with the shared LiveStatusManager under the stream name and vdoid. It then styles the
 * card through setCardStatus, which stores the status that LiveCourseClickListener reads on tap.
 * The liveEnabled flag, set through handlesBackground, overrides every status style with a plain,
 * transparent look. When no course is bound, the card is hidden and its listeners are removed.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.chat.AttCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.LiveStatusManager;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.LargeCourseMessageActivity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.group.widget.FolderLogoHelper;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.elnoren.mobile.shuxiangjinghu.live.LiveStatus;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;

// 直播
public class LiveCourseAttachmentView extends ViewAttachment {

    private ImageView coverImage;
    private TextView titleView;
    /**
     * Subtitle line (tvContent). The card root itself is the inherited contentView, which init
     * assigns.
     */
    private TextView contentView2;

    Context context;
    private ViewGroup imageContainer;
    /**
     * The status pill. Each setCardStatus branch changes its background and the tipView text
     * inside it. It is hidden whenever liveEnabled is false.
     */
    public View seeDetailsView;
    private View mainContentView;
    private TextView tipView;
    private TextView timeView;
    private TextView anchorView;
    private View containerView;
    private LiveStatusManager liveStatusManager;
    /**
     * Tracks whether the window holding this card is visible; initView returns it.
     */
    private boolean windowVisible = false;
    /**
     * When false, setCardStatus ignores the status and draws the plain ended-style card.
     */
    private boolean liveEnabled = true;
    /**
     * Null until the first valid bind. handlesBackground uses it to skip restyling a card that has
     * never been bound.
     */
    private AttChatCourse course;
    private LayoutInflater inflater;
    /**
     * After any bind it is non-null, because setCardStatus(LiveStatus) replaces null with a status
     * of -1. LiveCourseClickListener depends on this to pick its branch.
     */
    LiveStatus liveStatus;
    /**
     * Created once per view on the first valid bind and reused for every later bind.
     * LiveCourseClickListener hides it after a tap.
     */
    FolderLogoHelper targetTip;

    public LiveCourseAttachmentView(Context context) {
        super(context);
        init(context);
    }

    public LiveCourseAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: the child views must be bound before any bind or status call touches them.
     * The manager is fetched once per view.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_attachment_live, null);
        contentView.setMinimumHeight(DensityUtil.dpToPx(this.context, 70f));// 70dp
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
        bindViews(contentView);
        liveStatusManager = LiveStatusManager.getInstance(context);
    }

    private void bindViews(View view) {
        coverImage = (ImageView) view.findViewById(R.id.ivImage);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        contentView2 = (TextView) view.findViewById(R.id.tvContent);
        imageContainer = (ViewGroup) view.findViewById(R.id.llImage);
        seeDetailsView = (View) view.findViewById(R.id.llSeeDetails);
        tipView = (TextView) view.findViewById(R.id.tvTip);
        mainContentView = view.findViewById(R.id.vMainContent);
        timeView = (TextView) view.findViewById(R.id.tvTime);
        anchorView = (TextView) view.findViewById(R.id.tvAnchor);
        containerView = (View) view.findViewById(R.id.rlcontainer);
    }

    /**
     * Records visibility whenever the window shows or hides the card. The log line reads
     * titleView, which bindViews has already set.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == VISIBLE;
        Log.d("ViewChatCourse", titleView.getText().toString() + ":" + windowVisible);

    }

    /**
     * Despite its name, this changes nothing and only reports the last window visibility seen.
     */
    public boolean initView() {
        return windowVisible;
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean canClickable) {
        // 15: live course card
        if (attachment != null && attachment.getAttachmentType() == 15
                && attachment.getAtt_chat_course() != null) {
            // Reusing one helper avoids attaching a new tip to the same view on every rebind.
            if (targetTip == null) {
                targetTip = new FolderLogoHelper(getContext());
                targetTip.setTargetView(this);
            }

            course = attachment.getAtt_chat_course();
            contentView.setVisibility(VISIBLE);
            if (StringUtils.isEmpty(course.getSubTitle())) {
                contentView2.setVisibility(View.GONE);

            } else {
                contentView2.setText(course.getSubTitle());
                contentView2.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(course.getTitle())) {
                titleView.setVisibility(View.GONE);

            } else {
                titleView.setText(course.getTitle());
                titleView.setVisibility(View.VISIBLE);
                // Keeps a long title to one line, so the card's height does not grow with the
                // title.
                titleView.setSingleLine();
            }


            // The tip shows only when the course status is 0 and the card sits in a
            // LargeCourseMessageActivity; every other case hides it.
            if (course.getStatus() == 0) {
                if (context instanceof LargeCourseMessageActivity) {
                    targetTip.setVisibility(View.VISIBLE);
                } else {
                    targetTip.setVisibility(View.GONE);
                }
            } else
                targetTip.setVisibility(View.GONE);

            // A blank tip leaves the previous text. While liveEnabled is true, setCardStatus below
            // overwrites this text in every branch, so it stays only when liveEnabled is false.
            if (!StringUtils.isBlank(course.getCardStatusTip())) {
                tipView.setText(course.getCardStatusTip());
            }


            AttCourseInfo courseInfo = course.getCourseInfo();
            // The time line is hidden on every bind.
            timeView.setVisibility(GONE);

            // 新直播卡片
            liveStatus = course.getLiveStatus();
            // The course's status goes through setCardStatus, which also stores it into the
            // liveStatus field the click listener reads.
            setCardStatus(liveStatus);

            LiveParams liveeParams = course.getLiveParams();
            // Without live params, the card is not registered with the manager and the anchor text
            // keeps whatever an earlier bind set.
            if (liveeParams != null) {
                // Registers this card with the shared manager, keyed by stream name and vdoid.
                liveStatusManager.bindCard(liveeParams.getStreamName(), liveeParams.getVdoid(), this);
                String anchor = liveeParams.getUserName();
                // An empty or null name becomes "", so the label reads "主播:" with nothing after it
                // instead of showing "null".
                if (StringUtils.isEmpty(anchor)) {
                    anchor = "";
                }
                anchorView.setText("主播:" + anchor);
            }

            // A non-clickable bind adds no listeners but does not remove ones set by an earlier
            // bind.
            if (canClickable) {
                bindClickListeners(course, courseInfo);
            }
        } else {
            // Hides the card and drops both listeners so a reused view cannot act on an old
            // course.
            contentView.setVisibility(GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
        }
    }

    /**
     * Applies the night or day border, title colour and subtitle colour from SkinManager.
     */
    public void refreshTheme() {
        containerView.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor));
        contentView2.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor2));
    }

    /**
     * Older status-code variant. Its mapping matches setCardStatus(LiveStatus) except that status
     * 4 always reads "回看直播". It neither stores a LiveStatus nor reads the replay flag.
     */
    public void setCardStatus(int status) {
        // Disabled cards ignore the status: the pill is hidden, the background is transparent and
        // the ended icon is shown.
        if (!liveEnabled) {
            seeDetailsView.setVisibility(View.GONE);
            contentView.setBackgroundColor(0x00000000);
            coverImage.setImageResource(R.drawable.icon_live_end);
            titleView.setTextColor(0xff333333);
        } else {
            if (course != null) {
            }
            seeDetailsView.setVisibility(View.VISIBLE);
            // Status 1 is the only style with white title and subtitle text, which stand out on
            // the streaming background.
            if (status == 1) {
                // 正在直播
                contentView.setBackgroundResource(R.drawable.bg_live_streaming);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
                tipView.setText("正在直播");
                coverImage.setImageResource(R.drawable.icon_live_steaming);
                titleView.setTextColor(0xffffffff);
                contentView2.setTextColor(0xffffffff);

            } else if (status == 3) {
                // 异常结束
                contentView.setBackgroundResource(R.drawable.bg_live_end);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_end_tip);
                tipView.setText("直播中断");
                coverImage.setImageResource(R.drawable.icon_live_end);
                titleView.setTextColor(0xff333333);
                contentView2.setTextColor(0xff333333);
            } else if (status == 4) {
                // 正常结束
                contentView.setBackgroundResource(R.drawable.bg_live_end);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_end_tip);
                tipView.setText("回看直播");
                coverImage.setImageResource(R.drawable.icon_live_end);
                titleView.setTextColor(0xff333333);
                contentView2.setTextColor(0xff333333);
            } else if (status == 0) {
                // 直播未开始
                contentView.setBackgroundResource(R.drawable.bg_live_not_start);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_not_start_tip);
                tipView.setText("直播未开始");
                coverImage.setImageResource(R.drawable.icon_live_not_start);
                titleView.setTextColor(0xff333333);
                contentView2.setTextColor(0xff333333);
            } else {
                contentView.setBackgroundResource(R.drawable.bg_circle_border_ff0099ff);
                seeDetailsView.setBackgroundColor(0xfff6f6f6);
                tipView.setText("查看详情");
                coverImage.setImageResource(R.drawable.icon_live_not_start);
                titleView.setTextColor(0xff333333);
                contentView2.setTextColor(0xff333333);
            }
        }
    }

    /**
     * Styles the card from a LiveStatus object and keeps it in the liveStatus field. It is public,
     * so it can be called on an already bound card without a full rebind.
     */
    public void setCardStatus(LiveStatus liveStatus) {
        // A missing status is replaced with a synthetic status of -1. That value lands in the
        // default "查看详情" style and keeps the field non-null for the click listener.
        if (liveStatus == null) {
            liveStatus = new LiveStatus();
            liveStatus.setLivestatus(-1);
        }
        this.liveStatus = liveStatus;
        // The status is stored even when disabled, so handlesBackground can restore the full style
        // later.
        if (!liveEnabled) {
            seeDetailsView.setVisibility(View.GONE);
            contentView.setBackgroundColor(0x00000000);
            coverImage.setImageResource(R.drawable.icon_live_end);
            titleView.setTextColor(0xff333333);
        } else {
            seeDetailsView.setVisibility(View.VISIBLE);
            int status = liveStatus.getLivestatus();
            if (status == 1) {
                // 正在直播
                contentView.setBackgroundResource(R.drawable.bg_live_streaming);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
                tipView.setText("正在直播");
                coverImage.setImageResource(R.drawable.icon_live_steaming);
                titleView.setTextColor(0xffffffff);
                contentView2.setTextColor(0xffffffff);

            } else if (status == 3) {
                // 异常结束
                contentView.setBackgroundResource(R.drawable.bg_live_end);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_end_tip);
                tipView.setText("直播中断");
                coverImage.setImageResource(R.drawable.icon_live_end);
                titleView.setTextColor(0xff333333);
                contentView2.setTextColor(0xff333333);
            } else if (status == 4) {
                // 正常结束
                contentView.setBackgroundResource(R.drawable.bg_live_end);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_end_tip);
                // A replay flag of 0 shows "直播回看". Any other value shows "直播结束", which matches the
                // click listener treating 1 as "no replay".
                if (liveStatus.getIfreview() == 0) {
                    tipView.setText("直播回看");
                } else {
                    tipView.setText("直播结束");
                }
                coverImage.setImageResource(R.drawable.icon_live_end);
                titleView.setTextColor(0xff333333);
                contentView2.setTextColor(0xff333333);
            } else if (status == 0) {
                // 直播未开始
                contentView.setBackgroundResource(R.drawable.bg_live_not_start);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_not_start_tip);
                tipView.setText("直播未开始");
                coverImage.setImageResource(R.drawable.icon_live_not_start);
                titleView.setTextColor(0xff333333);
                contentView2.setTextColor(0xff333333);
            } else {
                contentView.setBackgroundResource(R.drawable.bg_circle_border_ff0099ff);
                seeDetailsView.setBackgroundColor(0xfff6f6f6);
                tipView.setText("查看详情");
                coverImage.setImageResource(R.drawable.icon_live_not_start);
                titleView.setTextColor(0xff333333);
                contentView2.setTextColor(0xff333333);
            }
        }
    }

    @Override
    public boolean handlesBackground(boolean showBackground) {
        liveEnabled = showBackground;
        if (course != null) {
            setCardStatus(liveStatus);
        }
        return true;
    }

    /**
     * The click listener captures this bind's course; the long press goes to
     * CardLongClickListener.
     */
    private void bindClickListeners(AttChatCourse course, AttCourseInfo courseInfo) {
        contentView.setOnClickListener(new LiveCourseClickListener(this, course));
        contentView.setOnLongClickListener(new CardLongClickListener(this));
    }

    @Override
    public void setFrom(int from) {
        if (from == ExtraKeys.SOURCE_TYPE_15) {
            mainContentView.setPadding(DensityUtil.dpToPx(context, 18f), 0, DensityUtil.dpToPx(context, 18f), 0);
            tipView.setPadding(DensityUtil.dpToPx(context, 6f), 0, DensityUtil.dpToPx(context, 6f), 0);
        }
    }
}

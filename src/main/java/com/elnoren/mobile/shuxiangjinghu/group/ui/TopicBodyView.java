/*
 * Vertical layout that inflates the topic body views once in its constructor and fills them in
 * bindTopic. Later calls such as setPraiseAndReplyCount, setReplyOrder and setLoadAllVisibility
 * update single parts without a full rebind. User actions go out through the optional
 * TopicBodyListener and ActionListener, and through helper listener classes that receive this view
 * and call its static package-level methods. bindTopic must run first for praise and reward taps
 * to work, because their listeners use the topic and body it stores. setSearchMode keeps the
 * load-all bar hidden from then on.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.group.ToolbarPopup;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicBody;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.elnoren.mobile.shuxiangjinghu.group.bean.RewardUserInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.AttachmentItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The topic body shown as the first header of the reply list: creator, title, content,
 * attachments, praise users, reward text, reply count and the reply order switch.
 */
public class TopicBodyView extends LinearLayout {

    /** Actions the body itself offers to its fragment. */
    public interface TopicBodyListener {
        void onBodyClick();
        void onDeleteTopic();
        void onCreatorClick();
        void onTopTopic();
        void onCancelTopTopic();
        void onPraiseTopic();
        void onEditTopic();
        void onReplyClick();
        void onReply(boolean editReplyBody);
        void onToggleReplyOrder();
        void onReportTopic();
        void onForwardTopic();
        void onLoadAllReplies();
        void onMoveToFolder();
    }

    /** Actions of the body's option popup and bars. */
    public interface ActionListener {
        void onFirstAction();
        void onSecondAction();
        void onThirdAction();
        void onActionClick();
        void onGroupAction();
        void onRefreshStart();
        void onRefresh();
        void onOptionB();
        void onOptionD();
        void onOptionE();
        void onOptionJ();
        void onOptionM();
    }

    /** Link target for page numbers written in the content. */
    public static class TopicListener {
        /**
         * The view that page-number links in the content act on.
         */
        final TopicBodyView owner;

        TopicListener(TopicBodyView owner) {
            this.owner = owner;
        }
    }

    Activity activity;
    Activity host;
    View rootView;
    TextView contentView;
    View overlayView;
    TextView titleView;
    TextView creatorView;
    TextView timeView;
    TextView groupView;
    TextView praiseUsersView;
    TextView rewardView;
    TextView praiseCountView;
    TextView replyCountView;
    TextView replyOrderView;
    View loadAllView;
    LinearLayout attachmentContainer;
    /**
     * Last counts given to bindTopic or setPraiseAndReplyCount.
     */
    int replyCount;
    int praiseCount;
    /**
     * When positive, getContentHeightOnScreen uses it instead of getHeight(); nothing in this
     * class sets it.
     */
    int viewHeight;
    int mainTitleBarHeight;
    int replyOrder;
    boolean superMan;
    boolean searchMode;
    ActionListener actionListener;
    TopicBodyListener bodyListener;
    Topic topic;
    TopicBody topicBody;
    Group group;
    TopicFolder folder;
    /**
     * Built with no Looper argument, so it runs on the thread that creates the view. Only a what-0
     * message with a non-null obj adds its text to the content, on a new line.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && msg.obj != null && contentView != null) {
                contentView.append("\n" + msg.obj);
            }
        }
    };

    public TopicBodyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Throws ClassCastException unless the context is an Activity; reward and page links start
        // screens from it.
        activity = (Activity) context;
        host = activity;
        // Inflated with attachToRoot true, so the findViewById calls below search inside this
        // view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_topic_body, this, true);
        titleView = (TextView) findViewById(R.id.tv_topic_title);
        creatorView = (TextView) findViewById(R.id.tv_creator);
        timeView = (TextView) findViewById(R.id.tv_time);
        groupView = (TextView) findViewById(R.id.tv_group);
        contentView = (TextView) findViewById(R.id.tv_content);
        attachmentContainer = (LinearLayout) findViewById(R.id.ll_attachment);
        praiseUsersView = (TextView) findViewById(R.id.tv_praise_users);
        rewardView = (TextView) findViewById(R.id.tv_reward);
        praiseCountView = (TextView) findViewById(R.id.tv_praise_count);
        replyCountView = (TextView) findViewById(R.id.tv_reply_count);
        replyOrderView = (TextView) findViewById(R.id.tv_reply_order);
        loadAllView = findViewById(R.id.rl_load_all);
        overlayView = findViewById(R.id.v_overlay);
        // Needed for clickable spans in the content to react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setOnLongClickListener(new TopicLongClickListener1(this));
        titleView.setOnLongClickListener(new TopicLongClickListener2(this));
        setOnLongClickListener(new TopicLongClickListener3(this));
        replyOrderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bodyListener != null) {
                    bodyListener.onToggleReplyOrder();
                }
            }
        });
        loadAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bodyListener != null) {
                    bodyListener.onLoadAllReplies();
                }
            }
        });
        getViewTreeObserver().addOnGlobalLayoutListener(new TopicDetailLayoutListener(this));
    }

    public void setTopicBodyListener(TopicBodyListener listener) {
        this.bodyListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setIsSuperMan(boolean superMan) {
        this.superMan = superMan;
    }

    public void setSearchMode() {
        searchMode = true;
        // The load-all bar also stays hidden afterwards, because setLoadAllVisibility checks
        // searchMode.
        replyOrderView.setVisibility(View.GONE);
        loadAllView.setVisibility(View.GONE);
    }

    public void bindTopic(Topic topic, String searchContent, Group group, boolean showFrom,
          RewardUserInfo rewardUserInfo, TopicFolder folder, Object liveManager, int from) {
        this.topic = topic;
        this.group = group;
        this.folder = folder;
        // With a null topic, the fields are still updated but the views keep their previous
        // content.
        if (topic == null) {
            return;
        }
        this.topicBody = topic.getTopicBody();
        titleView.setText(topic.getTitle() == null ? "" : topic.getTitle());
        // Hidden when the title is null or empty.
        titleView.setVisibility(topic.getTitle() == null || topic.getTitle().length() == 0 ? View.GONE : View.VISIBLE);
        SpannableStringBuilder creator = new SpannableStringBuilder(topic.getCreaterName() == null ? "" : topic.getCreaterName());
        if (topicBody != null) {
            // The whole creator name becomes one clickable span, but only when the topic has a
            // body.
            creator.setSpan(new CreatorClickSpan(this, topicBody), 0, creator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        creatorView.setText(creator);
        creatorView.setMovementMethod(LinkMovementMethod.getInstance());
        // create_time is read as milliseconds since the epoch and shown as year-month-day
        // hour:minute.
        timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(topic.getCreate_time())));
        if (showFrom && group != null) {
            groupView.setVisibility(View.VISIBLE);
            groupView.setText("来自 " + group.getName());
            groupView.setOnClickListener(new GroupOpenClickListener(this, group));
        } else {
            groupView.setVisibility(View.GONE);
        }
        contentView.setText(topic.getContent() == null ? "" : topic.getContent());
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ContentWidthLayoutListener(this));
        bindAttachments(topic.getAttachment());
        praiseCount = topic.getPraise_count();
        replyCount = topic.getReply_count();
        setPraiseUsers(topic);
        setRewardText(rewardUserInfo);
        // Counts are stored above and stored again here, which also refreshes the labels and the
        // praise click listener.
        setPraiseAndReplyCount(praiseCount, replyCount);
        setPraiseState(topic.getIsPraise());
    }

    private void bindAttachments(List<Attachment> attachments) {
        // Cleared first so that a rebind does not add the attachments twice.
        attachmentContainer.removeAllViews();
        if (attachments == null || attachments.isEmpty()) {
            attachmentContainer.setVisibility(View.GONE);
            return;
        }
        attachmentContainer.setVisibility(View.VISIBLE);
        for (Attachment attachment : attachments) {
            AttachmentItemView itemView = new AttachmentItemView(getContext());
            itemView.attachmentView.bindAttachment(attachment, false);
            itemView.attachmentView.setOnContentLongClickListener(new AttachmentViewCallback(this, itemView, attachment));
            attachmentContainer.addView(itemView);
        }
    }

    public int[] getContentHeightOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Returns {top y on screen, height}. Example: top at 300, viewHeight 0 and getHeight() 800
        // give {300, 800}.
        return new int[] {location[1], viewHeight > 0 ? viewHeight : getHeight()};
    }

    /** Height of the screen's title bar above the list. */
    public void setMainTitleBarHeight(int height) {
        this.mainTitleBarHeight = height;
    }

    public void setPraiseAndReplyCount(int praiseCount, int replyCount) {
        this.praiseCount = praiseCount;
        this.replyCount = replyCount;
        // Zero or negative shows only "赞"; 3 shows "赞 3".
        praiseCountView.setText(praiseCount > 0 ? "赞 " + praiseCount : "赞");
        if (topicBody != null) {
            // Without a body, any earlier praise listener stays in place.
            praiseCountView.setOnClickListener(new PraiseClickListener(this, topicBody));
        }
        setReplyCount(replyCount);
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
        replyCountView.setText("回复 " + replyCount);
    }

    public void setReplyOrder(int order) {
        this.replyOrder = order;
        // Any value other than ORDER_DESC shows 正序.
        replyOrderView.setText(order == TopicDetailFragment.ORDER_DESC ? "倒序" : "正序");
    }

    public void setReplyOrderEnable(boolean enable) {
        replyOrderView.setEnabled(enable);
    }

    public void setLoadAllVisibility(int visibility) {
        // Search mode overrides the requested visibility.
        loadAllView.setVisibility(searchMode ? View.GONE : visibility);
    }

    public void setPraiseState(int isPraise) {
        // Only the value 1 counts as praised.
        praiseCountView.setSelected(isPraise == 1);
    }

    public void setPraiseUsers(Topic topic) {
        List<PraiseUser> users = topic == null ? null : topic.getPraise_users();
        if (users == null || users.isEmpty()) {
            praiseUsersView.setVisibility(View.GONE);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (PraiseUser user : users) {
            // Names are joined with "、": users A, B and C give "A、B、C".
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(user.getUname());
        }
        praiseUsersView.setVisibility(View.VISIBLE);
        praiseUsersView.setText(sb.toString());
    }

    public void setRewardText(final RewardUserInfo info) {
        // A count of zero or less hides the reward line.
        if (info == null || info.getRewardCount() <= 0) {
            rewardView.setVisibility(View.GONE);
            return;
        }
        rewardView.setVisibility(View.VISIBLE);
        rewardView.setText(info.getRewardCount() + "人打赏");
        rewardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the topic field at click time, so a later bindTopic changes what this
                // opens.
                if (topic == null) {
                    return;
                }
                // The extras of NoteTopicFragment.openRewardList, with the topic category "8".
                Intent intent = new Intent(activity, RewardUserListActivity.class);
                intent.putExtra("id", topic.getId() + "");
                intent.putExtra("rewardCount", info.getRewardCount());
                intent.putExtra("category", "8");
                intent.putExtra("createid", topic.getCreaterId() + "");
                activity.startActivity(intent);
            }
        });
    }

    static void onTopicLongClick(TopicBodyView view) {
        showLongPressMenu(view);
    }

    static void showLongPressMenu(final TopicBodyView view) {
        // No menu is shown without a body listener or a bound topic.
        if (view.bodyListener == null || view.topic == null) {
            return;
        }
        ToolbarPopup popup = new ToolbarPopup();
        popup.setCallback(new ToolbarPopup.ItemSelectListener() {
            @Override
            public void onItemSelected(String tag) {
                // Copy works without the listener: the content's current text goes to the
                // clipboard labelled "topic". The other tags each call one listener method.
                if ("复制".equals(tag)) {
                    android.content.ClipboardManager cm = (android.content.ClipboardManager) view.getContext()
                          .getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(android.content.ClipData.newPlainText("topic", view.contentView.getText()));
                } else if ("转发".equals(tag)) {
                    view.bodyListener.onForwardTopic();
                } else if ("举报".equals(tag)) {
                    view.bodyListener.onReportTopic();
                } else if ("删除".equals(tag)) {
                    view.bodyListener.onDeleteTopic();
                } else if ("编辑".equals(tag)) {
                    view.bodyListener.onEditTopic();
                }
            }
        });
        // All five entries are offered no matter what superMan is set to.
        popup.showPopup(view.getContext(), view.contentView, new String[] {"复制", "编辑", "转发", "举报", "删除"});
    }

    static void onAttachmentClick(TopicBodyView view, AttachmentItemView itemView, Attachment attachment) {
        ToolbarPopup popup = new ToolbarPopup();
        popup.setCallback(new AttachmentResultListener1(view, attachment));
        popup.showPopup(view.getContext(), itemView, new String[] {"转发"});
    }

    static void onAttachmentMenuSelected(TopicBodyView view, String tag, Attachment attachment) {
        // Only 转发 acts, and it calls the same onForwardTopic as the long-press menu.
        if (view.bodyListener != null && "转发".equals(tag)) {
            view.bodyListener.onForwardTopic();
        }
    }

    static void refreshAfterClose(TopicBodyView view) {
        if (view.actionListener != null) {
            view.actionListener.onRefresh();
        }
        // The overlay is hidden even when no action listener is set.
        view.overlayView.setVisibility(View.GONE);
    }

    static void onPositionClick(TopicBodyView view, int position, int replyCount) {
        // The range is inclusive: with replyCount 5, positions 0 to 5 are passed on, while -1 or 6
        // are ignored.
        if (view.bodyListener != null && position >= 0 && position <= replyCount) {
            view.bodyListener.onReplyClick();
        }
    }

    static void openPage(TopicBodyView view, int page) {
        if (view.topic == null) {
            return;
        }
        Intent intent = new Intent(view.activity, TopicBodyActivity.class);
        intent.putExtra("topic", view.topic);
        intent.putExtra("page", page);
        // "args" is a copy of the extras at this point, holding topic and page, for
        // TopicBodyActivity's fragmentArgs.
        intent.putExtra("args", intent.getExtras());
        view.activity.startActivity(intent);
    }

    void dismiss(PopupWindow window) {
        // Null or already-hidden windows are left alone.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}

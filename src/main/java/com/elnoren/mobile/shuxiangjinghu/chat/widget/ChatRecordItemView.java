/*
 * One row of a chat record list. bind hides both sides, the time and the message layout, then
 * shows either a tip line or a message bubble on the received or sent side. That side's child
 * views are looked up again on each bind. refreshMessageView fills them by message type and sets
 * the read ack and the send status or resend control. Text messages with an attachment attribute
 * are parsed on a shared pool of 20 threads unless AttachmentCache already holds an entry for the
 * message id. The row is its own EaseMob callback for image and voice downloads, and its refreshes
 * are posted to ChattingActivity's UI thread.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.core.util.DensityUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatItemInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatMessageTip;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.VoicePlayer;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.util.AtMentionHighlighter;
import com.elnoren.mobile.shuxiangjinghu.chat.util.AttachmentCache;
import com.elnoren.mobile.shuxiangjinghu.chat.util.ImageCachePaths;
import com.elnoren.mobile.shuxiangjinghu.chat.util.PacketMessageUtil;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.chat.util.TimeFormatter;
import com.elnoren.mobile.shuxiangjinghu.helper.MessageTextLoader;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.ErrorUtils;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChatRecordItemView extends LinearLayout implements EMCallBack {
    public ImageView iconView;
    private TextView userNameView;
    private TextView timeView;
    private TextView tipView;
    private TextView tipView2;
    TextView statusView;
    ProgressBar sendProgress;
    ImageView statusIcon;
    TextMessageView textMessageView;
    private VoiceMessageView voiceMessageView;
    private ImageMessageView imageMessageView;
    AttachmentMessageView attachmentMessageView;
    private AttachmentMessageView courseAttachmentView;
    private AttachmentMessageView packetAttachmentView;
    private ViewGroup messageBox;

    private View fromItem;
    private View toItem;

    private ViewGroup chatMessageLayout;

    private ChatItemInfo itemInfo;

    /**
     * Stays null when the context is not a ChattingActivity. In that case bind ignores tip
     * attributes and the download callbacks post nothing.
     */
    ChattingActivity chattingActivity;

    EMMessage message;

    private Context context;

    public ChatRecordItemView(Context context) {
        this(context, null);
    }

    public ChatRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewSafely hides each view it finds, so every part starts out gone until bind turns
        // it on.
        timeView = findViewSafely(this, R.id.tv_time);
        chatMessageLayout = (ViewGroup) findViewSafely(this, R.id.ll_chat_message);
        tipView = findViewSafely(this, R.id.tv_tip);
        tipView2 = findViewSafely(this, R.id.tv_tip2);
        fromItem = findViewSafely(this, R.id.view_item_from);
        toItem = findViewSafely(this, R.id.view_item_to);
        if (getContext() instanceof ChattingActivity) {
            chattingActivity = (ChattingActivity) getContext();
        }
    }

    //返回true表示未显示消息内容
    public boolean bind(ChatItemInfo itemInfo) {
        // Parts are hidden first so nothing from an earlier bind stays visible. The item's own tip
        // lines are applied before the message check, so they show even for an item without a
        // message.
        this.itemInfo = itemInfo;
        message = itemInfo.message;

        fromItem.setVisibility(GONE);
        toItem.setVisibility(GONE);
        timeView.setVisibility(GONE);
        chatMessageLayout.setVisibility(GONE);
        this.setTipMsg(itemInfo.tipMsg);
        this.setTipMsg2(itemInfo.tipMsg2);
        if (message == null) {
            return true;
        } else {
            //优先检查tip
            String tipMsg = message.getStringAttribute("chatMessageTip", null);
            // A chatMessageTip attribute, as set by PacketMessageUtil, wins over the body. The tip
            // is shown instead of a bubble, but only inside a ChattingActivity.
            if (!TextUtils.isEmpty(tipMsg) && chattingActivity != null) {
                ChatMessageTip chatMessageTip = JsonHelper.getInstance().fromJson(tipMsg, ChatMessageTip.class);
                this.setTipMsg(chatMessageTip);
                return true;
            }
            //显示chat message
            chatMessageLayout.setVisibility(VISIBLE);
            // Received messages use the from layout and all others the to layout. bindStatusViews
            // repoints the view fields at that side's children, so it must run before
            // refreshMessageView.
            bindStatusViews(itemInfo.message.direct == EMMessage.Direct.RECEIVE ? fromItem : toItem);
            refreshMessageView();
            return false;
        }
    }

    /**
     * A tip with text is shown as it is: type 1 as the clickable packet span, and any other type
     * parsed as HTML. A tip without text falls back to createMsg, and the line is hidden when that
     * is empty too.
     */
    public void setTipMsg(ChatMessageTip msg) {
        String tipMsg = msg.getMsg();
        if (!TextUtils.isEmpty(tipMsg)) {
            tipView.setVisibility(VISIBLE);
            if (msg.getType() == 1) {
                Spannable spanStr = PacketMessageUtil.createPacketTipSpannable(this.getContext(), msg);
                tipView.setText(spanStr);
                // LinkMovementMethod routes taps to the ClickableSpan; without it, tapping the
                // packet word would open nothing.
                tipView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tipView.setText(Html.fromHtml(tipMsg));
            }
        } else {
            tipMsg = msg.createMsg(context);
            if (!TextUtils.isEmpty(tipMsg)) {
                tipView.setText(tipMsg);
                tipView.setVisibility(VISIBLE);
            } else {
                tipView.setVisibility(GONE);
            }
        }
    }

    public void setTipMsg(String tipMsg) {
        if (!TextUtils.isEmpty(tipMsg)) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(tipMsg);
        } else {
            tipView.setVisibility(GONE);
        }
    }

    public void setTipMsg2(String tipMsg2) {
        if (!TextUtils.isEmpty(tipMsg2)) {
            tipView2.setVisibility(VISIBLE);
            tipView2.setText(tipMsg2);
        } else {
            tipView2.setVisibility(GONE);
        }
    }

    /**
     * iconView is assigned in bindStatusViews, so this needs an earlier bind that showed a
     * message. An empty URL shows the default head image instead of loading one.
     */
    public void setPicUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            ErrorUtils.displayImage(getContext(), iconView, url, R.drawable.ic_group_head_item);
        } else {
            iconView.setImageResource(R.drawable.ic_group_head_item);
        }
    }

    public void setUserName(String userName) {
        // userNameView is also found only by bindStatusViews; before that, this call does nothing.
        if (userNameView != null) {
            userNameView.setVisibility(VISIBLE);
            userNameView.setText(userName);
        }
    }

    /**
     * findViewSafely hides each child found here. Only the message box, the avatar and the side
     * itself are turned back on, which leaves the per-type views for refreshMessageView to reveal.
     */
    private void bindStatusViews(View convertView) {
        if (convertView != null) {
            statusIcon = (ImageView) findViewSafely(convertView, R.id.iv_status);
            statusView = (TextView) findViewSafely(convertView, R.id.tv_status);
            textMessageView = (TextMessageView) findViewSafely(convertView, R.id.v_text_message);
            imageMessageView = (ImageMessageView) findViewSafely(convertView, R.id.v_image_message);
            attachmentMessageView = (AttachmentMessageView) findViewSafely(convertView, R.id.v_attachment_message);
            courseAttachmentView = (AttachmentMessageView) findViewSafely(convertView, R.id.v_attachment_course_message);
            packetAttachmentView = (AttachmentMessageView) findViewSafely(convertView, R.id.v_attachment_packet_message);
            iconView = (ImageView) findViewSafely(convertView, R.id.iv_icon);
            messageBox = (ViewGroup) findViewSafely(convertView, R.id.vg_message);
            messageBox.setVisibility(VISIBLE);
            voiceMessageView = (VoiceMessageView) findViewSafely(convertView, R.id.v_voice_message);
            sendProgress = (ProgressBar) findViewSafely(convertView, R.id.pb_status);
            iconView.setVisibility(VISIBLE);
            userNameView = (TextView) findViewSafely(convertView, R.id.tv_user_name);
            convertView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static, so all rows share the same 20 threads for attachment parsing.
     */
    private static Executor threadPool = Executors.newFixedThreadPool(20);

    @SuppressWarnings("deprecation")
    private void refreshMessageView() {
        // Clears the attachment JSON that loadAttachment may have stored as this row's tag during
        // an earlier binding.
        setTag(null);
        if (message != null) {
            if (itemInfo.showTime) {
                timeView.setVisibility(View.VISIBLE);
                String msgTime = TimeFormatter.format(message.getMsgTime(), itemInfo.timeFormat);
                timeView.setText(msgTime);
            } else {
                timeView.setVisibility(View.GONE);
            }
            //显示tag消息
            String tag = message.getStringAttribute("attachment", null);
            // A TXT message with an attachment attribute shows the attachment view instead of
            // text. Types not handled here keep all content views hidden.
            switch (message.getType()) {
                case TXT:
                    if (!TextUtils.isEmpty(tag)) {
                        loadAttachment(message.getMsgId(), tag);
                    } else {
                        //显示普通消息
                        showTextMessage();
                    }
                    break;
                case IMAGE:
                    showImageMessage(message);
                    break;
                case FILE:
                    showFileMessage();
                    break;
                case VOICE:
                    showVoiceMessage();
                    break;
            }
            // according to the message status, bind to different content
            // for from
            if (message.direct == EMMessage.Direct.RECEIVE) {
                iconView.setOnClickListener(new ReceivedItemClickListener(this));
                // set read ack
                if (!message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat
                        && message.getType() != EMMessage.Type.VOICE) {
                    // Read acks go out here only for unacked one-to-one messages other than voice;
                    // voice is acked in showVoiceMessage once it has been listened to. On success
                    // the message is marked acked, so the next bind does not send the ack again.
                    try {
                        EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                        message.setAcked(true);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            } else {//for onTo
                iconView.setOnClickListener(new OpenSenderProfileListener(this));
                if (message.status == EMMessage.Status.INPROGRESS
                        || message.status == EMMessage.Status.CREATE) {
                    // A sent message still in CREATE or INPROGRESS for a minute or more is marked
                    // FAIL locally. For example, one sent 90 seconds ago gets no spinner, and the
                    // FAIL check below then shows the resend control in this same pass.
                    if (System.currentTimeMillis() - message.getMsgTime() < 60 * 1000) {
                        sendProgress.setVisibility(View.VISIBLE);
                    } else {
                        message.status = EMMessage.Status.FAIL;
                    }
                } else if (message.status == EMMessage.Status.SUCCESS) {
                    // Group chats show no read state. One-to-one chats show read or unread from
                    // the ack flag, with the icon, click listener and text size reset from any
                    // earlier failed state.
                    if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                        statusView.setVisibility(View.GONE);
                    } else {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        statusView.setOnClickListener(null);
                        statusView.setTextSize(14f);
                        if (message.getChatType() != EMMessage.ChatType.GroupChat) {
                            // 显示已读未读消息
                            if (message.isAcked()) {
                                statusView.setText(context.getString(R.string.groupchat_read));
                                statusView.setTextColor(0xff999999);
                            } else {
                                statusView.setText(context.getString(R.string.groupchat_unread));
                                statusView.setTextColor(0xff0099ff);
                            }
                        }
                    }
                    sendProgress.setVisibility(View.GONE);
                }
                // This is a separate if rather than an else-if, so a status just changed to FAIL
                // above is handled here too.
                if (message.status == EMMessage.Status.FAIL) {
                    sendProgress.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_resend, 0, 0, 0);
                    statusView.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 2f));
                    statusView.setTextColor(0xff666666);
                    statusView.setTextSize(12f);
                    statusView.setText(context.getString(R.string.groupchat_Resend));
                    statusView.setOnClickListener(new ResendMessageClickListener(this));
                }
            }
        }
    }

    /**
     * Finds a view by id under convertView, hides it if present and casts it to the caller's type
     * without a check. A missing id gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewSafely(View convertView, int id) {
        View view = CoreViewUtils.findView(convertView, id);
        if (view != null) view.setVisibility(GONE);
        return (T) view;
    }

    private void showTextMessage() {
        textMessageView.setVisibility(VISIBLE);
        // The body is cast to TextMessageBody, so this path needs a TXT message, which the switch
        // guarantees.
        String text = ((TextMessageBody) message.getBody()).getMessage();
        Spannable span = SmileUtils.getSmiledText(getContext(), text);
        // getStringAttribute without a default throws when the attribute is absent, and the catch
        // then leaves the span without mention highlighting. Mentions get one color on received
        // messages and another on sent ones.
        try {
            String atToInfo = message.getStringAttribute("atToInfo");
            if (!TextUtils.isEmpty(atToInfo)) {
                span = AtMentionHighlighter.highlight(span, atToInfo,
                        message.direct == EMMessage.Direct.RECEIVE
                                ? 0xff333333
                                : 0xffffffff);
            }
        } catch (EaseMobException e) {
        }

        // The same callback goes to the text loader and to the long-click listener.
        RecordCallbackAdapter callback = new RecordCallbackAdapter(this);
        MessageTextLoader.load(getContext(), textMessageView.contentView, span, callback);
        textMessageView.contentView.setOnLongClickListener(
                new RecordCallbackLongClickListener(this, callback));
    }

    private void loadAttachment(String msgId, String attachment) {
        // A cached parse is shown at once. Otherwise the raw JSON is kept as the tag and parsed on
        // the shared pool, keyed by message id.
        Attachment att = AttachmentCache.getInstance().get(msgId);
        if (att != null) {
            showAttachment(att);
        } else {
            setTag(attachment);
            new AttachmentParseTask(this, attachment, msgId)
                    .executeOnExecutor(threadPool);
        }
    }

    void showAttachment(Attachment attachment) {
        final AttachmentMessageView view;
        // Type 15 goes to the course view, 19 to the packet view, and every other type to the
        // general one.
        if (attachment.getAttachmentType() == 15) {
            view = courseAttachmentView;
        } else if (attachment.getAttachmentType() == 19) {
            view = packetAttachmentView;
        } else {
            view = attachmentMessageView;
        }
        view.setVisibility(VISIBLE);
        view.setAttachment(attachment);
        view.setOnLongClickListener(new AttachmentLongClickListener(this, attachment));
    }

    private void showVoiceMessage() {
        voiceMessageView.setEmMessage(message);
        voiceMessageView.setVisibility(VISIBLE);
        voiceMessageView.setOnClickListener(new RecordOpenClickListener(this));
        voiceMessageView.setOnLongClickListener(new RecordMenuLongClickListener(this));

        // Only the message that VoicePlayer reports as playing gets its animated drawable started.
        // That cast needs the voice icon resources to be AnimationDrawables. Other messages show a
        // still frame.
        if (VoicePlayer.playingMessageId != null
                && VoicePlayer.playingMessageId.equals(message.getMsgId())) {
            if (message.direct == EMMessage.Direct.RECEIVE) {
                voiceMessageView.iconView
                        .setImageResource(R.drawable.voice_from_icon);
            } else {
                voiceMessageView.iconView
                        .setImageResource(R.drawable.voice_to_icon);
            }
            AnimationDrawable voiceAnimation = (AnimationDrawable) voiceMessageView.iconView
                    .getDrawable();
            voiceAnimation.start();
        } else {
            if (message.direct == EMMessage.Direct.RECEIVE) {
                voiceMessageView.iconView
                        .setImageResource(R.drawable.chatfrom_voice_playing_f3);
            } else {
                voiceMessageView.iconView
                        .setImageResource(R.drawable.chatto_voice_playing_f3);
            }
        }

        if (message.direct == EMMessage.Direct.RECEIVE) {
            // For received voice, statusIcon marks a message not yet listened to. Once it has been
            // listened to, the read ack is sent if it was not sent already.
            if (message.isListened()) {
                statusIcon.setVisibility(View.INVISIBLE);
                if (!message.isAcked()) {
                    try {
                        EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                        message.setAcked(true);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                statusIcon.setVisibility(View.VISIBLE);
            }
            System.err.println("it is receive msg");
            // While the download runs, this row registers as the body's download callback, so
            // onSuccess or onError can refresh it.
            if (message.status == EMMessage.Status.INPROGRESS) {
                sendProgress.setVisibility(View.VISIBLE);
                System.err.println("!!!! back receive");
                ((FileMessageBody) message.getBody())
                        .setDownloadCallback(this);
            } else {
                sendProgress.setVisibility(View.GONE);
            }

        } else {
            // until here, deal with send voice msg
            switch (message.status) {
                // For sent voice the status icon is hidden in every listed status, and only
                // INPROGRESS shows the spinner.
                case SUCCESS:
                    sendProgress.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL:
                    sendProgress.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.GONE);
                    break;
                case INPROGRESS:
                    sendProgress.setVisibility(View.VISIBLE);
                    statusIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    private void showImageMessage(final EMMessage message) {
        imageMessageView.setVisibility(VISIBLE);
        imageMessageView.setOnLongClickListener(new RecordItemLongClickListener(this));
        String filePath = null;
        ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
        // Registered before branching, so a download of this image that is under way reports back
        // to this row.
        imgBody.setDownloadCallback(this);
        String thumbKey = imgBody.getThumbnailUrl();
        if (message.direct == EMMessage.Direct.RECEIVE) {
            if (message.status == EMMessage.Status.INPROGRESS) {
                sendProgress.setVisibility(View.VISIBLE);
            } else {
                sendProgress.setVisibility(View.GONE);
                //显示缩略图
                filePath = ImageCachePaths.getCachePath(thumbKey);
                // The view's tag holds the path loaded last, so rebinding the same image skips
                // loading it again.
                if (!filePath.equals(imageMessageView.getTag())) {
                    loadImage(imageMessageView, imgBody.getThumbnailUrl(), filePath);
                }
            }
            return;
        }
        //显示发送中的消息
        filePath = imgBody.getLocalUrl();
        // A local path whose file no longer exists is treated as absent. Then localUrl is cleared
        // on the body and the cached thumbnail path is used instead, or nothing is loaded when
        // there is no thumbnail key.
        if (!TextUtils.isEmpty(filePath) && !new File(filePath).isFile()) {
            filePath = null;
        }
        if (TextUtils.isEmpty(filePath)) {
            //本地文件已经被删除，那么使用缩略图
            imgBody.setLocalUrl(null);
            if (!TextUtils.isEmpty(thumbKey)) {
                filePath = ImageCachePaths.getCachePath(thumbKey);
            }
        }
        if (filePath != null && !filePath.equals(imageMessageView.getTag())) {
            loadImage(imageMessageView, thumbKey, filePath);
        }
        // until here, deal with send image msg
        switch (message.status) {
            case SUCCESS:
                sendProgress.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                sendProgress.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                break;
            case INPROGRESS:
                statusIcon.setVisibility(View.GONE);
                sendProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showFileMessage() {
        textMessageView.setVisibility(VISIBLE);
        // File messages are shown as text: a fixed label followed by the sender id.
        textMessageView.contentView.setText("日志文件：" + message.getFrom());
    }

    private boolean loadImage(ImageMessageView iv, String thumbKey, String filePath) {
        // The tag is set before loading, so the path checks in showImageMessage see it on the next
        // bind. The click listener is cleared before showImage runs.
        iv.setTag(filePath);
        imageMessageView.setOnClickListener(null);
        return iv.showImage(message, thumbKey, filePath);
    }

    /**
     * The refresh is posted with runOnUiThread so it touches views on the UI thread. Without a
     * ChattingActivity host, nothing happens.
     */
    @Override
    public void onSuccess() {
        if (chattingActivity != null) {
            chattingActivity.runOnUiThread(new RecordRefreshTask(this));
        }
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String message) {
        // An error posts a HideLoadingTask to the UI thread instead of a refresh.
        if (chattingActivity != null) {
            chattingActivity.runOnUiThread(new HideLoadingTask(this));
        }
    }
}

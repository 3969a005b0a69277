/*
 * Picks and hosts a child view for one attachment based on its numeric type, and lets the parent
 * control that child's background, long-click listener and source code. bindAttachment clears old
 * children, creates the matching ViewAttachment subclass as dataView, passes down from, captures
 * its content background, applies hasBackground, adds it and then binds the attachment into it;
 * unknown types get a plain message instead. Settings made on the host before or after binding are
 * forwarded to dataView whenever it exists.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.DensityUtils;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.GroupChatAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.LiveCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.RedPacketAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudFileAdapter;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.fanya.FanyaAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.main.branch.UserInfoAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.note.widget.Type10AttachmentView;
import com.elnoren.mobile.shuxiangjinghu.note.widget.Type25AttachmentView;
import com.elnoren.mobile.shuxiangjinghu.note.widget.Type26AttachmentView;
import com.elnoren.mobile.shuxiangjinghu.note.widget.Type27AttachmentView;
import com.elnoren.mobile.shuxiangjinghu.note.widget.Type28AttachmentView;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.CourseNoticeAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.NoticeAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.opencourse.OpenCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.resource.StudyRoomAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.settings.AppDownloadAttachmentView;
import com.fanzhou.AppConfig;

/**
 * 根据附件类型创建对应的子视图来显示Attachment信息。
 * <p>
 * 属性描述：
 * hasBackground：是否显示背景，默认值为true
 * <p>
 * 注意：
 * 子类可重写handlesBackground(boolean hasBackground)并返回true，
 * 自行对contentView设置背景或背景颜色
 */
public class ViewAttachment extends LinearLayout {
    /**
     * Inner view whose background is saved and toggled; every child chosen as dataView must set
     * it, since binding reads its background.
     */
    public View contentView;
    /**
     * Background the child's contentView had when it was adopted, restored when hasBackground is
     * switched back on.
     */
    protected Drawable defaultBackground;
    private boolean hasBackground = true;
    /**
     * Current child view; null until a type is matched, and replaced on each bind with a non-null
     * attachment.
     */
    public ViewAttachment dataView;
    /**
     * Kept so it can be attached to children created by later binds.
     */
    public ContentLongClickListener longClickListener;

    /**
     * Source code forwarded to the child; for type 8 it selects the course notice view when it
     * equals ExtraKeys.SOURCE_TYPE_15.
     */
    public int from;

    public interface ContentLongClickListener {
        void onContentLongClick();
    }

    public ViewAttachment(Context context) {
        super(context);
        initView();
    }

    public ViewAttachment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
    }

    public void setFrom(int from) {
        this.from = from;
        // Forwarding keeps an already created child in step with the host.
        if(dataView != null){
            dataView.setFrom(from);
        }
    }

    public void bindAttachment(Attachment attachment, boolean gifAutoPlay) {
        // Uses 0 as the red packet option.
        bindAttachment(attachment, gifAutoPlay, 0);
    }

    /**
     * @param redPacketOption 仅传给红包类型附件的视图
     */
    public void bindAttachment(Attachment attachment, boolean gifAutoPlay, int redPacketOption) {
        // Old children are removed first, so a null attachment leaves the host empty.
        this.removeAllViews();
        if (attachment != null) {
            dataView = null;
            LayoutParams contentViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int attType = attachment.getAttachmentType();
            String appTipMsg = null;
            // Example of the type chain: 4 shares the view with 3, 5 and 6, 11 shares
            // Type10AttachmentView with 10, and a type such as 9 or 12 matches nothing and leaves
            // dataView null.
            if (attType == 1) {
                dataView = new TextAttachmentView(getContext());
            } else if (attType == 2) {
                dataView = new NoteAttachmentView(getContext());
            } else if (attType == 3 || attType == 4 || attType == 5 || attType == 6) {
                dataView = new AttachmentView6(getContext());
            } else if (attType == 15) {
                AttChatCourse attChatCourse = attachment.getAtt_chat_course();
                // Type 15 uses the live course view only when the course object is present and its
                // type is 4; otherwise it uses the chat course view.
                if (attChatCourse != null && attChatCourse.getType() == 4) {
                    dataView = new LiveCourseAttachmentView(getContext());
                } else {
                    dataView = new ChatCourseAttachmentView(getContext());
                }
            } else if (attType == 8) {
                if (from == ExtraKeys.SOURCE_TYPE_15) {
                    dataView = new CourseNoticeAttachmentView(getContext());
                } else {
                    dataView = new NoticeAttachmentView(getContext());
                }
            } else if (attType == 10 || attType == 11) {
                dataView = new Type10AttachmentView(getContext());
            } else if (attType == 16) {
                dataView = new AttachmentView16(getContext());
            } else if (attType == 17) {
                dataView = new FanyaAttachmentView(getContext());
            } else if (attType == 18) {
                dataView = new CloudFileAdapter(getContext());
            } else if (attType == 7) {
                dataView = new AttachmentView7(getContext());
            } else if (attType == 19) {
                // With red packets unsupported, dataView stays null and appTipMsg replaces the
                // default fallback text.
                if (AppConfig.supportRedPacket) {
                    dataView = new RedPacketAttachmentView(getContext(), redPacketOption);
                } else {
                    appTipMsg = "您的设备不支持该类型";
                }
            } else if (attType == 20) {
                dataView = new UserInfoAttachmentView(getContext());
            } else if (attType == 21) {
                dataView = new OpenCourseAttachmentView(getContext());
            } else if (attType == 23) {
                dataView = new GroupChatAttachmentView(getContext());
            } else if (attType == 22) {
                dataView = new StudyRoomAttachmentView(getContext());
            } else if (attType == 24) {
                dataView = new AppDownloadAttachmentView(getContext());
            } else if (attType == 25) {
                dataView = new Type25AttachmentView(getContext());
            } else if (attType == 26) {
                dataView = new Type26AttachmentView(getContext());
            } else if (attType == 27) {
                dataView = new Type27AttachmentView(getContext());
            } else if (attType == 28) {
                dataView = new Type28AttachmentView(getContext());
            }

            if (dataView != null) {
                // from is set before binding so the child's bindAttachment already sees it, and
                // the background is captured before setHasBackground changes it.
                dataView.setFrom(from);
                defaultBackground = dataView.contentView.getBackground();
                setHasBackground(hasBackground);
                addView(dataView, contentViewParam);
                // The child binds with the two-argument form, so redPacketOption reaches only the
                // red packet view through its constructor.
                dataView.bindAttachment(attachment, gifAutoPlay);
                // Attached after binding; a listener set later is forwarded by
                // setOnContentLongClickListener.
                dataView.setOnContentLongClickListener(longClickListener);
            } else {
                TextView msg = new TextView(getContext());
                // Uses the generic upgrade message unless appTipMsg was set, and pads it by 12dp
                // on every side.
                msg.setText(TextUtils.isEmpty(appTipMsg) ? "您的设备不支持该类型，\n请升级客户端" : appTipMsg);
                LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                messageParams.setMargins(DensityUtils.dp2px(getContext(), 12), DensityUtils.dp2px(getContext(), 12), DensityUtils.dp2px(getContext(), 12), DensityUtils.dp2px(getContext(), 12));
                addView(msg, messageParams);
            }
        }
    }

    public void setOnContentLongClickListener(ContentLongClickListener listener) {
        this.longClickListener = listener;
        if(dataView != null){
            dataView.setOnContentLongClickListener(listener);
        }
    }

    /**
     * Adopts an existing view as the child instead of building one; null is ignored and keeps the
     * current children.
     */
    public void setDataView(ViewAttachment attachment) {
        if (attachment != null) {
            this.removeAllViews();
            ViewGroup oldParent = (ViewGroup)attachment.getParent();
            if(oldParent!=null){
                // A View can have only one parent, so every child of the old parent is removed,
                // not just this one.
                oldParent.removeAllViews();
            }
            dataView = attachment;
            LinearLayout.LayoutParams contentViewParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Unlike bindAttachment, this path neither rebinds data nor attaches the long-click
            // listener.
            dataView.setFrom(from);
            defaultBackground = dataView.contentView.getBackground();
            setHasBackground(hasBackground);
            addView(dataView, contentViewParam);
        }
    }

    public ViewAttachment getDataView() {
        return dataView;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
        // A child whose handlesBackground returns true manages its own background and is left
        // untouched here.
        if (dataView != null && !dataView.handlesBackground(hasBackground)) {
            if (hasBackground) {
                dataView.contentView.setBackgroundDrawable(defaultBackground);
            } else {
                // The content becomes fully transparent.
                dataView.contentView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Receives the requested state so an overriding child can apply it itself.
     */
    protected boolean handlesBackground(boolean hasBackground) {
        return false;
    }

    public ViewAttachment getViewAttachment() {
        return dataView;
    }

}

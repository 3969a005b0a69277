/*
 * Displays one attachment as a card with a delete button that is hidden by default, and reports
 * deletions to a listener. The constructor inflates the layout and hides the button. setData binds
 * the attachment and adjusts the inner view by attachment type. setDeletable shows the button and
 * wires it to onClick, which passes the last bound attachment to the listener given to
 * setOnOperationListener.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.LiveCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;

public class AttachmentItemView extends RelativeLayout implements View.OnClickListener {
    private Attachment attachment;
    private ImageButton deleteButton;
    private OperationListener operationListener;
    private ViewAttachment viewAttachment;
    private View rootView;

    public AttachmentItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children directly to this RelativeLayout,
        // so the views found below live inside it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_operable_attachment, this);
        rootView = itemView.findViewById(R.id.vRoot);
        viewAttachment = (ViewAttachment) itemView.findViewById(R.id.view_attachment);
        deleteButton = (ImageButton) itemView.findViewById(R.id.btn_delete);
        // Stays hidden and has no click listener until setDeletable(true) is called.
        deleteButton.setVisibility(View.GONE);
    }


    public void setData(Attachment attachment) {
        this.attachment = attachment;
        viewAttachment.bindAttachment(attachment, false);
        viewAttachment.setHasBackground(false);
        // For type 15 the inner view is cast according to the course type. Any type other than 4
        // is treated as a ChatCourseAttachmentView and its details are hidden. Type 4 is treated
        // as a LiveCourseAttachmentView and its details view is hidden. An inner view of the other
        // class throws ClassCastException.
        if(attachment.getAttachmentType() == 15){
            if (attachment.getAtt_chat_course().getType() != 4) {
                ((ChatCourseAttachmentView) viewAttachment.getViewAttachment()).hideDetails();
            } else {
                ((LiveCourseAttachmentView) viewAttachment.getViewAttachment()).seeDetailsView.setVisibility(View.GONE);
            }
        } else if(attachment.getAttachmentType() == 19){
            // Type 19 gets a red card background and a white close icon. All other types keep the
            // layout's defaults.
            rootView.setBackgroundResource(R.drawable.bg_red_packet_card);
            deleteButton.setImageResource(R.drawable.white_attachment_close);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_delete) {
            // The listener must be set before the button is made deletable. The attachment
            // reported is whatever setData bound last.
            operationListener.onDelete(attachment);
        }
    }

    public void setDeletable(boolean deletable) {
        deleteButton.setVisibility(deletable ? VISIBLE : GONE);
        // Attaches this view as the listener only while the button is shown, so onClick runs only
        // in the deletable state.
        deleteButton.setOnClickListener(deletable ? this : null);
    }

    public void setOnOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public interface OperationListener {
        void onDelete(Attachment attachment);
    }
}

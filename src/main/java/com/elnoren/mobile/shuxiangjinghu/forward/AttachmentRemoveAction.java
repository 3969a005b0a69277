package com.elnoren.mobile.shuxiangjinghu.forward;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

/**
 * Delete callback for one attachment row. It removes the row's own attachment, not the index
 * captured when the row was built, which goes stale once an earlier row is deleted.
 */
class AttachmentRemoveAction implements AttachmentItemView.OperationListener {
   final ForwardEditorActivity editor;
   final AttachmentItemView attachmentView;
   final int position;

   AttachmentRemoveAction(ForwardEditorActivity editor, AttachmentItemView attachmentView, int position) {
      this.editor = editor;
      this.attachmentView = attachmentView;
      this.position = position;
   }

   @Override
   public void onDelete(final Attachment attachment) {
      // The view and the list entry are removed together so the container and attachments stay in
      // step.
      this.editor.attachmentsContainer.removeView(this.attachmentView);
      this.editor.attachments.remove(attachment);
   }
}

/*
 * Click listener for a ForwardOptionsPanel that passes replaceAttachments a new ArrayList copied
 * from the editor's current attachments. The argument is therefore a separate list object from the
 * editor's own field.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.view.View;

class ForwardPanelRefreshAttachmentsClickListener implements View.OnClickListener {
   final ForwardOptionsPanel panel;

   ForwardPanelRefreshAttachmentsClickListener(ForwardOptionsPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View view) {
      this.panel.editor.replaceAttachments(new java.util.ArrayList<>(this.panel.editor.attachments));
   }
}

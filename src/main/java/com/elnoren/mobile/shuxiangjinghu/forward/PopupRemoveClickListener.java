/*
 * Handles the remove button of an image popup. It closes the popup, removes the image at the index
 * fixed when the listener was built, and redraws the image grid from the updated list.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.view.View;
import android.widget.PopupWindow;

class PopupRemoveClickListener implements View.OnClickListener {
   final ForwardEditorActivity editor;
   final PopupWindow popupWindow;
   final int position;

   PopupRemoveClickListener(ForwardEditorActivity editor, PopupWindow popupWindow, int position) {
      this.editor = editor;
      this.popupWindow = popupWindow;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      this.popupWindow.dismiss();
      this.editor.images.remove(this.position);
      this.editor.refreshImageGrid();
   }
}

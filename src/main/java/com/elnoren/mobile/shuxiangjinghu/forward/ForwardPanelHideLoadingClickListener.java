/*
 * Click listener for a ForwardOptionsPanel that, on any click of its view, calls hideLoading on
 * the panel's editor.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.view.View;

class ForwardPanelHideLoadingClickListener implements View.OnClickListener {
   final ForwardOptionsPanel panel;

   ForwardPanelHideLoadingClickListener(ForwardOptionsPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View view) {
      this.panel.editor.hideLoading();
   }
}

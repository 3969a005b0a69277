/*
 * Click listener for a ForwardOptionsPanel that ignores which view was clicked and calls initViews
 * on the panel's editor.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.view.View;

class ForwardPanelInitViewsClickListener implements View.OnClickListener {
   final ForwardOptionsPanel panel;

   ForwardPanelInitViewsClickListener(ForwardOptionsPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View view) {
      this.panel.editor.initViews();
   }
}

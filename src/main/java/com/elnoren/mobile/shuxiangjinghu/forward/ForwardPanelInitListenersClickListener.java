/*
 * Click listener for a ForwardOptionsPanel that, on any click of its view, calls initListeners on
 * the panel's editor.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.view.View;

class ForwardPanelInitListenersClickListener implements View.OnClickListener {
   final ForwardOptionsPanel panel;

   ForwardPanelInitListenersClickListener(ForwardOptionsPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View view) {
      this.panel.editor.initListeners();
   }
}

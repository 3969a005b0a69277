/*
 * Click listener for a ForwardOptionsPanel that ignores which view was clicked and calls
 * showAddMenu on the panel's editor.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.view.View;

class ForwardPanelAddMenuClickListener implements View.OnClickListener {
   final ForwardOptionsPanel panel;

   ForwardPanelAddMenuClickListener(ForwardOptionsPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View view) {
      this.panel.editor.showAddMenu();
   }
}

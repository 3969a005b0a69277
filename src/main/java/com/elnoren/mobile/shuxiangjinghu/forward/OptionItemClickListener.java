/*
 * Passes the label of the tapped grid cell to the owning popup's listener. If no listener is set
 * the tap is ignored and the popup stays open.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.view.View;
import android.widget.AdapterView;

class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final OptionsPopupWindow owner;

    OptionItemClickListener(OptionsPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String option = (String) parent.getItemAtPosition(position);
        if (owner.optionListener != null) {
            owner.optionListener.onOptionSelected(option);
        }
    }
}

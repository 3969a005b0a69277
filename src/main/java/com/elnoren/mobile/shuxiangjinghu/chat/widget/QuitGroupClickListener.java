/*
 * Click handler for the group footer's quit button, forwarding the group and the owner flag
 * captured at bind time to the footer's listener.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

import com.easemob.chat.EMGroup;

class QuitGroupClickListener implements View.OnClickListener {

    final GroupInfoFooterView owner;
    final EMGroup group;
    final boolean isOwner;

    QuitGroupClickListener(GroupInfoFooterView groupInfoFooterView, EMGroup group, boolean isOwner) {
        owner = groupInfoFooterView;
        this.group = group;
        this.isOwner = isOwner;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time; with none set, the click does nothing.
        if (owner.listener != null)
            owner.listener.onGroupAction(group, isOwner);
    }

}

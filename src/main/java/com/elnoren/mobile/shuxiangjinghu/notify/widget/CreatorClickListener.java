/*
 * Opens the profile screen of the notice's creator when the sender name is tapped. The creator id
 * comes from the NoticeInfo that setData passed in when it attached this listener.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;

class CreatorClickListener implements View.OnClickListener {
    private final NoticeBodyView owner;
    private final NoticeInfo info;

    CreatorClickListener(NoticeBodyView owner, NoticeInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        owner.openUserProfile(info
                .getCreaterId());
    }
}

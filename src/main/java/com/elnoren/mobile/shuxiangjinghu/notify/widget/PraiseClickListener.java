/*
 * Opens the list of users who liked the notice, passing the notice id and the praise count as
 * intent extras to the host's startFragment.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeLikeListFragment;

class PraiseClickListener implements View.OnClickListener {
    private final NoticeBodyView owner;
    private final NoticeInfo info;

    PraiseClickListener(NoticeBodyView owner, NoticeInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The list opens only when the context is a FragmentHost; with any other context a tap
        // does nothing. The intent names the fragment class as its component.
        if (owner.context instanceof FragmentHost) {
            Intent intent = new Intent(owner.context,
                    NoticeLikeListFragment.class);
            intent.putExtra("noticeId", info.getId());
            intent.putExtra("praiseCount",
                    info.getPraise_count());
            ((FragmentHost) owner.context)
                    .startFragment(intent);
        }

    }
}

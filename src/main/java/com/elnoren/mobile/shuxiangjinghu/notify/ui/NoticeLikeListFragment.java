/*
 * Reuses the praise-user list to show who liked one notice. It takes the notice id from the
 * arguments, builds each page URL from that id, and puts the like count in the title bar.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NotePraiseUserFragment;

/**
 * 赞列表
 */
public class NoticeLikeListFragment extends NotePraiseUserFragment {

    private int noticeId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Read before the superclass setup runs, so any page URL built during that call already
        // has the id; it is -1 if the argument is missing.
        noticeId = bundle.getInt("noticeId", -1);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String buildPageUrl(int pageNum, int pageSize) {
        // The id is turned into a string by concatenation; the last argument is passed as 0.
        return ApiUrls.getNoticePraiseUsersUrl(activity, "" + noticeId, pageNum, pageSize, 0);
    }

    @Override
    protected void showPraiseCount() {
        // praiseCount comes from the superclass and is placed before the fixed suffix, for example
        // 5 gives "5人觉得这个通知很赞".
        String countStr = praiseCount + "人觉得这个通知很赞";
        titleBar.titleView.setText(countStr);
    }
}

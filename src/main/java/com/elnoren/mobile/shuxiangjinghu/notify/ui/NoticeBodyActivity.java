package com.elnoren.mobile.shuxiangjinghu.notify.ui;

/**
 * A notice with its replies, likes and readers: the notice screen shows NoticeDetailFragment, its arguments being this screen's extras (noticeId or notice, replyId, extra_from, clazzId).
 */
public class NoticeBodyActivity extends NoticeFragmentActivity<NoticeDetailFragment> {

    @Override
    protected NoticeDetailFragment newFragment() {
        return new NoticeDetailFragment();
    }
}

package com.elnoren.mobile.shuxiangjinghu.notify.ui;

/**
 * The notice list screen: NoticeListFragment, its arguments being this screen's extras (kw, courseId, clazzList, tag).
 */
public class NoticeListActivity extends NoticeFragmentActivity<NoticeListFragment> {

    @Override
    protected NoticeListFragment newFragment() {
        return new NoticeListFragment();
    }
}

package com.elnoren.mobile.shuxiangjinghu.notify.ui;

/**
 * Searching the readers of a notice: NoticeReadersFragment with this screen's extras (notice, read, kw) as its arguments.
 */
public class NoticeReadersSearchActivity extends NoticeFragmentActivity<NoticeReadersFragment> {

    @Override
    protected NoticeReadersFragment newFragment() {
        return new NoticeReadersFragment();
    }
}

/*
 * Pull-to-refresh handler that restarts paging from the first page and, when the list belongs to
 * the signed-in user and has no keyword, also refreshes the reply count.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.widget.PullToRefreshListView;

import java.util.ArrayList;

class RefreshListener implements PullToRefreshListView.OnRefreshListener {
    final DynamicListFragment fragment;

    RefreshListener(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The new empty list, page 1 and offset 0 are set before loadDynamicPage runs, so the
        // request starts from the beginning.
        this.fragment.dynamicList = new ArrayList();
        this.fragment.pageIndex = 1;
        this.fragment.listOffset = 0;
        this.fragment.loadDynamicPage(false);
        // For example, ownerUid "u1", no keyword and a signed-in uid of "u1" load the reply count;
        // a keyword or another uid skips it.
        if (!TextUtils.isEmpty(this.fragment.ownerUid) || !TextUtils.isEmpty(this.fragment.publisherUid)) {
            if (TextUtils.isEmpty(this.fragment.keyword)) {
                String uid = LoginManager.getInstance(this.fragment.activity).getUid();
                if (uid.equals(this.fragment.ownerUid) || uid.equals(this.fragment.publisherUid)) {
                    this.fragment.loadReplyCount();
                }
            }
        }
    }
}

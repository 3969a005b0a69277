/*
 * Hooks pull-to-refresh on the feed to PersonDynamicFragment, reloading the list through
 * loadDynamicList each time a refresh fires.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.fanzhou.widget.RefreshableView;

class DynamicRefreshListener implements RefreshableView.OnRefreshListener {
    final PersonDynamicFragment owner;

    DynamicRefreshListener(PersonDynamicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadDynamicList();
    }
}

package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class GroupSearchTask implements Runnable {
    final MineSearchFragment fragment;
    final String query;

    GroupSearchTask(MineSearchFragment fragmentRef, String queryRef) {
        this.fragment = fragmentRef;
        this.query = queryRef;
    }

    @Override
    public void run() {
        List<Group> matched = new ArrayList<>();
        for (Group group : fragment.shelfGroups) {
            if (!group.getName().toUpperCase().contains(query.toUpperCase())) {
                continue;
            }
            // The keyword changed meanwhile: restart the search with the new one
            if (!StringUtils.isEqual(query, fragment.keyword)) {
                fragment.contactSearching = false;
                fragment.searchGroups(fragment.keyword);
                return;
            }
            matched.add(group);
        }
        fragment.contactSearching = false;
        if (!StringUtils.isEqual(query, fragment.keyword)) {
            fragment.contactSearching = false;
            fragment.searchGroups(fragment.keyword);
        } else {
            fragment.handler.post(new GroupSearchResultPost(this, matched));
        }
    }
}

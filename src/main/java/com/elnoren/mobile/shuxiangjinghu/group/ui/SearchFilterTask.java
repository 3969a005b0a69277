/*
 * Filters the search fragment's groups by keyword on a worker thread. It then posts the matches to
 * the fragment's handler, so the shared list and views change on that handler's thread.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class SearchFilterTask implements Runnable {

    final GroupSearchFragment host;

    SearchFilterTask(GroupSearchFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        final List<Group> results = new ArrayList<Group>();
        // A blank keyword leaves results empty, and posting it clears the list.
        if (!StringUtils.isEmpty(host.keyword)) {
            // search groups
            for (int i = 0; i < host.searchGroups.size(); i++) {
                Group group = host.searchGroups.get(i);
                // Trims the stored keyword in place; for example, " ma " becomes "ma" once any
                // group is checked.
                host.keyword = host.keyword.trim();
                // Does a case-insensitive substring match on the name; for example, keyword "ma"
                // matches a group named "Math club".
                if (group.getName().toLowerCase().indexOf(host.keyword.toLowerCase()) >= 0) {
                    results.add(group);
                }
            }

        }

        host.handler.post(new Runnable() {
            @Override
            public void run() {
                // The shared list is only changed inside this posted runnable, followed at once by
                // the view refresh.
                host.filteredGroups.clear();
                host.filteredGroups.addAll(results);
                new SearchResultUpdater(SearchFilterTask.this).run();
            }
        });
    }
}

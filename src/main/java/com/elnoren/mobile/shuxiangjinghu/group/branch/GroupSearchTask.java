package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the user's groups by name (case ignored) off the main thread, then shows the matches
 * in the selector; a search text typed meanwhile starts the next search.
 */
class GroupSearchTask implements Runnable {
    final GroupSelectorFragment fragment;
    final Context context;
    final String text;

    GroupSearchTask(GroupSelectorFragment fragment, Context context, String text) {
        this.fragment = fragment;
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        final List<Group> found = new ArrayList<Group>();
        String key = text == null ? "" : text.toLowerCase();
        if (key.length() > 0) {
            for (Group g : GroupManager.getInstance(context).getGroups()) {
                if (g.getName() != null && g.getName().toLowerCase().contains(key)) {
                    found.add(g);
                }
            }
        }
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.searching = false;
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.groups.clear();
                fragment.groups.addAll(found);
                fragment.adapter.notifyDataSetChanged();
                if (fragment.searchText != null && !fragment.searchText.equals(text)) {
                    fragment.doSearch();
                }
            }
        });
    }
}

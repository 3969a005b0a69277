package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the loaded resources off the main thread: a resource matches when its title (the
 * name, title or folder name of its content) contains the keyword, ignoring case. The matches
 * replace the shown results on the main thread.
 */
class ResourceSearchFilter implements Runnable {

    private static final String[] TITLE_KEYS = {"name", "title", "resTitle", "channel", "folderName", "appname"};

    final ResourceListFragment fragment;

    ResourceSearchFilter(ResourceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final String keyword = fragment.keyword == null ? "" : fragment.keyword.toLowerCase();
        final List<Resource> matches = new ArrayList<Resource>();
        for (Resource resource : new ArrayList<Resource>(fragment.cache)) {
            if (titleOf(resource).toLowerCase().contains(keyword)) {
                matches.add(resource);
            }
        }
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.results.clear();
                fragment.results.addAll(matches);
                fragment.adapter.notifyDataSetChanged();
                fragment.tipView.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
                fragment.loading = false;
            }
        });
    }

    private static String titleOf(Resource resource) {
        try {
            JSONObject json = new JSONObject(resource.getContent());
            for (String key : TITLE_KEYS) {
                String value = json.optString(key, "");
                if (value.length() > 0) {
                    return value;
                }
            }
        } catch (Exception e) {
            // A resource without JSON content has no title to match.
        }
        return "";
    }
}

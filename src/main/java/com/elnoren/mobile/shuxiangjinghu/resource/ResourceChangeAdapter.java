/*
 * Change listener for the search fragment that acts only on removals. It drops the matching
 * resource from both the search results and the displayed list, then refreshes the adapter. The
 * other notifications are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.util.StringUtils;

import java.util.Iterator;
import java.util.List;

class ResourceChangeAdapter implements ResourceManager.ResourceChangeListener {
    final ResourceSearchFragment fragment;

    ResourceChangeAdapter(ResourceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRemoved(Resource resource) {
        fragment.listView.closeOpenedItem();
        Iterator<Resource> iterator = fragment.searchResults.iterator();
        while (iterator.hasNext()) {
            Resource res = iterator.next();
            // A match needs both an equal cataid and an equal key, and only the first match in
            // each list is removed.
            if (StringUtils.isEqual(resource.getCataid(), res.getCataid()) &&
                    StringUtils.isEqual(resource.getKey(), res.getKey())) {
                iterator.remove();
                break;
            }
        }
        // The displayed list is filled from a filtered copy of searchResults, so the same resource
        // has to be removed there as well.
        iterator = fragment.resources.iterator();
        while (iterator.hasNext()) {
            Resource res = iterator.next();
            if (StringUtils.isEqual(resource.getCataid(), res.getCataid()) &&
                    StringUtils.isEqual(resource.getKey(), res.getKey())) {
                iterator.remove();
                break;
            }
        }
        // A single refresh covers both removals.
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onReplaced(Resource oldResource, Resource newResource) {

    }

    @Override
    public void onListChanged(List<Resource> removeList) {

    }

    @Override
    public void onSubResourcesChanged(Resource parent, List<Resource> children) {

    }

    @Override
    public void onChanged() {

    }
}

/*
 * Keeps the fragment's selected-resource list in step with the adapter, matching resources by key.
 * Selecting adds the resource and, when a folder limit is set, counts folders; deselecting removes
 * the first entry with the same key and undoes that count. With a single-selection limit a
 * selection completes the choice at once. The getters pass limits and button states from the
 * fragment to the adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.util.StringUtils;

import java.util.Iterator;

class ResourceSelectionCallback implements ResourceSelectorAdapter.SelectionCallback {

	final ResourceSelectorFragment fragment;
	
	ResourceSelectionCallback(ResourceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean isSelected(Resource resource) {
		boolean result = false;
		// A linear scan by key, so a different Resource object with the same key still counts as
		// selected.
		for(Resource selectedResource : fragment.selectedResources) {
			if(StringUtils.isEqual(selectedResource.getKey(), resource.getKey())) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public void onSelectionChanged(boolean isSelected, Resource resource) {
		if(!isSelected) {
			for(Iterator<Resource> iterator = fragment.selectedResources.iterator(); iterator.hasNext();) {
				Resource selectedResource = iterator.next();
				if(StringUtils.isEqual(selectedResource.getKey(), resource.getKey())) {
					iterator.remove();
					////A deselected folder no longer counts towards the folder limit
					if (fragment.folderCanSelectCount > 0 && 
							StringUtils.isEqual(resource.getCataid(), "100000017")) {
						fragment.folderCurrentFolderCount--;
					}
					break;
				}
			}
			fragment.notifyAdapterChanged();
			fragment.updateButtons();
		} else {
			fragment.selectedResources.add(resource);
			////If the resource is of {folder} type, it shall be accumulated
			if (fragment.folderCanSelectCount > 0 && 
					StringUtils.isEqual(resource.getCataid(), "100000017")) {
				fragment.folderCurrentFolderCount++;
			}
			// When maxSelectCount is 1 the first selection completes the choice: with from equal
			// to 1 the host finishes with RESULT_OK, otherwise confirmSelection runs.
			if (fragment.maxSelectCount == 1) {
				if (fragment.from == 1) {
					fragment.finishWithResult(Activity.RESULT_OK);
				} else {
					fragment.confirmSelection();
				}
			}
			fragment.notifyAdapterChanged();
			fragment.updateButtons();
		}
	}

	@Override
	public int getCountByType(int which) {
		// Any type other than 1 or 2 returns -1.
		int result = -1;
		switch (which) {
			case 1:
				result = fragment.getSelectButtonState();
				break;
			case 2:
				result = fragment.getMaxReachedState();
				break;
		}
		return result;
	}

	@Override
	public int getMaxCount() {
		return fragment.maxSelectCount;
	}

	@Override
	public int getFolderCount() {
		return fragment.folderCanSelectCount;
	}

}

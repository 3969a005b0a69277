/*
 * Background step that filters the fragment's cloud resources by keyword, stores the matches as
 * children of the root resource and posts the outcome to the UI handler.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.ArrayList;
import java.util.List;

class KeywordSearchTask implements Runnable {
	
	final  ResourceSelectorFragment fragment;
	final String keyword;
	
	KeywordSearchTask(ResourceSelectorFragment fragment, String keyword) {
		this.fragment = fragment;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		List<Resource> results = fragment.filterResources(keyword, fragment.cloudResources);
		// A null result clears the searching flag and posts a ReloadRunnable, which restarts the
		// search on the main thread.
		if (results == null) {///没有结果时重新搜索
			fragment.searching = false;
			fragment.handler.post(new ReloadRunnable(this));
		} else {
			if (fragment.rootResource.getSubResource() == null) {
				fragment.rootResource.setSubResource(new ArrayList<Resource>());
			}
			fragment.rootResource.getSubResource().clear();
			// Each match is reparented to the root whose child list now holds it.
			for (Resource resource : results) {
				resource.setParent(fragment.rootResource);
			}
			fragment.rootResource.getSubResource().addAll(results);
			fragment.handler.post(new ResultDisplayRunnable(this, results));
		}
	}

}

/*
 * Keeps the edit fragment's selected resources in step with the adapter's check boxes, and
 * refreshes the select-all text and buttons after each change. Two resources count as the same
 * when both cataid and key are equal, so a different object for the same item still matches.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.util.StringUtils;

import java.util.Iterator;

class ResourceSelectionHandler implements ResourceAdapter.SelectionListener {
	final ResourceEditFragment host;
	
	ResourceSelectionHandler(ResourceEditFragment host) {
		this.host = host;
	}
	
	@Override
	public void onAdd(Resource r) {
		host.selectedResources.add(r);
		host.updateSelectAllText();
	
		host.updateButtons();
		
	}
	
	@Override
	public void onRemove(Resource r) {
		// Removes only the first match by cataid and key. If nothing matches, the selection is
		// unchanged but the text and buttons are still refreshed.
		for (Iterator iterator = host.selectedResources.iterator(); iterator.hasNext();) {
			Resource resource = (Resource) iterator.next();
			if (StringUtils.isEqual(resource.getCataid(), r.getCataid())
					&& StringUtils.isEqual(resource.getKey(), r.getKey())) {
				iterator.remove();
				break;
			}
		}
		
		host.updateSelectAllText();
		
		host.updateButtons();
		
	}

	@Override
	public boolean isSelected(Resource r) {
		boolean exist = false;
		for (Resource resource : host.selectedResources) {
			if (StringUtils.isEqual(resource.getCataid(), r.getCataid())
					&& StringUtils.isEqual(resource.getKey(), r.getKey())) {
				exist = true;
				break;
			}
		}
		return exist;
	}
}

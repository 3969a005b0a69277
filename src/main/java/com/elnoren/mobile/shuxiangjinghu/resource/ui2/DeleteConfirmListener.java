/*
 * Positive-button handler for the course deletion prompt. It deletes the resource only on the
 * device: the row is closed and dropped from the fragment's results, the record is removed through
 * ResourceDao2, the adapter and any resource listener are told, both RssPrefs timestamps are set
 * to now, and the fragment's onResourcesChanged runs last.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ResourceItemListener outer;
	final int position;
	final Resource resource;

	DeleteConfirmListener(ResourceItemListener outer, int position, Resource resource) {
		this.outer = outer;
		this.position = position;
		this.resource = resource;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.fragment.listView.closeOpenedItem();
		// Removes by the index captured when the prompt opened, so results must not have been
		// reordered or shrunk while the dialog was showing.
		outer.fragment.results.remove(position);
		// The local record is found by owner, unit id, key and cataid together.
		ResourceDao2.getInstance(outer.fragment.context).deleteResource(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());
		outer.fragment.adapter.notifyDataSetChanged();
		if (outer.fragment.listener != null) {
			outer.fragment.listener.onResourceChanged(resource, false);
		}
		RssPrefs.setUpdateTime(outer.fragment.context, System.currentTimeMillis());
		RssPrefs.setRefreshTime(outer.fragment.context, System.currentTimeMillis());
		outer.fragment.onResourcesChanged();
	}
}

/*
 * Keeps CourseFragment's flat list and folder tree in step with ResourceManager change notices. A
 * removal drops the matching entry from the list and restores the controls that
 * ResourceDeleteCallback disabled. A replacement moves the entry within the tree rooted at the
 * current folder's root, then points the fragment at the current folder again. Each of the other
 * three notices only empties owner.resources, without adding the passed entries.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.StringUtils;

import java.util.Iterator;
import java.util.List;

class ResourceActionListener implements ResourceManager.ResourceChangeListener {

    final CourseFragment owner;

	ResourceActionListener(CourseFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onRemoved(Resource resource) {
		WebAppRefresher.getInstance().refresh();
		owner.resourceSelector.dismiss();
		Iterator<Resource> iter = owner.resources.iterator();
		while (iter.hasNext()) {
			Resource r = iter.next();
			// Entries match by cataid plus key, and only the first match is removed.
			if (StringUtils.equals(resource.getCataid(), r.getCataid()) &&
					StringUtils.equals(resource.getKey(), r.getKey())) {
				iter.remove();
				break;
			}
		}
		owner.adapter.notifyDataSetChanged();
		owner.actionButton.setEnabled(true);
		owner.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onReplaced(Resource destination, Resource source) {
		WebAppRefresher.getInstance().refresh();
		// Both the moved entry and its target are looked up in the tree that holds the current
		// folder; if the source is not found there, nothing changes.
		Resource root = ResourceManager.findRoot(owner.currentFolder);
		Resource r = ResourceManager.findResource(root, 
				source.getCataid(), source.getKey());
		if (r != null) {
			r = r.getParent();
			Iterator<Resource> iter = r.getSubResource().iterator();
			Resource move = null;
			while (iter.hasNext()) {
				Resource sub = iter.next();
				if (StringUtils.equals(source.getCataid(), sub.getCataid()) &&
						StringUtils.equals(source.getKey(), sub.getKey())) {
					iter.remove();
					move = sub;
					break;
				}
			}
			// 更新后资源路径仍处于本栏目，则在相应文件夹下添加（移动）资源
			if (move != null) {
				// The moved entry takes the destination's folder id before it is attached.
				move.setCfid(ResourceUtils2.getFolderInfo(destination).getCfid());
				Resource dest = ResourceManager.findResource(root, 
						destination.getCataid(), destination.getKey());
				if (dest != null) {
					move.setParent(dest);
					// 插入到第一个栏目不为 CATA_17 的子资源之前
                    List<Resource> subs = dest.getSubResource();
                    if (!subs.isEmpty()) {
                        int index = 0;
                        // For example, subs with cataids CATA_17, CATA_17, COURSE gives index 2,
                        // so the entry lands after the CATA_17 entries. If every entry is CATA_17,
                        // the loop ends at subs.size() and the entry is appended.
                        for ( ; index < subs.size(); index++) {
                            Resource r2 = subs.get(index);
                            if (!StringUtils.equals(r2.getCataid(), CataIds.CATA_17)) {
                                dest.getSubResource().add(index, move);
                                break;
                            }
                        }
                        if (index == subs.size()) subs.add(move);
                    } else {
                        dest.getSubResource().add(0, move);
                    }
				}
				Resource current = ResourceManager.findResource(root, 
						owner.currentFolder.getCataid(), owner.currentFolder.getKey());
				// The tree has changed, so the current folder is looked up again by cataid and
				// key, falling back to the root when it is no longer found.
				if (current == null) current = root;
                owner.updateCurrentFolder(current);
			}
		}
	}

	@Override
	public void onListChanged(List<Resource> list) {
		owner.resources.clear();
	}

	@Override
	public void onSubResourcesChanged(Resource parent, List<Resource> list) {
		owner.resources.clear();
	}


	@Override
	public void onChanged() {
		owner.resources.clear();
	}
}

/*
 * Shows the progress view while a resource task runs, then refills the edit fragment's list with a
 * filtered copy of the result. Items with cataid 0, 100000004 or 100000013 are always dropped. Of
 * the rest, edit mode 1 keeps only items with topsign 1, and any other mode keeps only those
 * without it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class ResourceFilterTask extends TaskCallback2 {
	final ResourceEditFragment host;
	ResourceFilterTask(ResourceEditFragment host) {
		this.host = host;
	}
	@Override
	public void onPreExecute() {
		host.progressView.setVisibility(View.VISIBLE);
	}
	@Override
	public void onPostExecute(Object value) {
		host.progressView.setVisibility(View.GONE);
		// A null result hides the progress view and leaves the list as it was.
		if(value != null){
			List<Resource> list = (List<Resource>)value;
			List<Resource> resources = new ArrayList<Resource>();
			for(Resource resource:list){
				if(StringUtils.isEqual(resource.getCataid(), "0")
						 || StringUtils.isEqual(resource.getCataid(), "100000004") 
						 || StringUtils.isEqual(resource.getCataid(), "100000013")){
				}else{
					if(resource.getTopsign() == 1){
						if(host.editMode == 1)resources.add(resource);
					}else{
						if(!(host.editMode == 1))
						resources.add(resource);
					}
				}
			}

			// The list is refilled in place, so anything holding this same list object sees the
			// new items.
			host.resources.clear();
			host.resources.addAll(resources);
			host.adapter.notifyDataSetChanged();
		}
	}
	
}

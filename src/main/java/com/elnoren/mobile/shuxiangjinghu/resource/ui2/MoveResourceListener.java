/*
 * Moves the selected resources into the folder picked in the folder selector. One multipart
 * request carries the user id, the target folder id and a JSON list of each resource's cataid and
 * key, and goes through the edit fragment's MoveTask. Then each resource is updated locally: it
 * leaves the shown list, the fragment's selection range shifts, and it gets a new order in the
 * resource DAO.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.fanzhou.util.ToastUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

class MoveResourceListener implements FolderSelector.FolderSelectListener {
	final ResourceEditFragment host;
	final ArrayList selected;
	
	MoveResourceListener(ResourceEditFragment host, ArrayList selected) {
		this.host = host;
		this.selected = selected;
	}
	
	@Override
	public void onSelectedFolderId(long id, Resource folder) {
		// Picking the folder that is already shown does nothing: no request is sent and nothing
		// changes locally.
		if (id == host.folderId) {
			return;
		}
		try {
			JSONArray array = new JSONArray();
			for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
				Resource resource = (Resource) iterator.next();
				JSONObject entry = new JSONObject();
				entry.put("cataid", resource.getCataid());
				entry.put("key", resource.getKey());
				array.put(entry);
			}
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("uid", new StringBody(
					LoginManager.getInstance(host.context).getCurrentUser().getId(),
					Charset.forName("UTF-8")));
			entity.addPart("cfid", new StringBody("" + id, Charset.forName("UTF-8")));
			entity.addPart("data", new StringBody(array.toString(), Charset.forName("UTF-8")));
			host.new MoveTask().execute(entity);
			
			int mov = 0;
			// Moved items take the last order values. For example, a count of 10 with 3 selected
			// starts max at 7, so the moved items get orders 7, 8 and 9.
			int max = ResourceDao2.getInstance(host.context).count();
			max -= selected.size();
			
			for (int i = 0; i < selected.size(); i++) {
				Resource r = (Resource) selected.get(i);
				// Items already in the target folder are skipped. They take no order value and
				// don't count toward mov.
				if (id == r.getCfid()) {
					continue;
				}

				if (host.rangeStart >= 0 && host.rangeEnd >= 0) {
					int index = host.resources.indexOf(r);
					if (index != -1) {
						// Removing an item shifts the range. Range 2..5 with the item at index 1
						// becomes 1..4, and with the item at index 3 it becomes 2..4. An index
						// past the end leaves the range as it is, and clamping keeps both ends at
						// 0 or more.
						if (index <= host.rangeStart) {
							host.rangeStart -- ;
							host.rangeEnd -- ;
						} else if (index <= host.rangeEnd) {
							host.rangeEnd -- ;
						}
						
						host.rangeStart = host.rangeStart < 0 ? 0 : host.rangeStart;
						host.rangeEnd = host.rangeEnd < 0 ? 0 : host.rangeEnd;
					}
				}

				
				r.setCfid(id);
				
				host.resources.remove(r);
				
				mov ++;
				
				host.adapter.notifyDataSetChanged();
				
				// The remote loader's move is called only when the target id is not -1.
				if (id != -1) {
					host.remoteLoader.moveRemote(
							LoginManager.getInstance(host.context).getCurrentUser(), 
							host.folderKey, id, r);	
				}
				
				r.setOrder(max++);
				ResourceDao2.getInstance(host.context).update(r);
			}
			
			// If any item was skipped, mov is less than the selection size, so no toast is shown
			// and the screen stays open. The isAdded check guards getActivity.
			if (host.isAdded() && mov == selected.size()) {
				ToastUtils.showToast(host.context, "操作成功");
				host.getActivity().setResult(Activity.RESULT_OK);
				host.getActivity().finish();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}

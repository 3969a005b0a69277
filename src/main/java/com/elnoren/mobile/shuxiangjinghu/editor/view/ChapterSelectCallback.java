/*
 * Handles results of a chapter selection. For a non-empty child list it builds a JSON object
 * holding the tag as "ztid" and the child ids as a "knowledgeids" array, and then only logs that
 * object. Resource selections are accepted and ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCallbackHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ChapterSelectCallback implements ResourceCallbackHolder.ListCallback {
	private HtmlEditorFragment owner;

	ChapterSelectCallback (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onChildren(List<ChildrenBean> resList, String mTag) {
		// A null or empty list produces no JSON and no log line.
		if (resList != null && !resList.isEmpty()) {
			try {
				JSONObject resultObject = new JSONObject();
				resultObject.put("ztid", mTag);
				JSONArray arr = new JSONArray();
				for (ChildrenBean item : resList) {
					// Ids are appended in the order of resList.
					arr.put(item.getId());
				}
				resultObject.put("knowledgeids", arr);

				Log.e("TDD", "seletcChapterNow:*********" + resultObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResources(List<Resource> mAllSelected) {
		
	}
}

/*
 * Receives the resources picked in the selector opened by CourseNavigator.openResourceSelector. It
 * turns their keys into a JSON array of id objects and passes it to the caller's SelectorCallback.
 * Child lists are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.knowledge;

import com.elnoren.fanya.aphone.ui.course.CourseSelectorHelper;
import com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCallbackHolder;
import com.fanzhou.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ResourceKeyCallback implements ResourceCallbackHolder.ListCallback {

	final CourseNavigator navigator;
	final CourseSelectorHelper.SelectorCallback callback;

	ResourceKeyCallback(CourseNavigator navigator, CourseSelectorHelper.SelectorCallback callback) {
		this.navigator = navigator;
		this.callback = callback;
	}

	@Override
	public void onChildren(List<ChildrenBean> list,String currentId) {

	}

	/**
	 * An empty list never reaches the callback. Resources with an empty key are skipped, and a
	 * leading "mooc_" is stripped, so the keys "mooc_12", "" and "34" produce
	 * [{"id":"12"},{"id":"34"}]. If every key is empty, the callback receives "[]". Exceptions are
	 * caught and printed, and in that case the callback is not called.
	 */
	@Override
	public void onResources(List<Resource> ls) {
		if (!ls.isEmpty()) {
			try {
				JSONArray jsArray = new JSONArray();
				for (int i = 0; i < ls.size(); ++i) {
					JSONObject json = new JSONObject();
					Resource resource = ls.get(i);
					String key = resource.getKey();

					if (StringUtils.isEmpty(key)) {
						continue;
					}
					if (key.startsWith("mooc_")) {
						key = key.substring("mooc_".length());
					}
					json.put("id", key);
					jsArray.put(json);
				}

				String jsonString = jsArray.toString();
				callback.onSelected(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

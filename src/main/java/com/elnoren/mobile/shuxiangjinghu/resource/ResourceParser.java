/*
 * Turns server JSON into Resource, ResControl and SubFlowerData objects. toResource holds the
 * single field mapping, and the single-object entry points wrap it with different exception
 * handling. parseResourcesWithControls reads a list response and returns its result field, filling
 * the caller's lists in a fixed order. Parse errors are printed, so whatever was parsed before the
 * error stays in those lists.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.SubFlowerData;
import com.fanzhou.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceParser {
	/**
	 * 解析单个资源，json无法解析时返回null
	 * 
	 * @param resourceJsonStr
	 * @return
	 */
	public static Resource parseResource(String resourceJsonStr) {
		// Any exception while parsing leaves jsonObject null, so the finally block passes null to
		// toResource and the method returns null.
		Resource resource = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(resourceJsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			resource = toResource(jsonObject);
		}
		return resource;
	}

	public static Resource parse(JSONObject jsonObject) {
		return toResource(jsonObject);
	}

	public static Resource toResource(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		} else {
			Resource resource = new Resource();
			// Missing string keys become "", missing ints become 0, and content holds the object's
			// JSON text or "" when it is absent or not an object.
			resource.setCataid(jsonObject.optString("cataid"));
			resource.setCataName(jsonObject.optString("cataName"));
			JSONObject content = jsonObject.optJSONObject("content");
			resource.setContent(content == null ? "" : content.toString());
			resource.setKey(jsonObject.optString("key"));
			resource.setTopsign(jsonObject.optInt("topsign"));
			// A missing cfid becomes -1 rather than 0.
			resource.setCfid(jsonObject.optLong("cfid", -1));
			resource.setSubscriberCnt(jsonObject.optInt("subscriberCnt"));
			resource.setPraiseCnt(jsonObject.optInt("praiseCnt"));
			resource.setId(jsonObject.optString("id"));
			return resource;
		}
	}

	/**
	 * @param jsonStr
	 * @param resources
	 * @return result
	 */
	public static int parseResources(String jsonStr, List<Resource> resources) {
		return parseResourcesWithControls(jsonStr, resources, null);
	}

	/**
	 * 解析资源列表，resControls不为null时同时解析cataChannelList
	 * 
	 * @param jsonStr
	 * @param resources
	 * @param resControls
	 * @return result
	 */
	public static int parseResourcesWithControls(String jsonStr, List<Resource> resources,
			List<ResControl> resControls) {
		int result = 0;
		// A blank response returns 0 without parsing.
		if (!StringUtils.isBlank(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				result = jsonObject.optInt("result");
				// Any result other than 1 is returned as it is, and nothing is added to either
				// list.
				if (result == 1) {
					// The append order fixes the list order: custom folders, then pinned, fixed
					// and plain channels. ResourceLoader numbers resources in this order. Entries
					// in the custom folder list that are not objects are skipped.
					JSONArray favouriteChannelList = jsonObject.optJSONArray("customFolderList");
					if (resources != null && favouriteChannelList != null) {
						for (int i = 0; i < favouriteChannelList.length(); ++i) {
							JSONObject videoJo = favouriteChannelList.optJSONObject(i);
							if (videoJo != null)
								resources.add(toResource(videoJo));
						}
					}
					addResources(resources, jsonObject.optJSONArray("topsignChannelList"));
					addResources(resources, jsonObject.optJSONArray("fixChannelList"));
					addResources(resources, jsonObject.optJSONArray("channelList"));
					JSONArray cataChannelList = jsonObject.optJSONArray("cataChannelList");
					// Control entries are read only when the caller passes a list to receive them.
					if (resControls != null && cataChannelList != null) {
						for (int i = 0; i < cataChannelList.length(); ++i) {
							JSONObject jo = cataChannelList.optJSONObject(i);
							ResControl rc = new ResControl();
							rc.setAccountKey(jo.optString("accountKey"));
							rc.setAvailable(jo.optInt("available"));
							rc.setCataName(jo.optString("cataName"));
							rc.setCataid(jo.optString("cataid"));
							rc.setLoginId(jo.optInt("loginId"));
							rc.setLoginUrl(jo.optString("loginUrl"));
							rc.setNeedLogin(jo.optInt("needLogin"));
							rc.setOtherConfig(jo.optString("otherConfig"));
							rc.setUsable(jo.optString("usable"));
							resControls.add(rc);
						}
					}
				}
			} catch (JSONException e) {
				// A malformed response is caught here; result stays 0 when the text itself cannot
				// be parsed.
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 向resources参数中添加jsonArr中的资源
	 * 
	 * @param resources
	 *            为null时，不做任何事
	 * @param jsonArr
	 */
	public static void addResources(List<Resource> resources, JSONArray jsonArr) {
		if (resources != null && jsonArr != null && jsonArr.length() > 0) {
			// getJSONObject throws for an entry that is not an object, and the catch sits inside
			// the loop, so that entry is skipped and the rest are still added.
			for (int i = 0; i < jsonArr.length(); ++i) {
				try {
					Resource resource = toResource(jsonArr.getJSONObject(i));
					if (resource != null)
						resources.add(resource);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 解析单个资源，json无法解析时返回null
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static Resource parseResourceSafe(String jsonStr) {
		Resource resource = null;
		try {
			// Unlike parseResource, only JSONException is caught here.
			resource = toResource(new JSONObject(jsonStr));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resource;
	}
	
	/**
	 * 按keys从json中读取各key对应的数据
	 * 
	 * @param keys
	 * @param jsonStr
	 * @param resources
	 */
	public static void parseSubFlowerData(List<String> keys, String jsonStr, List<SubFlowerData> resources) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Output follows the order of keys. Keys that are missing or do not map to an object
			// are skipped, and malformed JSON adds nothing.
			for (int i = 0; i < keys.size(); i++) {
				JSONObject subItobject = jsonObject.optJSONObject(keys.get(i));
				if (subItobject != null) {
					SubFlowerData subFlowerData = new SubFlowerData();
					subFlowerData.setKey(keys.get(i));
					subFlowerData.setPraiseCount(subItobject.optInt("praiseCount"));
					subFlowerData.setReadCount(subItobject.optInt("readCount"));
					subFlowerData.setSubCount(subItobject.optInt("subCount"));
					subFlowerData.setTopicCount(subItobject.optInt("topicCount"));
					resources.add(subFlowerData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

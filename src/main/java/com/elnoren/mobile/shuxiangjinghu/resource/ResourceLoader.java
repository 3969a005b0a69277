/*
 * Fetches the resource list and the per-category controls from the server and replaces the user's
 * stored copy with them. In loadResources, requestResources fetches over HTTP and ResourceParser
 * fills two lists. The currently stored list is then read. If the server's result is 0, that
 * stored list is returned as it is. Otherwise the fetched items are numbered, written in place of
 * the user's rows, and used to restore app and subscription entries, and the controls are merged
 * into ResControlStore. Local mode sends no request and reads from the cloud store instead.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.app.dao.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResControlStore;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceCloudStore;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCollectionsInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载资源列表并保存到本地
 */
public class ResourceLoader {

	/** Told when a folder's resources start loading and gets them. */
	public interface FolderRefreshListener {
		void onLoadStart();

		void onResourcesLoaded(long cfid, List<Resource> items, UserInfo userInfo);
	}

	/**
	 * Set to true the first time a load reaches the store-replacing block and never reset.
	 */
	private boolean loaded = false;
	private boolean localMode = false;

	public List<Resource> loadDefaultResources(Context context) {
		return loadResources(context, "0");
	}

	public List<Resource> loadResources(Context context, String cataid) {
		List<Resource> resources = new ArrayList<Resource>();
		List<ResControl> resControls = new ArrayList<ResControl>();
		LoginManager loginManager = LoginManager.getInstance(context);
		UserInfo userInfo = loginManager.getUserInfo();
		int count = requestResources(context, resources, resControls, loginManager.isLoggedIn());
		
		// The stored list is read before any replacement. count is the response's result field,
		// which is 0 for a blank or unparsable response and in local mode, so a failed fetch falls
		// back to the stored list.
		List<Resource> result = queryResources(context, userInfo.getUnitId(), userInfo.getId());
		if (count == 0) {
			return result;
		}
		// Order is 1-based and follows the parsed sequence of custom folders, pinned, fixed and
		// plain channels, so the first parsed item gets order 1.
		for (int i = 0; i < resources.size(); i++) {
			Resource resource = resources.get(i);
			resource.setOrder(i + 1);
			resource.setOwner(userInfo.getId());
			resource.setUnitId(userInfo.getUnitId());
		}
		// A class-wide lock keeps the delete-then-insert and the restores below from interleaving
		// between loaders, even across different instances.
		synchronized (ResourceLoader.class) {
			loaded = true;
			ResourceDao2 rd2 = ResourceDao2.getInstance(context);
			rd2.deleteResources(userInfo.getId(), userInfo.getUnitId());
			rd2.insertResources(resources);
			
			// 从资源内容中恢复应用和订阅
			for (Resource resource : resources) {
				if (CataIds.isPrimaryCata(resource.getCataid())) {
					Object info = ResourceUtils.parseContent(resource);
					if (info instanceof AppInfo) {
						AppInfo ai = (AppInfo) info;
						AppCollectionManager acm = AppCollectionManager.getInstance(context, resource.getCataid());
						if (!StringUtils.isEmpty(ai.getAid()) && !StringUtils.isEmpty(ai.getOwner()) &&
								!StringUtils.isEmpty(ai.getUnitId()) &&
								!acm.contains(ai.getAid(), ai.getOwner(), ai.getUnitId())) {
							acm.add(ai);
						}
					}
				} else if (CataIds.isMediaResource(resource)) {
					Object info = ResourceUtils.parseContent(resource);
					if (info instanceof RssCollectionsInfo) {
						RssCollectionsInfo rci = (RssCollectionsInfo) info;
						if (!StringUtils.isEmpty(rci.getSiteId()) && !StringUtils.isEmpty(rci.getUnitId()) &&
								!StringUtils.isEmpty(rci.getOwner()) &&
								!RssCollectionsManager.getInstance(context).contains(rci.getSiteId(), rci.getUnitId(), rci.getOwner())) {
							RssCollectionsManager.getInstance(context).insert(rci);
						}
					}
				}
			}
			
			// An empty control list leaves the stored controls untouched instead of deleting them
			// all.
			if (!resControls.isEmpty()) {
				syncControls(context, resControls);
			}
			
			return resources;
		}
	}
	
	public String countControls(Context context) {
		List<ResControl> resControls = new ArrayList<ResControl>();
		// Passes null for resources so only the controls are collected; the result field is
		// returned as text.
		int count = fetchControlCount(resControls);
		if (!resControls.isEmpty()) {
			syncControls(context, resControls);
		}
		return count + "";
	}
	
	public int fetchControlCount(List<ResControl> resControls) {
		StringBuilder builder = new StringBuilder(ApiUrls.getCataChannelUrl());
		String response = HttpUtils.getString(builder.toString());
		return ResourceParser.parseResourcesWithControls(response, null, resControls);
	}
	
	public int requestResources(Context context, List<Resource> resources,
			List<ResControl> resControls, boolean hasLogin) {
		String apiUrl = "";
		// In local mode the URL stays empty, no request is made and the result is 0.
		if (!localMode) {
			if(hasLogin){
				apiUrl = ApiUrls.getUserResourceListUrl();
			}else {
				apiUrl = ApiUrls.getResourceListUrl((String) null);
			}
		}
		Logger.d("loadResource url : " + apiUrl);
		int result = 0;
		if (!StringUtils.isEmpty(apiUrl)) {
			// The second argument is true only when the user is not logged in.
			result = ResourceParser.parseResourcesWithControls(HttpUtils.getStringWithOption(apiUrl, !hasLogin),
					resources, resControls);
		}
		return result;
	}
	
	public List<Resource> queryResources(Context context, String unitId, String owner) {
		List<Resource> result = localMode ? ResourceCloudStore.getInstance(context).queryResources(owner,
				unitId) : ResourceDao2.getInstance(context).queryResources(owner, unitId);
		return result;
	}
	
	/**
	 * 用新取得的控制信息更新本地：相同cataid的更新，本地多出的删除，新增的插入
	 */
	private void syncControls(Context context, List<ResControl> resControls) {
		// Merges by cataid. Each stored control with a match in the new list is updated if it
		// differs and is otherwise kept; a stored control with no match is deleted. New ones left
		// over are then inserted. For example, stored {A, B} and new {B', C} give A deleted, B
		// updated to B', and C inserted.
		ResControlStore rcStore = ResControlStore.getInstance(context);
		List<ResControl> currentControls = rcStore.getAll();
		for (int i = 0; i < currentControls.size(); i++) {
			ResControl current = currentControls.get(i);
			
			boolean exist = false;
			for (int j = 0; j < resControls.size(); j++) {
				ResControl control = resControls.get(j);
				if (StringUtils.isEqual(current.getCataid(), control.getCataid())) {
					if (!control.equals(current)) {
						rcStore.update(control);
					}
					// Removing the match consumes the caller's list, so afterwards it holds only
					// cataids absent from the store.
					resControls.remove(j--);
					exist = true;
					break;
				}
			}
			if (!exist) {
				rcStore.delete(current.getCataid());
			}
		}
		
		if (resControls.size() > 0) {
			for (ResControl control : resControls) {
				// This check stops a cataid that appears twice in the new list from being inserted
				// twice.
				if (!rcStore.contains(control.getCataid())) {
					rcStore.insert(control);
				}
			}
		}
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	public void setLocalMode(boolean localMode) {
		this.localMode = localMode;
	}
}

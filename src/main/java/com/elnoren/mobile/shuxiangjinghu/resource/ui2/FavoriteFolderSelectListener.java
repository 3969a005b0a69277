/*
 * Copies a resource into the chosen favorite folder for the logged-in user, both in the local
 * database and through the cloud service. The local insert temporarily rewrites the shared
 * resource's folder, owner, unit and order, then restores them before the UI is refreshed. A
 * separate Resource copy carrying the new values is then sent online. Nothing happens when the
 * fragment has no cloud service binder.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.ToastUtils;

class FavoriteFolderSelectListener implements FolderMoveDialog.OnFolderSelectedListener {

	final ResourceSelectorFragment fragment;
	final Resource resource;
	
	FavoriteFolderSelectListener(ResourceSelectorFragment fragment, Resource resource) {
		this.fragment = fragment;
		this.resource = resource;
	}

	@Override
	public void onSelectedFolderId(long cfid, Resource element) {
		if (fragment.cloudServiceBinder != null) {
			UserInfo userInfo = LoginManager.getInstance(fragment.activity).getUserInfo();
			long oldCfid = resource.getCfid();
			String oldOwnerId = resource.getOwner();
			String oldUnitId = resource.getUnitId();
			int oldOrder = resource.getOrder();
			// The exists check and the insert read these fields, so they are set first and
			// restored afterwards to leave the listed item as it was.
			resource.setCfid(cfid);
			resource.setOwner(userInfo.getId());
			resource.setUnitId(userInfo.getUnitId());
			resource.setOrder(ResourceDao2.getInstance(fragment.activity).getNextOrder());
			// Kept so the online copy below carries the same order as the row just written,
			// because the field is restored before the copy is built.
			int savedOrder = resource.getOrder();
			boolean exist = ResourceDao2.getInstance(fragment.activity).exists(resource.getOwner(), 
					resource.getUnitId(), resource.getKey(), resource.getCataid());
			// A resource already saved under the same owner, unit, key and catalog id is not
			// inserted again, but the online add below still runs.
			if (!exist) {
				ResourceDao2.getInstance(fragment.activity).insert(resource);
			}
			resource.setCfid(oldCfid);
			resource.setOwner(oldOwnerId);
			resource.setUnitId(oldUnitId);
			resource.setOrder(oldOrder);
			///Ui update 
			fragment.adapter.notifyDataSetChanged();
			MyAndFriendsSubDataFragment.notifyResourceRefresh(fragment.activity);
			WebAppRefresher.getInstance().refresh(1);
			ToastUtils.showText(fragment.activity, "收藏成功");
			Resource copy = new Resource();
			copy.setCataid(resource.getCataid());
			copy.setCataName(resource.getCataName());
			copy.setKey(resource.getKey());
			copy.setTopsign(resource.getTopsign());
			copy.setContent(resource.getContent());
			copy.setOwner(userInfo.getId());
			copy.setUnitId(userInfo.getUnitId());
			copy.setCfid(cfid);
			copy.setSubscriberCnt(resource.getSubscriberCnt());
			copy.setPraiseCnt(resource.getPraiseCnt());
			copy.setId(resource.getId());
			copy.setOrder(savedOrder);
			fragment.cloudServiceBinder.addResourceOnline(copy);
		}
	}

}

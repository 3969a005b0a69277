/*
 * Confirm-button handler that removes a resource from the logged-in user's local favorites and
 * reports it as deleted or unfavorited depending on isDelete. After the local delete it refreshes
 * the adapter, records the current time as both modify and update time in RssPrefs, and asks
 * WebAppRefresher to refresh. When a cloud binder exists the change is also sent online, flagged
 * by whether the content's user id equals the id from FanyaUserHelper.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.ToastUtils;

class UnfavoriteConfirmListener implements DialogInterface.OnClickListener {

	final boolean isDelete;
	final Resource resource;
	final ResourceSelectorFragment fragment;
	
	UnfavoriteConfirmListener(ResourceSelectorFragment fragment, Resource resource, 
			boolean isDelete) {
		this.fragment = fragment;
		this.resource = resource;
		this.isDelete = isDelete;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserInfo userInfo = LoginManager.getInstance(fragment.activity).getUserInfo();
		// The row is matched by user id, unit id, key and catalog id, the same fields
		// FavoriteFolderSelectListener checks before inserting.
		ResourceDao2.getInstance(fragment.activity).delete(userInfo.getId(), 
				userInfo.getUnitId(), resource.getKey(), resource.getCataid());
		//刷新adapter
		fragment.adapter.notifyDataSetChanged();
		if (isDelete) {
			ToastUtils.showText(fragment.activity, "删除成功");
		} else {
			ToastUtils.showText(fragment.activity, "取消收藏成功");
		}
		RssPrefs.setModifyTime(fragment.activity, System.currentTimeMillis());
		RssPrefs.setUpdateTime(fragment.activity, System.currentTimeMillis());
		WebAppRefresher.getInstance().refresh(1);
		{
			if(fragment.cloudServiceBinder != null) {
				// A null content user id makes the flag false without calling equals.
				boolean isFanYaChapter = ResourceUtils.getContentUserId(resource.getContent()) != null
						&& ResourceUtils.getContentUserId(resource.getContent()).equals(FanyaUserHelper.getUserId(
								fragment.activity));
				fragment.cloudServiceBinder.updateResourceOnline(resource, isFanYaChapter);
			}
		}
	}

}

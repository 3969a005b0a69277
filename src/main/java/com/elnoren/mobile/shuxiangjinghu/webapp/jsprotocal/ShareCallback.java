/*
 * Supplies ShareDialog with actions and content for a ShareItem. Yixin reports false, and both
 * WeChat actions delegate to shareWithImage with the timeline flag true or false. getShareBean
 * builds a type 5 bean from the owner's viewerParams as they stand when it is called.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.share.ShareHandler;
import com.elnoren.share.document.ShareBean;

/**
 * 分享回调
 */

class ShareCallback implements ShareHandler {
	final ShareItem owner;

	ShareCallback(ShareItem shareItem) {
		this.owner = shareItem;
	}

	@Override
	public boolean shareByYixin() {
		return false;
	}

	// 分享到微信朋友圈
	@Override
	public boolean shareByWeixinFriends() {
		return owner.shareWithImage(true, true);
	}

	// 分享到微信朋友
	@Override
	public boolean shareByWeixinFriend() {
		return owner.shareWithImage(true, false);
	}

	@Override
	public ShareBean getShareBean() {
		ShareBean shareObj = new ShareBean();
		shareObj.setType(5);
		shareObj.setUrl(owner.viewerParams.getUrl());
		shareObj.setSubject(owner.viewerParams.getTitle());
		shareObj.setContent(owner.viewerParams.getContent());
		shareObj.setImgPath(owner.viewerParams.getImgUrl());
		return shareObj;
	}
}

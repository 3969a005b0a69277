/*
 * Reacts to the outcome of the apply-to-join dialog opened by ApplyJoinClickListener, showing a
 * toast on the fragment's activity, reached through owner.owner. Only success and failure act; the
 * start, result and finish hooks are empty.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class ApplyJoinCallback2 implements ApplyDialog.ApplyCallback{
	
	final ApplyJoinClickListener owner;

	ApplyJoinCallback2(ApplyJoinClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onApplyStart() {
	}

	@Override
	public void onApplySuccess(Group group, String msg) {
		// The Group is changed in place, so any other holder of this same instance sees check 0.
		group.setCheck(0);
		if (StringUtils.isEmpty(msg)) {
			msg = "您的申请已发送成功";
		}
		ToastUtils.showText(owner.owner.activity, msg);
	}

	@Override
	public void onApplyFailed(String msg) {
		// A null or empty server message is replaced by a fixed text, as on success.
		if (StringUtils.isEmpty(msg)) {
			msg = "请求发送失败";
		}
		ToastUtils.showText(owner.owner.activity, msg);
	}

	@Override
	public void onApplyResult(TData<String> result) {
	}

	@Override
	public void onApplyFinish() {
	}
	
}

/*
 * Reacts to the outcome of a group join application by showing a toast on the fragment's host
 * activity, using a fixed default text whenever the returned message is empty.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ApplyDialog;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class GroupApplyCallback implements ApplyDialog.ApplyCallback {

	final GroupListFragment fragment;

	GroupApplyCallback(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFailure(String msg) {
		if (StringUtils.isEmpty(msg)) {
			msg = "请求发送失败";
		}
		ToastUtils.showText(fragment.hostActivity, msg);
	}

	@Override
	public void onSuccess(Group group, String msg) {
		// The group's check value is set to 0 and the adapter refreshed before the toast, so the
		// list shows the new state at once.
		group.setCheck(0);
		fragment.adapter.notifyDataSetChanged();
		if (StringUtils.isEmpty(msg)) {
			msg = "您的申请已发送成功";
		}
		ToastUtils.showText(fragment.hostActivity, msg);

	}

	@Override
	public void onResponse(TData<String> tData) {
	}

}

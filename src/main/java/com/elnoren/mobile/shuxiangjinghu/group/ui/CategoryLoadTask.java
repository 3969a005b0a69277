/*
 * Task callback for the group category request: it shows the fragment's loading view before the
 * request, then fills the fragment's list and refreshes its adapter, or shows a toast, when the
 * response arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupCategory;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TData;
import com.fanzhou.to.TList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class CategoryLoadTask extends TaskCallback2{
	final GroupCategoryFragment fragment;

	CategoryLoadTask(GroupCategoryFragment fragment){
		this.fragment = fragment;
		
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Object response) {
		// The response is cast unchecked, so it must be a TData whose data, on success, is a TList
		// of GroupCategory.
		TData result = (TData) response;
		// A result of 1 means success; any other value toasts the server's error text, or nothing
		// when that text is empty.
		if (result.getResult() == 1){
			if (result.getData() != null) {
				List<GroupCategory> list = ((TList<GroupCategory>) result.getData()).getList();
				// Clearing and refilling the same list the adapter holds keeps the adapter in step
				// once it is notified.
				fragment.categories.clear();
				fragment.categories.addAll(list);
				fragment.categoryAdapter.notifyDataSetChanged();
			}else{
				ToastUtils.showText(fragment.getActivity(), "目前还没有数据噢");
			}
		}else{
			String message = result.getErrorMsg();
			if(!StringUtils.isEmpty(message)){
				ToastUtils.showText(fragment.getActivity(), message);
			}
		}
		// Runs in every branch, so the spinner stops after success, empty data or failure.
		fragment.loadingView.setVisibility(View.GONE);
	}
	
	@Override
	public void onPreExecute(){
		fragment.loadingView.setVisibility(View.VISIBLE);
	}
}

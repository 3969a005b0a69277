/*
 * Drives the UI around an asynchronous personal-group load for PersonGroupFragment. onPreExecute
 * shows the progress view. onPostExecute hides it, ends pull-to-refresh, and on a successful
 * TDataList replaces the fragment's personGroups in place before notifying the adapter. A failed
 * result shows the server's message, or a default one, as a toast. A null result only stops the
 * indicators.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

import java.util.List;

class GroupLoadCallback implements TaskCallback {
    final PersonGroupFragment fragment;

    GroupLoadCallback(PersonGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.progressView.setVisibility(View.VISIBLE);
        fragment.loadingText.setText("正在加载，请稍等...");
    }

    @Override
    public void onPostExecute(Object result) {
        // Both calls run before the result is checked, so the spinner and pull-refresh stop even
        // when the load returned null or failed.
        fragment.progressView.setVisibility(View.GONE);
        fragment.listView.onRefreshComplete();
        if (result != null) {
            TDataList dataList = (TDataList) result;
            // Only result code 1 counts as success; any other code goes to the error toast.
            if (dataList.getResult() == 1) {
                if (dataList.getData() != null) {
                    // A raw List; its elements are added to personGroups as PersonGroup entries
                    // without a type check here.
                    List list = dataList.getData().getList();
                    // Cleared only when the success response carries data; a success with null
                    // data leaves the previous rows on screen.
                    fragment.personGroups.clear();
                    if (!list.isEmpty()) {
                        fragment.personGroups.addAll(list);
                        fragment.groupAdapter.notifyDataSetChanged();
                        fragment.setNoDataVisible(false);
                    } else {
                        // no data
                        fragment.groupAdapter.notifyDataSetChanged();
                        // This only shows the empty view. A later load with data or onResume hides it again.
                        fragment.setNoDataVisible(true);
                    }
                }
            } else {
                String errMsg = dataList.getErrorMsg();
                if (StringUtil.isEmpty(errMsg)) {
                    errMsg = "抱歉，获取分组列表失败~~(>_<)~~，请稍后再试";
                }
                ToastUtil.showToast(fragment.activity, errMsg);
            }
        }
    }

    @Override
    public void onUpdateProgress(Object result) {

    }
}

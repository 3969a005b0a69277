/*
 * Handles a load-more page of groups. On result 1 it records the server's total count, appends the
 * page through appendGroups and refreshes the adapter. Otherwise it shows the error message if the
 * fragment is attached.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.to.TDataList;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class GroupListAppendTask extends TaskCallback2 {
    final GroupListFragment3 fragment;

    GroupListAppendTask(GroupListFragment3 groupListFragment3) {
        this.fragment = groupListFragment3;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            TDataList groupList = (TDataList) result;
            if (groupList.getResult() == 1) {
                fragment.totalCount = groupList.getData().getAllCount();
                fragment.appendGroups(groupList.getData().getList());
                fragment.adapter.notifyDataSetChanged();
            } else if (fragment.isAdded()) {
                ToastUtils.showText(fragment.getActivity(), groupList.getErrorMsg());
            }

            // The load-more state updates after both success and error, but a null result skips
            // it.
            fragment.updateLoadMoreState();
        }
    }
}

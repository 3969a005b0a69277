/*
 * Drives a group-list refresh in two stages. Progress delivers folders and groups, which replace
 * the fragment's lists and trigger a UI redraw, and the final result replaces the market groups
 * when this is a refresh run. The empty-state image is hidden when the task starts and shown again
 * at the end only if the adapter has no items.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ToastUtils;

import java.util.List;

// 刷新分组列表任务：更新文件夹、分组以及市场分组
class NoteListRefreshTask extends TaskCallback2 {
    final GroupListFragment2 fragment;
    final boolean refresh;

    NoteListRefreshTask(GroupListFragment2 fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onPreExecute() {
        fragment.loadImage.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onUpdateProgress(Object... values) {
        // values must hold the folder list at index 0 and the group list at index 1.
        if (values != null) {
            // 更新文件夹列表
            fragment.folders.clear();
            fragment.folders.addAll((List<GroupFolder>) values[0]);

            fragment.setGroupList((List<Group>) values[1], true);

            // The redraw is posted only while the fragment is attached, because getActivity
            // returns null once it is detached.
            if (fragment.isAdded()) {
                fragment.getActivity().runOnUiThread(new NoteListRefreshRunnable(this));
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.isLoading = false;
        fragment.waitProgress.setVisibility(View.GONE);
        // Market groups are replaced only for a refresh run that has a result; other runs mark the
        // list as ended instead.
        if (refresh && result != null) {
            //noinspection ConstantConditions,unchecked
            TDataList<Group> gList = (TDataList<Group>) result;

            if (gList.getResult() == 1) {
                fragment.totalCount = gList.getData().getAllCount();

                fragment.marketGroups.clear();
                fragment.marketGroups.addAll(gList.getData().getList());
                fragment.adapter.rebuildItems();
                fragment.adapter.notifyDataSetChanged();
            } else {
                if (fragment.isAdded()) {
                    ToastUtils.show(fragment.getActivity(), gList.getErrorMsg());
                }
            }
            fragment.updateLoadMoreState();
        } else {
            fragment.listView.setLoadState(true, fragment.activity.getResources().getString(R.string.list_end));
        }
        if (fragment.adapter.getCount() <= 0) {
            fragment.loadImage.setVisibility(View.VISIBLE);
        }
        // resumed is cleared after every finish, whether or not the load succeeded.
        fragment.resumed = false;
    }
}

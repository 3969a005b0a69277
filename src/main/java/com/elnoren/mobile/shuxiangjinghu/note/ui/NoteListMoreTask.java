/*
 * Handles the end of a load-more request: on success it stores the total count and appends the
 * returned page to the market groups, otherwise it shows the server error.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ToastUtils;

// 加载更多任务，将结果追加到市场分组列表
class NoteListMoreTask extends TaskCallback2 {
    final GroupListFragment2 fragment;

    NoteListMoreTask(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object result) {
        // A null result leaves all state untouched, including the load-more footer.
        if (result != null) {
            //noinspection ConstantConditions,unchecked
            TDataList<Group> gList = (TDataList<Group>) result;

            if (gList.getResult() == 1) {
                fragment.totalCount = gList.getData().getAllCount();

                fragment.appendMarketGroups(gList.getData().getList());
                fragment.adapter.notifyDataSetChanged();
            } else {
                if (fragment.isAdded()) {
                    ToastUtils.show(fragment.getActivity(), gList.getErrorMsg());
                }
            }
            // Runs after both success and error, so the footer reflects the current count.
            fragment.updateLoadMoreState();
        }
    }
}

/*
 * Background-task callback that feeds a loaded page of dynamics into the fragment through
 * mergeDynamicList.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;

class DataLoadTask extends TaskCallback2 {

    final GroupDynamicFragment fragment;

    DataLoadTask(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object result) {
        TDataList resultList = (TDataList) result;
        // Only a result code of 1 is accepted; any other code, or a null list, leaves the
        // fragment's data untouched.
        if (resultList.getResult() == 1) {
            if (resultList.getData().getList() != null) {
                fragment.mergeDynamicList(resultList.getData().getList());
            }
        }

    }
}

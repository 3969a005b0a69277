/*
 * Callback for the notice read-count request that updates the fragment's read count and then hides
 * its loading view.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.notify.bean.NoticeReadResult;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TData;

class NoticeReadTask extends TaskCallback2 {
    final NoticeDetailFragment outer;

    NoticeReadTask(NoticeDetailFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onPostExecute(Object result) {
        TData response = (TData) result;
        if (response.getResult() == 1) {
            NoticeReadResult noticeResult = (NoticeReadResult) response.getData();
            // Only result 1 with a positive count updates it; on failure or zero the old count
            // stays, yet the loading view is still hidden.
            if (noticeResult != null && noticeResult.getCount_read() > 0) {
                this.outer.updateReadCount(noticeResult.getCount_read());
            }
        }
        this.outer.loadingView.setVisibility(View.GONE);
    }
}

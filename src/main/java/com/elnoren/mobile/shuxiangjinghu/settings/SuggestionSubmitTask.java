/*
 * Callback for submitting a suggestion. It reads the result as an Integer status and shows a toast
 * for it. On status 1 it also clears the activity's content input and finishes the activity. The
 * activity's waiting view is hidden after every result.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.view.View;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class SuggestionSubmitTask extends TaskCallback2 {

    final SuggestionActivity activity;

    SuggestionSubmitTask(SuggestionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null or non-Integer result throws here, before the waiting view is hidden.
        Integer status = (Integer) result;
        switch (status.intValue()) {
            // Statuses other than 0 to 3 show no toast.
            default:
                break;

            case 1:
                ToastUtils.showText(activity, "\u63D0\u4EA4\u6210\u529F\uFF0C\u8C22\u8C22\u60A8\u7684\u53CD\u9988\uFF01");
                activity.contentInput.setText("");
                activity.finish();
                break;

            case 0:
            case 2:
            case 3:
                ToastUtils.showText(activity, "\u63D0\u4EA4\u5931\u8D25");
                break;
        }

        activity.waitingView.setVisibility(View.GONE);
    }
}

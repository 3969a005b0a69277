/*
 * Wraps the fragment's save task: it shows the progress view before the task runs. Afterwards, if
 * the fragment is still added, it hides the view, re-enables the left button that saveAndFinish
 * disabled, and finishes the activity.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.fanzhou.task.TaskCallback2;

class SaveCompleteCallback extends TaskCallback2 {

    final ResourceEditFragment host;

    SaveCompleteCallback(ResourceEditFragment host) {
        this.host = host;
    }

    @Override
    public void onPreExecute() {
        host.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        if (host.isAdded()) {
            host.progressView.setVisibility(View.GONE);
            host.leftButton.setEnabled(true);
            host.getActivity().finish();
        }
    }
}

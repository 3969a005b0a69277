/*
 * Handles the end of a member refresh by either rerunning the current load mode or reloading data.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtils;

class RefreshMemberTask extends TaskCallback2 {

    final PersonListFragment owner;

    RefreshMemberTask(PersonListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPreExecute() {
        if (!owner.needReload) {
            owner.progressView.setVisibility(View.VISIBLE);
            owner.reloadView.setVisibility(View.GONE);
            owner.loadingText.setText(owner.getString(R.string.something_xuexitong_loaddingandwait));
        }
    }

    /**
     * Empty override, so intermediate results are ignored and the superclass method is not run.
     */
    @Override
    public void onUpdateProgress(Object model) {

    }

    @Override
    public void onPostExecute(Object model) {
        // These are cleared before the model is checked, so even a null model stops both.
        owner.progressView.setVisibility(View.GONE);
        owner.personList.finishRefresh();
        if (model != null) {
            // Mode 4 ignores the result and reruns its loader. Otherwise result 1 reloads data,
            // result 2 is silent, and any other result is shown only while needReload is false.
            if (owner.loadMode == 4) {
                owner.loadByMode(owner.loadMode);
            } else {
                TMsg tMsg = (TMsg) model;
                if (tMsg.getResult() == 1) {
                    owner.loadDataAsync(false);
                } else if (tMsg.getResult() != 2 && !owner.needReload) {
                    //失败处理
                    ToastUtils.showText(owner.activity, tMsg.getErrorMsg());
                    owner.reloadView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

/*
 * Loads a person list in two stages. An intermediate result is written to the local person store.
 * The final result is then displayed, with flower counts loaded for a non-empty list, or a
 * no-results toast when neither persons nor departments are present.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsgList;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class LoadPersonsTask extends TaskCallback2 {

    final PersonListFragment owner;

    LoadPersonsTask(PersonListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPreExecute() {
        owner.progressView.setVisibility(View.VISIBLE);
        owner.reloadView.setVisibility(View.GONE);
        owner.loadingText.setText(owner.getString(R.string.something_xuexitong_loaddingandwait));
    }

    /**
     * Each received person gets cata 8 before the batch is saved to the local store. A failed or
     * empty result saves nothing.
     */
    @Override
    public void onUpdateProgress(Object model) {
        super.onUpdateProgress(model);
        //后台更新数据库
        if (model != null) {
            TMsgList<ContactPersonInfo> tMsg = (TMsgList<ContactPersonInfo>) model;
            if (tMsg.getResult() == 1) {
                List<ContactPersonInfo> personInfos = tMsg.getMsg();
                if (personInfos != null && !personInfos.isEmpty()) {
                    for (ContactPersonInfo p : personInfos) {
                        p.setCata(8);
                    }
                    owner.personQueryHelper.savePersons(personInfos);
                }
            }
        }
    }

    @Override
    public void onPostExecute(Object model) {
        owner.personList.finishRefresh();
        // When the model is null, nothing changes except the refresh state ended above.
        if (model != null) {
            TMsgList<ContactPersonInfo> tMsg = (TMsgList<ContactPersonInfo>) model;
            if (tMsg.getResult() == 1) {
                List<ContactPersonInfo> personInfos = tMsg.getMsg();

                //展示结果
                owner.displayPersons(personInfos);

                //加载鲜花信息
                if (tMsg.getMsg() != null && !tMsg.getMsg().isEmpty()) {
                    // The right button is shown for any non-empty list unless the list type is
                    // SOURCE_TYPE_20.
                    if (owner.listType != ExtraKeys.SOURCE_TYPE_20) {
                        owner.rightButton.setVisibility(View.VISIBLE);
                    }
                    owner.loadFlowerCounts(personInfos);
                } else {
                    // With no persons, the adapter's departments are copied back into the
                    // fragment. The toast appears only when there are no departments either.
                    owner.departments = owner.personAdapter.getDepartments();
                    if (owner.departments == null || owner.departments.isEmpty()) {
                        ToastUtils.showText(owner.activity, "抱歉，没找到相应的结果");
                    }
                }
            } else {
                //失败处理
                ToastUtils.showText(owner.activity, tMsg.getErrorMsg());
                owner.reloadView.setVisibility(View.VISIBLE);
            }

            owner.progressView.setVisibility(View.GONE);
        }

    }
}

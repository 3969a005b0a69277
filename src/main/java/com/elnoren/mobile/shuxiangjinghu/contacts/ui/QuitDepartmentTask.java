/*
 * Wraps a request to leave a department. A progress overlay with a leaving message shows while it
 * runs; then the result is toasted and the overlay is hidden.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class QuitDepartmentTask extends TaskCallback2 {
    final PersonListFragment owner;
    final ContactsDepartmentInfo department;

    QuitDepartmentTask(PersonListFragment fragment, ContactsDepartmentInfo departmentInfo) {
        this.owner = fragment;
        this.department = departmentInfo;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        owner.progressView.setVisibility(View.VISIBLE);
        owner.reloadView.setVisibility(View.GONE);
        owner.loadingText.setText("正在退出该部门，请稍候…");
    }

    @Override
    public void onPostExecute(Object model) {
        super.onPostExecute(model);
        // A null model gives no toast and only hides the overlay. Otherwise the model must be a
        // TMsg.
        TMsg tMsg = (TMsg) model;
        if (tMsg != null) {
            String msg;
            // On result 1 the department is removed from the adapter's list and, by id, from the
            // local repository. needReload is cleared so the next load shows the overlay again.
            if (tMsg.getResult() == 1) {
                msg = (String) tMsg.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "退出部门成功";
                }
                owner.needReload = false;
                List<ContactsDepartmentInfo> departmentInfos = owner.personAdapter.getDepartments();
                if (departmentInfos != null) {
                    departmentInfos.remove(department);
                    owner.personList.notifyDataChanged();
                }
                owner.deptRepository.deleteById(department.getId());
            } else {
                // A failure shows the server's error text, or the fixed fallback when that text is
                // empty.
                msg = tMsg.getErrorMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "退出部门失败";
                }
            }
            ToastUtils.showText(owner.activity, msg);
        }
        owner.progressView.setVisibility(View.GONE);
    }
}

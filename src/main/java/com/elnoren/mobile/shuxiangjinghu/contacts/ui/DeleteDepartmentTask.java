/*
 * Frames a department deletion request. Before it runs, the fragment shows its progress overlay
 * with a deleting message. Afterwards the result is toasted and the overlay is hidden.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class DeleteDepartmentTask extends TaskCallback2 {
    final PersonListFragment owner;
    final ContactsDepartmentInfo department;

    DeleteDepartmentTask(PersonListFragment fragment, ContactsDepartmentInfo departmentInfo) {
        this.owner = fragment;
        this.department = departmentInfo;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        owner.progressView.setVisibility(View.VISIBLE);
        owner.reloadView.setVisibility(View.GONE);
        owner.loadingText.setText("正在删除部门，请稍候…");
    }

    /**
     * A null model shows no toast and only hides the overlay. Any non-null model must be a TMsg,
     * or the cast throws.
     */
    @Override
    public void onPostExecute(Object model) {
        super.onPostExecute(model);
        TMsg tMsg = (TMsg) model;
        if (tMsg != null) {
            String msg;
            // On result 1 the department leaves the adapter's list and the local repository.
            // needReload is cleared, so the next load shows the progress overlay again.
            if (tMsg.getResult() == 1) {
                msg = (String) tMsg.getMsg();
                // The server's text is used first; the fixed text is used only when that text is
                // null or empty.
                if (TextUtils.isEmpty(msg)) {
                    msg = "删除部门成功";
                }
                owner.needReload = false;
                List<ContactsDepartmentInfo> deptList = owner.personAdapter.getDepartments();
                if (deptList != null) {
                    deptList.remove(department);
                    owner.personList.notifyDataChanged();
                }
                owner.deptRepository.deleteById(department.getId());
            } else {
                msg = tMsg.getErrorMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "删除部门失败";
                }
            }
            ToastUtils.showText(owner.activity, msg);
        }
        owner.progressView.setVisibility(View.GONE);
    }
}

/*
 * Shows the fragment's progress overlay with a deleting message while a contact deletion runs,
 * then applies the result. Success updates the list; failure toasts the server error, or a fixed
 * fallback when that error is empty.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class DeletePersonTask extends TaskCallback2 {

    final PersonListFragment owner;
    final ContactPersonInfo person;

    DeletePersonTask(PersonListFragment fragment, ContactPersonInfo personInfo) {
        this.owner = fragment;
        this.person = personInfo;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        owner.progressView.setVisibility(View.VISIBLE);
        owner.reloadView.setVisibility(View.GONE);
        owner.loadingText.setText("正在删除联系人，请稍候…");
    }

    @Override
    public void onPostExecute(Object model) {
        super.onPostExecute(model);
        // A null model skips the toast and only hides the overlay. A non-null one must be a TMsg.
        TMsg tMsg = (TMsg) model;
        if (tMsg != null) {
            String msg;
            if (tMsg.getResult() == 1) {
                msg = (String) tMsg.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "删除联系人成功";
                }
                List<ContactPersonInfo> personInfos = owner.personList.getList_person();
                // With no parent department, the whole contact list is reloaded instead of being
                // edited in place. This path returns after its own toast, so the toast below is
                // not shown twice, and it skips the overlay hiding at the end.
                if (owner.parentDept == null) {
                    owner.needReload = false;
                    ToastUtils.showText(owner.activity, msg);
                    owner.loadContactsData();
                    return;
                }
                // Inside a department, the person is dropped from the list's current data and the
                // list is redisplayed.
                if (personInfos != null) {
                    personInfos.remove(person);
                    owner.displayPersons(personInfos);
                }
            } else {
                msg = tMsg.getErrorMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "删除联系人失败";
                }
            }
            ToastUtils.showText(owner.activity, msg);
        }
        owner.progressView.setVisibility(View.GONE);
    }
}

/*
 * Applies a combined load of sub-departments and members to the person list fragment. The model is
 * a two-item list: index 0 holds the department result and index 1 the member result. Members are
 * split into the department creator and the rest, tagged for display and deletion, passed to
 * flower-count loading and shown. Afterwards needReload is set, so later runs skip the progress
 * overlay and stay silent on failure.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsgList;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class LoadDepartmentsAndPersonsTask extends TaskCallback2 {

    final PersonListFragment owner;
    LoadDepartmentsAndPersonsTask(PersonListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPreExecute() {
        // The overlay shows only while needReload is false, which means on a first load or after
        // an edit has cleared it.
        if (!owner.needReload) {
            owner.progressView.setVisibility(View.VISIBLE);
            owner.reloadView.setVisibility(View.GONE);
            owner.loadingText.setText("正在载入数据，请稍候…");
        }
    }

    @Override
    public void onPostExecute(Object model) {
        // A null model ends only the refresh state; the overlay stays as it was.
        owner.personList.finishRefresh();
        if (model != null) {
            List<TMsgList<Object>> results = (List<TMsgList<Object>>) model;
            //处理子部门结果
            TMsgList<Object> deptResult = results.get(0);
            // Departments are replaced only when the request succeeded, showDeptList is on and a
            // payload is present. Entries that are not departments are skipped, and each kept one
            // is marked type 2.
            if (deptResult.getResult() == 1 && owner.showDeptList && deptResult.getMsg() != null) {
                owner.departments = new ArrayList<ContactsDepartmentInfo>();
                for (Object o : deptResult.getMsg()) {
                    if (o instanceof ContactsDepartmentInfo) {
                        ContactsDepartmentInfo dept = (ContactsDepartmentInfo) o;
                        dept.setType(2);
                        owner.departments.add(dept);
                    }
                }
            }
            //处理个人联系人结果
            TMsgList<Object> personResult = results.get(1);
            if (personResult.getResult() == 1) {
                List<ContactPersonInfo> personInfos = new ArrayList<ContactPersonInfo>();
                List<ContactPersonInfo> sourcePersons = new ArrayList<ContactPersonInfo>();
                if (personResult.getMsg() != null && !personResult.getMsg().isEmpty()) {
                    // parentDept must be set whenever members are returned. Its creator id is
                    // turned into text for the uid comparison; for example, 1001 becomes "1001".
                    String creatorId = owner.parentDept.getCreatorid() + "";
                    LoginManager loginManager = LoginManager.getInstance(owner.activity);
                    // Defaults to "-2" when there is no unit or its dxfid is empty.
                    String localUnitId = "-2";
                    UnitInfo localUnit = loginManager.getUnitInfo();
                    if (localUnit != null) {
                        localUnitId = localUnit.getDxfid();
                    }
                    if (TextUtils.isEmpty(localUnitId)) {
                        localUnitId = "-2";
                    }

                    for (Object o : personResult.getMsg()) {
                        if (o instanceof ContactPersonInfo) {
                            ContactPersonInfo person = (ContactPersonInfo) o;
                            sourcePersons.add(person);
                            // The creator gets show type 3 and is kept off the displayed member
                            // list. In a custom department (custom == 1), the adapter is handed
                            // the creator as its extra person.
                            if (creatorId.equals(person.getUid())) {
                                person.setShowType(3);
                                if (owner.parentDept != null &&
                                        owner.parentDept.getCustom() == 1) {
                                    owner.personAdapter.setExtraPerson(person);
                                }
                            } else {
                                // Only when the viewer is the creator do other members become
                                // deletable. Those whose dxfid differs from the local unit id also
                                // get show type 2. Otherwise their flags stay as received.
                                if (owner.isCreator) {
                                    person.setCanDel(true);
                                    if (!localUnitId.equals(person.getDxfid())) {
                                        person.setShowType(2);
                                    }
                                }
                                personInfos.add(person);
                            }
                        }
                    }

                    // Every returned member, the creator included, goes to flower-count loading.
                    owner.loadFlowerCounts(sourcePersons);

                    if (owner.listType != ExtraKeys.SOURCE_TYPE_20) {
                        owner.rightButton.setVisibility(View.VISIBLE);
                    }
                }

                owner.displayPersons(personInfos);
                owner.needReload = true;

                if (owner.personAdapter.getGroupCount() == 0) {
                    owner.setNoDataVisible(true);
                    if (owner.isCreator) {
                        owner.arrowView.setVisibility(View.VISIBLE);
                    } else {
                        owner.arrowView.setVisibility(View.GONE);
                    }
                } else {
                    owner.setNoDataVisible(false);
                }
            } else {
                // Failures are reported only while needReload is false, so a failed refresh after
                // a good load keeps the old list silently.
                if (!owner.needReload) {
                    //失败处理
                    ToastUtils.showText(owner.activity, personResult.getErrorMsg());
                    owner.reloadView.setVisibility(View.VISIBLE);
                }
            }

            owner.progressView.setVisibility(View.GONE);
        }
    }
}

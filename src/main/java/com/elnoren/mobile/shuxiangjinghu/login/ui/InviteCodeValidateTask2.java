/*
 * Handles the server's answer to InvitationFragment's invitation code request. onPreExecute shows
 * the fragment's progress view, and onPostExecute hides it again after whatever branch it takes.
 * Result 1 saves the code, 0 handles error codes -2, -3, -4 and others, and 2 finishes with
 * refreshTabHost. Result 3 starts auto login, 4 opens the complete-info screen, 5 opens the web
 * task, and 6 opens login info when bizType is 1. Any other result only hides progress.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.ValidInvitationCodeResult;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsgNew;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

class InviteCodeValidateTask2 extends TaskCallback2 {

    final InvitationFragment fragment;
    /**
     * The code as typed. It is saved into the user on success and forwarded to
     * ValidInvitationCodeActivity on error -2.
     */
    final String inviteCode;

    InviteCodeValidateTask2(InvitationFragment fragment, String inviteCode) {
        this.fragment = fragment;
        this.inviteCode = inviteCode;
    }

    @Override
    public void onPreExecute() {
        ((TextView) fragment.progressView.findViewById(R.id.tvLoading)).setText(R.string.validating);
        fragment.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object o) {
        TMsgNew result = (TMsgNew) o;
        if (result.getResult() == 1) {
            // 邀请码验证成功
            UserInfo userInfo = fragment.loginManager.getUser();
            // An invite code the user already has is kept. The submitted code is saved only when
            // none is stored.
            if (StringUtils.isEmpty(userInfo.getInvitecode())) {
                userInfo.setInvitecode(inviteCode);
                fragment.loginManager.saveUser(userInfo);
            }
            // Finishes the host activity without setting a result.
            fragment.getActivity().finish();
        } else if (result.getResult() == 0) {
            if (result.getErrorCode() == null) {
                ToastUtils.showText(fragment.getActivity(), result.getErrorMsg());
            } else if (result.getErrorCode().equals("-2")) {
                // Error -2 builds the unit from the result's new fid, dxfid and name. msg must be
                // a ValidInvitationCodeResult or the cast throws. Example: newfid 1234 gives unit
                // id "1234".
                UnitInfo unitInfo = new UnitInfo();// fid dxfid
                unitInfo.setId("" + ((ValidInvitationCodeResult) result.getMsg()).getNewfid());
                unitInfo.setDxfid(((ValidInvitationCodeResult) result.getMsg()).getNewdxfid());
                unitInfo.setName(((ValidInvitationCodeResult) result.getMsg()).getNewfname());
                fragment.openValidateActivity(unitInfo, ((ValidInvitationCodeResult) result.getMsg()).getLoginid(), inviteCode);

            } else if (StringUtils.isEqual(result.getErrorCode(), "-3")) {
                // The toast is shown only while attached; logout still runs, and finish runs while an activity remains.
                if (fragment.isAdded()) {
                    ToastUtils.showText(fragment.getActivity(), result.getErrorMsg());
                }
                if (fragment.serviceBinder != null) {
                    fragment.serviceBinder.logout();
                }
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            } else if (StringUtils.isEqual(result.getErrorCode(), "-4")) {
                String errorMsg = result.getErrorMsg();
                // Error -4 shows a confirm dialog only for a non-blank message. Otherwise nothing
                // is shown.
                if (!StringUtils.isBlank(errorMsg)) {
                    new ConfirmDialog(fragment.getActivity()).setMessage(errorMsg).
                            setPositiveButton(R.string.ok, new InviteFragmentDismissListener(this)).show();
                }
            } else {
                String errorMsg = result.getErrorMsg();
                // An empty message is replaced by a fixed failure text.
                if (TextChecker.isEmpty(errorMsg)) {
                    errorMsg = "邀请码验证失败";
                }
                ToastUtils.showText(fragment.getActivity(), errorMsg);
            }
        } else if (result.getResult() == 2) {
            ToastUtils.showText(fragment.getActivity(), result.getMsgOk());
            Intent resultIntent = new Intent();
            resultIntent.putExtra("refreshTabHost", true);
            fragment.finishWithResult(Activity.RESULT_OK, resultIntent);
        } else if (result.getResult() == 3) {
            fragment.startAutoLogin();
        } else if (result.getResult() == 4) {
            // 进入完善信息界面
            fragment.openCompleteInfo((ValidInvitationCodeResult) result.getMsg());
        } else if (result.getResult() == 5) {
            // 带浏览器的任务
            fragment.openNextInput((ValidInvitationCodeResult) result.getMsg());
        } else if (result.getResult() == 6) {
            // Any other bizType does nothing besides hiding progress.
            if (((ValidInvitationCodeResult) result.getMsg()).getBizType() == 1) {
                fragment.openLoginInfo(((ValidInvitationCodeResult) result.getMsg()).getParams());
            }
        }
        // Runs after every branch, including those that started another activity or finished the
        // host.
        fragment.progressView.setVisibility(View.GONE);
    }

}

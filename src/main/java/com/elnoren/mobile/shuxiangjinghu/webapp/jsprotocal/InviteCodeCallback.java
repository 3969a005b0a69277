/*
 * Acts on the InviteCodeRequest answer for ChangeInviteCodeProtocol, branching on
 * TMsgNew.getResult and, for result 0, on the error code. Result 1 stores the checked code on the
 * current user, 2 shows the success text and runs onCodeAccepted, 3 opens auto-login and 4 opens
 * the info-completion screen; any other value does nothing. For result 0, error code -2 opens the
 * unit check, -3 toasts and uses the owner's service, -4 shows a confirm dialog, and anything else
 * shows a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ValidInvitationCodeResult;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.core.widget.ConfirmDialog;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsgNew;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

class InviteCodeCallback extends TaskCallback2 {

    final ChangeInviteCodeProtocol owner;
    final String inviteCode;

    InviteCodeCallback(ChangeInviteCodeProtocol owner, String inviteCode) {
        this.owner = owner;
        this.inviteCode = inviteCode;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        TMsgNew msg = (TMsgNew) result;
        if (msg.getResult() == 1) {
            // 成功
            UserInfo currentUser = owner.getCurrentUser();
            // The code is saved only when the user has none yet; an existing invite code is kept,
            // and nothing else happens for result 1.
            if (StringUtils.isBlank(currentUser.getInvitecode())) {
                currentUser.setInvitecode(inviteCode);
                LoginManager.getInstance(owner.hostActivity).saveUser(currentUser);
            }
        } else if (msg.getResult() == 0) {
            //失败
            if (msg.getErrorCode() == null) {
                // With no error code at all, only the server's message is toasted, whatever it
                // contains.
                ToastUtils.show(owner.hostActivity, msg.getErrorMsg());
            } else if (msg.getErrorCode().equals("-2")) {
                // For -2, getMsg must be a ValidInvitationCodeResult; its new unit id, dxfid and
                // name fill the UnitInfo, and its loginid becomes the account type.
                UnitInfo unitInfo = new UnitInfo();
                unitInfo.setId("" +
                               ((ValidInvitationCodeResult) msg.getMsg()).getNewfid());
                unitInfo.setDxfid(
                        ((ValidInvitationCodeResult) msg.getMsg()).getNewdxfid());
                unitInfo.setName(
                        ((ValidInvitationCodeResult) msg.getMsg()).getNewfname());
                owner.openValidateActivity(unitInfo, (
                                                         (ValidInvitationCodeResult) msg
                                                                 .getMsg()).getLoginid(), inviteCode);
            } else if (StringUtils.isEqual(msg.getErrorCode(), "-3")) {
                ToastUtils.show(owner.hostActivity, msg.getErrorMsg());
                // Besides the toast, -3 logs out through the owner's account service when it is bound.
                if (owner.callback != null) {
                    owner.callback.logout();
                }
            } else if (StringUtils.isEqual(msg.getErrorCode(), "-4")) {
                String message = msg.getErrorMsg();
                // An empty message shows no dialog, so -4 without text gives the user no feedback.
                if (!StringUtils.isEmpty(message)) {
                    new ConfirmDialog(owner.hostActivity)
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, new DismissDialogListener(this))
                            .show();
                }
            } else {
                String errorMsg = msg.getErrorMsg();
                // Falls back to a fixed failure text when the server sends none.
                if (TextChecker.isEmpty(errorMsg)) {
                    errorMsg = "邀请码验证失败";
                }
                ToastUtils.show(owner.hostActivity, errorMsg);
            }
        } else if (msg.getResult() == 2) {
            ToastUtils.show(owner.hostActivity,
                         msg.getMsgOk());
            owner.onCodeAccepted();
        } else if (msg.getResult() == 3) {
            //默认登录
            owner.openAutoLogin();
        } else if (msg.getResult() == 4) {
            owner.openCompleteInfo((ValidInvitationCodeResult) msg.getMsg());
        }
    }
}

/*
 * Handles the response to the invite-code validation that InviteUnitPopup.selectUnit starts for a
 * tapped unit. onPreExecute shows the popup's loading view with a validating message.
 * onPostExecute branches on the TMsgNew result code, and for result 0 also on its error code.
 * Depending on the branch it saves the invite code, opens a follow-up activity, logs out, shows a
 * message or reports the join. It reads and changes the popup's package-visible fields directly
 * and hides the loading view once a response is handled.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.view.View;
import android.widget.TextView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ValidInvitationCodeResult;
import com.elnoren.mobile.shuxiangjinghu.resource.InviteUnit;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsgNew;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

class InviteCodeValidateTask extends TaskCallback2 {
	final InviteUnitPopup popup;
	final InviteUnit unit;

	InviteCodeValidateTask(InviteUnitPopup popup,InviteUnit unit){
		this.popup = popup;
		this.unit = unit;
	}

	@Override
	public void onPreExecute() {
		((TextView)popup.loadingView.findViewById(R.id.tvLoading)).setText(R.string.validating);
		popup.loadingView.setVisibility(View.VISIBLE);
	}
	@Override
	public void onPostExecute(Object result) {
		// Precondition: the result must be a non-null TMsgNew. Anything else throws here, before
		// the loading view is hidden.
		TMsgNew tmn = (TMsgNew) result;
		if (tmn.getResult() == 1) {// sucess
			UserInfo info = popup.getCurrentUser();
			// The unit's code is stored only for a user who has no invite code yet, so an existing
			// code is never overwritten.
			if (StringUtils.isEmpty(info.getInvitecode())) {
				info.setInvitecode(unit.getDwcode());
				LoginManager lm = LoginManager.getInstance(popup.activity);
				lm.saveUserInfo(info);
			}
			ToastUtils.show(popup.activity,tmn.getMsgOk());
			popup.popupWindow.dismiss();
		} else if (tmn.getResult() == 0) {
			if (tmn.getErrorCode() == null) {
				ToastUtils.show(popup.activity,tmn.getErrorMsg());
			} else if (tmn.getErrorCode().equals("-2")) {
				UnitInfo unitBean = new UnitInfo();
				unitBean.setId("" + ((ValidInvitationCodeResult) tmn.getMsg()).getNewfid());
				unitBean.setDxfid(((ValidInvitationCodeResult) tmn.getMsg()).getNewdxfid());
				unitBean.setName(((ValidInvitationCodeResult) tmn.getMsg()).getNewfname());
				popup.startInviteValidation(unitBean, ((ValidInvitationCodeResult) tmn.getMsg()).getLoginid(), unit.getDwcode());
				popup.popupWindow.dismiss();
			} else if (StringUtils.equals(tmn.getErrorCode(), "-3")) {
				ToastUtils.show(popup.activity, tmn.getErrorMsg());
				if( popup.accountCallback != null ) {
					popup.accountCallback.logout();
				}
				popup.popupWindow.dismiss();
			} else if (StringUtils.equals(tmn.getErrorCode(), "-4")) {
				String errorMsg = tmn.getErrorMsg();
				if (!StringUtils.isBlank(errorMsg)) {
					ConfirmDialog dialog = new ConfirmDialog(popup.activity);
					dialog.setMessage(errorMsg).setPositiveButton(R.string.ok, new DismissDialogListener(this)).show();
				}
			} else {
				String errorMsg = tmn.getErrorMsg();
				if (TextChecker.isEmpty(errorMsg)) {
					// Any other error code falls back to a fixed failure text when the server sent
					// none.
					errorMsg = "邀请码验证失败";
				}
				ToastUtils.show(popup.activity, errorMsg);
			}
		} else if (tmn.getResult() == 2) {
			ToastUtils.show(popup.activity, tmn.getMsgOk());
			// The popup closes here only when a listener is registered; otherwise it stays open
			// after the toast.
			if (popup.listener != null) {
				popup.listener.onUnitJoined(unit);
				popup.popupWindow.dismiss();
			}
		} else if(tmn.getResult() == 3) {
			popup.startAutoLogin();
		} else if(tmn.getResult() == 4) {
			popup.showCompleteInfo((ValidInvitationCodeResult) tmn.getMsg());
			popup.popupWindow.dismiss();
		}
		// Runs after every branch, including unmatched result codes, so the spinner is hidden once
		// the response is processed.
		popup.loadingView.setVisibility(View.GONE);
	}
};

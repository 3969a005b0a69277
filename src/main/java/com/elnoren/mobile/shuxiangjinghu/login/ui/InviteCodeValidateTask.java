/*
 * Handles the invitation code validation started from CompleteValueActivity. onPreExecute disables
 * back and shows the wait view. onPostExecute dispatches on the result code and then enables back
 * again. Result 1 finishes the activity, 0 reports an error by its code, 2 finishes with
 * refreshTabHost, 3 starts auto login and 4 opens the next input. Other results change nothing
 * beyond hiding the wait view.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ValidInvitationCodeResult;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsgNew;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

class InviteCodeValidateTask extends TaskCallback2 {
    final CompleteValueActivity activity;

    InviteCodeValidateTask(CompleteValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // backEnabled stays false until the last line of onPostExecute, whatever branch runs.
        activity.backEnabled = false;
        ((TextView) activity.waitView.findViewById(R.id.tvLoading)).setText(R.string.validating);
        activity.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object o) {
        activity.waitView.setVisibility(View.GONE);
        TMsgNew result = (TMsgNew) o;
        if (result.getResult() == 1) {
            // 邀请码验证成功
            UserInfo userInfo = activity.getCurrentUser();
            // An invite code the user already has is kept. The submitted code is saved only when
            // none is stored.
            if (StringUtils.isEmpty(userInfo.getInvitecode())) {
                userInfo.setInvitecode(activity.inviteCode);
                LoginManager.getInstance(activity).saveUser(userInfo);
            }
            activity.finish();
        } else if (result.getResult() == 0) {
            // With no error code, the server message is shown as it is.
            if (result.getErrorCode() == null) {
                ToastUtils.showText(activity, result.getErrorMsg());
            } else if (StringUtils.isEqual(result.getErrorCode(), "-3")) {
                ToastUtils.showText(activity, result.getErrorMsg());
                if (activity.serviceBinder != null) {
                    activity.serviceBinder.logout();
                }
                activity.finish();
            } else if (StringUtils.isEqual(result.getErrorCode(), "-4")) {
                String errorMsg = result.getErrorMsg();
                // Error -4 shows a confirm dialog only for a non-blank message. Otherwise nothing
                // is shown.
                if (!StringUtils.isBlank(errorMsg)) {
                    new ConfirmDialog(activity).setMessage(errorMsg).setPositiveButton(R.string.ok, new InviteTaskDismissListener(this)).show();
                }
            } else {
                String errorMsg = result.getErrorMsg();
                // An empty message is replaced by a fixed failure text, so the toast is never
                // blank.
                if (TextChecker.isEmpty(errorMsg)) {
                    errorMsg = "邀请码验证失败";
                }
                ToastUtils.showText(activity, errorMsg);
            }
        } else if (result.getResult() == 2) {
            ToastUtils.showText(activity, result.getMsgOk());
            Intent resultIntent = new Intent();
            resultIntent.putExtra("refreshTabHost", true);
            activity.finishWithResult(Activity.RESULT_OK, resultIntent);
        } else if (result.getResult() == 3) {
            activity.startAutoLogin();
        } else if (result.getResult() == 4) {
            activity.openNextInput((ValidInvitationCodeResult) result.getMsg());
        }
        // Runs after every branch, including those that already called finish.
        activity.backEnabled = true;
    }

}

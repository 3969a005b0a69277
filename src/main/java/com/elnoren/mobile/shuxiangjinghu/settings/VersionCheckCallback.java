/*
 * Update-check listener for the version screen. onCheckStart shows the loading view with a prompt,
 * and onCheckFinished hides it again. The first check only fills versionText from Global.verName
 * and clears firstCheck. Later checks show the checker's result and fill versionText only if it is
 * still empty.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.view.View;
import android.widget.TextView;

import com.elnoren.document.Global;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.ui.UpdateChecker;
import com.fanzhou.util.StringUtils;

class VersionCheckCallback implements UpdateChecker.UpdateCheckListener {
    final VersionUpgradActivity activity;

    VersionCheckCallback(VersionUpgradActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckStart() {
        // The first check uses a fixed prompt string, later checks the checking_version resource.
        if (!activity.firstCheck) {
            ((TextView) activity.loadingView.findViewById(R.id.tvLoading)).setText(R.string.checking_version);
        } else {
            ((TextView) activity.loadingView
                    .findViewById(R.id.tvLoading))
                    .setText("\u6B63\u5728\u68C0\u6D4B\u65B0\u7248\u672C\uFF0C\u8BF7\u7A0D\u5019\u2026");
        }
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckFinished(boolean hasUpdate, String versionName) {
        activity.loadingView.setVisibility(View.GONE);

        if (activity.firstCheck) {
            activity.versionText.setText(Global.verName);
            activity.firstCheck = false;
        } else {
            activity.updateChecker.showUpdateResult();
            // Leaves a version text already shown by the first check untouched.
            if (StringUtils.isEmpty(activity
                    .versionText
                    .getText()
                    .toString())) {
                activity.versionText.setText(Global.verName);
            }
        }
    }
}

/*
 * Remembers which external share target was picked and, after a successful share, records it and
 * closes ForwardActivity. onShareMessage must run before onShareResult. It stores a ForwardOption
 * holding the target's icon names in activity.currentOption, and onShareResult reads that option
 * back to call ForwardActivity.shareTo with the same target.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.group.ui.ShareHelper;
import com.fanzhou.util.StringUtils;

class ForwardOperationListener implements ShareHelper.ShareResultListener {
    final ForwardActivity activity;

    ForwardOperationListener(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareMessage(String msg) {
        // A message matching none of the three targets leaves currentOption unchanged, so a later
        // result acts on whatever option was stored before.
        if (StringUtils.isEqual(ForwardActivity.OPTION_WECHAT_MOMENTS, msg)) {
            activity.currentOption = new ForwardOption("ic_forward_wx_friends",
                    "ic_forward_wx_friends_unavailable", ForwardActivity.OPTION_WECHAT_MOMENTS);
        } else if (StringUtils.isEqual(ForwardActivity.OPTION_WECHAT, msg)) {
            activity.currentOption = new ForwardOption("ic_forward_weixin",
                    "ic_forward_weixin_unavailable", ForwardActivity.OPTION_WECHAT);
        } else if (StringUtils.isEqual(ForwardActivity.OPTION_QQ, msg)) {
            activity.currentOption = new ForwardOption("ic_forward_qq",
                    "ic_forward_qq_unavailable", ForwardActivity.OPTION_QQ);
        }
    }

    @Override
    public void onShareResult(int code) {
        // Only code -1 is handled. Any other code leaves the activity open with its result unset.
        if (code == -1) {
            activity.setResult(Activity.RESULT_OK);
            // currentOption must be non-null here. An option that matches none of the three
            // targets still sets RESULT_OK and finishes, without calling shareTo.
            if (StringUtils.isEqual(activity.currentOption.getOption(), ForwardActivity.OPTION_WECHAT)) {
                ForwardActivity.shareTo(activity, ForwardActivity.OPTION_WECHAT);
            } else if (StringUtils.isEqual(activity.currentOption.getOption(), ForwardActivity.OPTION_WECHAT_MOMENTS)) {
                ForwardActivity.shareTo(activity, ForwardActivity.OPTION_WECHAT_MOMENTS);
            } else if (StringUtils.isEqual(activity.currentOption.getOption(), ForwardActivity.OPTION_QQ)) {
                ForwardActivity.shareTo(activity, ForwardActivity.OPTION_QQ);
            }
            activity.finish();
        }
    }
}

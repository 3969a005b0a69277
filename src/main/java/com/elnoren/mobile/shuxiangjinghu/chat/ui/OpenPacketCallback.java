/*
 * Receives the result of the red-packet details request for OpenRedPacketFragment. The result is
 * dropped if the fragment has no view or is detached, or, on API 17 and later, if the activity is
 * destroyed. Otherwise the callback hides the loading view. If the result code is 1 it shows the
 * packet; if not, it shows the error message in a toast (using a fixed text when the message is
 * empty) and finishes the activity.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.RedPacketForOpen;
import com.fanzhou.to.TMsg;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class OpenPacketCallback extends TaskCallback2 {

    final OpenRedPacketFragment owner;

    OpenPacketCallback(OpenRedPacketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object data) {
        if (owner.getView() == null || !owner.isAdded()) {
            return;
        }
        super.onPostExecute(data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (owner.activity.isDestroyed()) {
                return;
            }
        }

        owner.viewHolder.loadingView.setVisibility(View.GONE);
        TMsg msg2 = (TMsg) data;
        if (msg2.getResult() == 1) {
            RedPacketForOpen packet = (RedPacketForOpen) msg2.getMsg();
            owner.showPacket(packet);
        } else {
            String error = msg2.getErrorMsg();
            if (TextUtils.isEmpty(error)) {
                error = "获取红包信息失败";
            }
            ToastUtils.showText(owner.activity, error);
            owner.activity.finish();
        }
    }
}

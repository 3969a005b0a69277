package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.RedPacketPayStatusInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtils;

/**
 * Told the pay status of the red packet just sent (the task's TData: its data, or the reply itself
 * when it has none). Only an answer that is not a success is shown, with the server's message.
 */
class RedPacketStatusCallback extends TaskCallbackAdapter {

    final ChattingActivity activity;

    RedPacketStatusCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        if (result instanceof TData && ((TData<?>) result).getJson() != null) {
            TData<?> reply = (TData<?>) result;
            RedPacketPayStatusInfo info = reply.getData() instanceof RedPacketPayStatusInfo
                    ? (RedPacketPayStatusInfo) reply.getData()
                    : JsonHelper.getInstance().fromJson(reply.getJson(), RedPacketPayStatusInfo.class);
            if (info.getStatus() != 1 && info.getMsg() != null && info.getMsg().length() > 0) {
                ToastUtils.showText(activity, info.getMsg());
            }
        }
    }
}

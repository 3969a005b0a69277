package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;

/**
 * 将回复标记为已读的回调监听器类
 * 用于处理标记回复消息为已读状态的接口回调
 */
class ReplyReadStatusListener implements RemoteLoader.ResultListener {

    /**
     * 持有对Fragment的引用，用于更新UI
     */
    final ReplyMeFragment fragment;
    
    /**
     * 持有对回复对象的引用，用于标记为已读
     */
    final ReplyMe reply;

    /**
     * 构造方法
     * @param fragment 回复消息列表Fragment
     * @param reply 被标记为已读的回复对象
     */
    ReplyReadStatusListener(ReplyMeFragment fragment, ReplyMe reply) {
        // The reply is changed in place, so it must be the same instance the adapter shows;
        // otherwise notifyDataSetChanged redraws nothing new.
        this.fragment = fragment;
        this.reply = reply;
    }

    /**
     * 标记为已读请求的回调方法
     * 回调时若Fragment仍有效，则将消息对象状态设置为已读并更新UI
     * 
     * @param page 回调传入的整数值
     */
    @Override
    public void onResult(int page) {
        // 确保Fragment仍然有效（已附加且未分离）
        if (fragment.isAdded() && !fragment.isDetached()) {
            // 将回复消息对象的已读状态设置为已读
            reply.setIsRead(1);
            // 通知适配器数据已改变，刷新列表显示
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

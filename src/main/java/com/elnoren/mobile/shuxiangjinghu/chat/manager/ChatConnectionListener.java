/*
 * Reacts to the SDK's chat connection events and logs each one locally and to analytics, with the
 * app user tag and the IM user. On connect it clears the chatting screen's silent flag, records
 * the manager's first connection time, loads groups and conversations and posts a NoticeStub. A
 * login conflict sets the silent flag. If the conflict comes within 30 seconds of that first
 * connection, it also schedules a ReconnectTask on the manager's handler.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.LogWriter;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

class ChatConnectionListener implements EMConnectionListener {
    final ChatManager2 manager;
    final Context context;

    ChatConnectionListener(ChatManager2 manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onConnected() {
        String tag = ApiUrls.getUserTag(context);
        String imUser = EMChatManager.getInstance().getCurrentUser();
        String msg = "环信连接成功：user:" + tag + ";hxuser:" + imUser;
        MobclickAgent.reportError(context, msg);
        LogWriter.write(context, msg + "\n" + "  ------------------------------------");

        ChattingActivity.isSilentEnabled = false;
        // Only the first connection is stamped: 0 means unset, and the -1 written after a conflict
        // also stops restamping.
        if (manager.connectedTime == 0) {
            manager.connectedTime = System.currentTimeMillis();
        }
        EMGroupManager.getInstance().loadAllGroups();//加载群列表到内存
        EMChatManager.getInstance().loadAllConversations();//加载所有对话
        // The notice is posted only after both loads have been requested.
        NoticeStub stub = new NoticeStub();
        EventBus.getDefault().post(stub);
        Log.d("ChatManager", "onConnected");
    }

    @Override
    public void onDisconnected(final int error) {
        String tag = ApiUrls.getUserTag(context);
        String imUser = EMChatManager.getInstance().getCurrentUser();
        String msg = "环信链接断开：user:" + tag + ";hxuser:" + imUser + "; errorCode：" + error;
        MobclickAgent.reportError(context, msg);
        LogWriter.write(context, msg + "\n" + "  ------------------------------------");
        // 帐号在别处登录
        if (error == -1014) {
            Log.d("ChatManager", "onDisconnected:EMError.CONNECTION_CONFLICT");
            long now = System.currentTimeMillis();
            // Example: connected at t and conflict at t+10 s gives 10000 < 30000, so connectedTime
            // becomes -1 and login is retried 30 s later. A conflict at t+40 s only sets the
            // silent flag. While the value stays -1, now minus -1 is never under 30 s.
            if (now - manager.connectedTime < 30 * 1000) {
                manager.connectedTime = -1;
                manager.mainHandler.postDelayed(new ReconnectTask(this), 30 * 1000);
            }
            ChattingActivity.isSilentEnabled = true;
        }
    }
}

/*
 * Checks the result of fetching the chat account. Only a TMsg with result 1 that carries an
 * ImAccountInfo with both username and password is accepted; it is stored in LoginManager and then
 * the chat login starts. Any other result is ignored without a message.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.elnoren.mobile.shuxiangjinghu.chat.ImAccountInfo;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;

/**
 * Receives the fetched chat account: a usable one is kept by LoginManager and the chat logs in
 * with it.
 */
class ImAccountCallback extends TaskCallbackAdapter {

    final ChatManager2 manager;
    final LoginManager loginManager;

    ImAccountCallback(ChatManager2 manager, LoginManager loginManager) {
        this.manager = manager;
        this.loginManager = loginManager;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!(result instanceof TMsg)) {
            return;
        }
        TMsg<?> msg = (TMsg<?>) result;
        if (msg.getResult() != 1 || !(msg.getMsg() instanceof ImAccountInfo)) {
            return;
        }
        ImAccountInfo account = (ImAccountInfo) msg.getMsg();
        if (account.getUsername() == null || account.getPassword() == null) {
            return;
        }
        // The account is stored before login is called.
        loginManager.setImAccount(account);
        manager.login(null, true);
    }
}

/*
 * Runnable that logs in the chat manager, using the application it reaches through the
 * dispatcher's outer account service, on whatever thread runs it.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;

class ChatInitRunnable implements Runnable {
    final AccountService.LoginCallbackDispatcher service;

    ChatInitRunnable(AccountService.LoginCallbackDispatcher accountService) {
        this.service = accountService;
    }

    @Override
    public void run() {
        ChatManager2.getInstance(service.outer.getApplication()).login();
    }
}

/*
 * Posted by ChatConnectionListener after a login conflict; retries the chat login with no caller
 * callback.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

class ReconnectTask implements Runnable {
    final ChatConnectionListener listener;

    ReconnectTask(ChatConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.login();
    }
}

package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Handler;
import android.os.Message;

class SelectHandler extends Handler {
    final ConversationSelectFragment activity;

    SelectHandler(ConversationSelectFragment activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 1 is the fragment's MSG_REFRESH: the list is loaded again. Any other code is ignored.
        switch (msg.what) {
            case 1:
                new LoadPersonsTask(activity).executeOnExecutor(ConversationSelectFragment.backgroundExecutor);
                break;
        }
    }
}

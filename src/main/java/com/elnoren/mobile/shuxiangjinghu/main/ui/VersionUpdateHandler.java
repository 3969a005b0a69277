package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.os.Handler;
import android.os.Message;

import com.elnoren.document.Global;

class VersionUpdateHandler extends Handler {
    final UpdateChecker owner;

    VersionUpdateHandler(UpdateChecker checkerRef) {
        this.owner = checkerRef;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                if (owner.listener != null) {
                    owner.listener.onCheckStart();
                }
                break;
            case 1:
                if (owner.listener != null) {
                    owner.version = owner.parseVersion(owner.loadSource());
                    owner.listener.onCheckFinished(owner.version, Global.verName);
                }
        }
    }
}

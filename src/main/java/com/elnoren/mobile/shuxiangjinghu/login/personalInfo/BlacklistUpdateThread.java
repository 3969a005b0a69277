/*
 * Worker thread that adds the shown profile's uid to the chat SDK's blacklist or removes it from
 * that list, running the SDK call on its own thread.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.easemob.chat.EMContactManager;
import com.fanzhou.util.StringUtils;

class BlacklistUpdateThread extends Thread {
    final UserActivesFragment fragment;
    final int mode;

    BlacklistUpdateThread(UserActivesFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            if(!StringUtils.isEmpty(this.fragment.profile.getUid())) {
                // Mode 1 blocks the user and any other value unblocks them; an empty uid skips
                // both.
                if(this.mode == 1) {
                    EMContactManager.getInstance().addUserToBlackList(this.fragment.profile.getUid(), true);
                } else {
                    EMContactManager.getInstance().deleteUserFromBlackList(this.fragment.profile.getUid());
                }
            }
        } catch (Exception e) {
            // A failure is only logged, and the code that started the thread gets no signal.
            e.printStackTrace();
        }

    }
}

/*
 * Mirrors a shield change into the chat SDK's blacklist on its own thread: UserDetailFragment
 * starts it with the new shield flag, and run adds the profile's uid for action 1 or removes it
 * for any other value.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.easemob.chat.EMContactManager;
import com.fanzhou.util.StringUtils;

class BlacklistThread extends Thread {
    final UserDetailFragment fragment;
    final int action;

    BlacklistThread(UserDetailFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            // The uid is read when the thread runs, not when it is built; an empty uid skips the
            // SDK call, and any exception is printed and dropped.
            if (!StringUtils.isEmpty(fragment.userProfile.getUid())) {
                if (action == 1) {
                    EMContactManager.getInstance().addUserToBlackList(fragment.userProfile.getUid(),true);
                } else {
                    EMContactManager.getInstance().deleteUserFromBlackList(fragment.userProfile.getUid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

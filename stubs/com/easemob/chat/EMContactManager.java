// Stand-in for the Easemob chat SDK (com.easemob.chat): the signed-in user's black list; messages
// from a user on it are not delivered (see EMChatManager).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    private static EMContactManager instance;

    private final List<String> blackList = new ArrayList<String>();

    private EMContactManager() {
    }

    public static synchronized EMContactManager getInstance() {
        if (instance == null) {
            instance = new EMContactManager();
        }
        return instance;
    }

    /** both: also stop the own messages from reaching that user (nothing leaves this process). */
    public synchronized void addUserToBlackList(String userName, boolean both) throws EaseMobException {
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            throw new EaseMobException(EMChatManager.ERROR_NOT_LOGGED_IN, "not logged in to the chat server");
        }
        if (userName != null && !blackList.contains(userName)) {
            blackList.add(userName);
        }
    }

    public synchronized void deleteUserFromBlackList(String userName) throws EaseMobException {
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            throw new EaseMobException(EMChatManager.ERROR_NOT_LOGGED_IN, "not logged in to the chat server");
        }
        blackList.remove(userName);
    }

    synchronized boolean isInBlackList(String userName) {
        return userName != null && blackList.contains(userName);
    }
}

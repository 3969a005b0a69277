package com.elnoren.mobile.shuxiangjinghu.chat.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Chats for which the live/mute checks are no longer made in this process (e.g. once their unread
 * tag was dismissed). The three names are the same set.
 */
public class MutedChatIds {

    public static final Set<String> IDS = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> chatIds = IDS;
    public static final Set<String> mutedIds = IDS;

    private MutedChatIds() {
    }
}

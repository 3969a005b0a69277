/*
 * A Gson TypeToken subclass that keeps the generic ArrayList<AtToInfo> type, so handleAtMessage
 * can parse the atToInfo JSON list.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AtToInfoListType extends TypeToken<ArrayList<AtToInfo>> {
    final ChatManager2 manager;

    AtToInfoListType(ChatManager2 manager) {
        this.manager = manager;
    }
}

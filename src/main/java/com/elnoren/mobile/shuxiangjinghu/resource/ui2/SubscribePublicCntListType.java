/*
 * Gson TypeToken subclass that captures List<SubscribePublicCnt>, so parsed JSON lists get that
 * element type; it also holds a fragment reference.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.SubscribePublicCnt;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubscribePublicCntListType extends TypeToken<List<SubscribePublicCnt>> {
    final MyAndFriendsSubDataFragment fragment;
    SubscribePublicCntListType(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }
    
}

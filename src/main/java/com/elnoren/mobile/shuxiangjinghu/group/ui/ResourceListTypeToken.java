/*
 * Gson TypeToken subclass that captures the generic type ArrayList<Resource>, so JSON can be
 * parsed into a list of Resource.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ResourceListTypeToken extends TypeToken<ArrayList<Resource>> {
    final TopicListFragment2 fragment;

    ResourceListTypeToken(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }
}

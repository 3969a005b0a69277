package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.os.Bundle;

/**
 * The page loader of the dynamics lists; loads like {@link TopicDataLoader}.
 */
public class TopicDataListLoader<T> extends TopicDataLoader<T> {

    public TopicDataListLoader(Context context, Bundle args, Class<T> clazz, boolean dataIsJsonString) {
        super(context, args, clazz, dataIsJsonString);
    }
}

package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.fanzhou.loader.DataListLoader;

/**
 * Loads one page of the dynamic list (notes and topics of friends and groups) from the "url" of
 * its arguments.
 */
public class DynamicListLoader extends DataListLoader<DynamicDataInfo> {
    public DynamicListLoader(Context context, Bundle args) {
        super(context, args, DynamicDataInfo.class, false);
    }
}

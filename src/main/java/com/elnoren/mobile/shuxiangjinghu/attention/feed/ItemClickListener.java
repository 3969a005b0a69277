/*
 * Routes feed row clicks by the item's type code. Two codes open the item's detail URL in a web
 * viewer with client tool 2, another goes through openSharedData, and all other codes are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.fanzhou.util.StringUtils;

/**
 * 数据项的点击事件监听对象
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final AttentionFragment fragment;

    ItemClickListener(AttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An id of -1 is skipped. Any other id is the adapter position, which is used directly as
        // the index into dataList.
        if (id != -1) {
            SharedData data = fragment.dataList.get((int) id);
            if (StringUtils.equals(data.getType() + "", "100000001")
                    || StringUtils.equals(data.getType() + "", "100000006")) {
               fragment. openWebViewer(data, 2);
            } else if (StringUtils.equals(data.getType() + "", "100000004")) {
                fragment.openSharedData(data);
            }
        }

    }

}

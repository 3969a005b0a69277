/*
 * Task callback that drives MarketFragment's spinner and list while a MarketLoadTask runs, writing
 * straight into the fragment's package-visible fields.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.market;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.to.TData;
import com.fanzhou.to.TList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.task.TaskCallback2;

import java.util.List;

class MarketLoadCallback extends TaskCallback2 {
    final MarketFragment fragment;

    MarketLoadCallback(MarketFragment f) {
        fragment = f;
    }

    @Override
    public void onPreExecute() {
        fragment.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object data) {
        // MarketLoadTask delivers the TData built by loadResources, so this cast matches its
        // results.
        TData<TList<Resource>> response = (TData<TList<Resource>>) data;
        // Result 1 is success. The list contents are replaced in place, so the adapter, which
        // holds the same list, shows them after notifyDataSetChanged. Success without data shows a
        // no-data toast, and failure toasts the error message if one is set.
        if (response.getResult() == 1) {
            if (response.getData() != null) {
                List<Resource> result = response.getData().getList();
                fragment.resources.clear();
                fragment.resources.addAll(result);
                fragment.adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showText(fragment.getActivity(), "目前还没有数据噢");
            }
        } else {
            String err = response.getErrorMsg();
            if (!StringUtils.isEmpty(err)) {
                ToastUtils.showText(fragment.getActivity(), err);
            }
        }
        // The spinner is hidden on every outcome.
        fragment.waitView.setVisibility(View.GONE);
    }
}

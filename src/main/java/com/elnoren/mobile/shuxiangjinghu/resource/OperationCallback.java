/*
 * Request callback for the search fragment. It shows the wait view on start. On finish it hides
 * the view, then either deletes the resource from the local database and broadcasts its removal,
 * or toasts the server's message.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;

class OperationCallback implements ResourceManager.RequestCallback {
    final ResourceSearchFragment fragment;

    OperationCallback(ResourceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(Resource resource) {
        fragment.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(Resource resource, Result result) {
        // Once the fragment is unavailable nothing happens: the wait view is left as is and the
        // local row is kept.
        if (fragment.isUnavailable()) return;
        fragment.waitView.setVisibility(View.GONE);
        if (result.getStatus() == 1) {
            ResourceDao.getInstance(fragment.getActivity()).deleteResource(fragment.user.getId(), resource.getCataid(), resource.getKey());
            // The broadcast reaches every change listener, including ResourceChangeAdapter, which
            // takes the item off this fragment's lists.
            ResourceManager.getInstance().notifyRemoved(resource);
        } else {
            ToastUtils.showToast(fragment.getActivity(), result.getMessage());
        }
    }
}

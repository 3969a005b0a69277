/*
 * Shows the fragment's loading view while one resource's details load remotely and hides it when
 * the load finishes. The resource is then opened through the fragment's opener, but only when the
 * load reports that it changed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ResourceDetailLoadListener implements RemoteLoadHelper.LoadListener {

    final SubscriptionSearchFragment fragment;
    final Resource resource;

    ResourceDetailLoadListener(SubscriptionSearchFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onLoadStart() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish(boolean changed) {
        fragment.loadingView.setVisibility(View.GONE);
        if (changed) {
            fragment.opener.openResource(resource);
        }
    }
}

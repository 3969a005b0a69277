/*
 * Both callbacks ignore their arguments, so it can be passed wherever a ListCallback is required
 * but the results are not wanted.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean.ChildrenBean;

import java.util.List;

/**
 * ListCallback 的空实现
 */
public class EmptyChildrenListener implements ResourceCallbackHolder.ListCallback {
    @Override
    public void onResources(List<Resource> resources) {

    }

    @Override
    public void onChildren(List<ChildrenBean> children, String title) {

    }
}

package com.elnoren.mobile.shuxiangjinghu;

/** A resource that the shelves and subscription markets list: an app, a channel, a video ... */
public interface IResourceInfo {

    /** The id of the resource on its site. */
    String mySiteId();

    /** Whether the user may cancel the subscription to it. */
    boolean canCancelSub();

    /** The kind of resource. */
    int myResourceType();
}

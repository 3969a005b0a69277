/*
 * Supplies the activity's currentFolder as the single resource that the editor intent factory
 * works on.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * Provides access to the activity's current resource.
 */
class CurrentResourceProviderImpl implements ResourceEditorIntentFactory.SingleResourceSource {

    final GroupResourceActivity activity;

    CurrentResourceProviderImpl(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Resource getResource() {
        // The field is read at each call, so the result is whatever folder the activity holds at
        // that moment.
        return activity.currentFolder;
    }
}

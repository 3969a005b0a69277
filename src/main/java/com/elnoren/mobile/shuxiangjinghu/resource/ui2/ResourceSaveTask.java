/*
 * Runnable that saves a resource through the activity's database helper, then sends a broadcast
 * whose action string names SystemAppEditActivity, so receivers registered for that action are
 * told after the save.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ResourceSaveTask implements Runnable {
    final SystemAppActivity activity;
    final Resource resource;

    ResourceSaveTask(SystemAppActivity activity, Resource resource) {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public void run() {
        // 保存到数据库中
        activity.resourceDbHelper.saveResource(resource);
        // The intent carries no extras, so the action alone is the signal, and it goes out only
        // after saveResource returns.
        Intent intent = new Intent();
        intent.setAction("com.elnoren.mobile.shuxiangjinghu.resource.ui.SystemAppEditActivity");
        activity.sendBroadcast(intent);

    }
}

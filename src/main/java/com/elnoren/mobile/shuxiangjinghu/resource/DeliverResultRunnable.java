/*
 * Posted to the opener's handler after LoadResourceTask fails to open from cache; it gives the
 * task's resource to its callback only if it still matches the pending one.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

class DeliverResultRunnable implements Runnable {
    DeliverResultRunnable(LoadResourceTask task) {
        this.task = task;
    }

    final LoadResourceTask task;

    @Override
    public void run() {
        // Nothing runs once the activity is gone or finishing, so the callback never touches a
        // closing screen.
        if (task.owner.activity != null && !task.owner.activity.isFinishing()) {
            if (task.owner.matches(
                    task.resource, task.owner.pendingResource)) {
                task.callback.onResolved(task.resource); 
            } else {
                // Meanwhile another resource is being loaded, so we
                // have to restart.
                task.owner.openFallback(task.owner.pendingResource);
            }
        }
    }
}

/*
 * Task callback for removing a resource that shows the fragment's loading view before the work and
 * hides it after. On success it removes the resource from the first fragment list that holds it
 * and deletes its stored row. Any other result code shows the message stored under that code.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.util.SparseArray;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class ResourceRemoveTask extends TaskCallback2 {
    final ResourceHomeFragment fragment;
    final Resource resource;

    ResourceRemoveTask(ResourceHomeFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.loadingView.setVisibility(View.GONE);
        // A null result hides the loading view and changes nothing else.
        if (result != null) {
            SparseArray<String> array = (SparseArray<String>) result;
            // key 1 marks success, any other key carries an error message
            int code = array.keyAt(0);
            if (code == 1) {
                // The short-circuit tries folders, then topList, then normalList, and stops at the
                // first list that held the resource.
                if (!fragment.folders.remove(resource) && !fragment.topList.remove(resource)) {
                    fragment.normalList.remove(resource);
                }
                // The list is redrawn before the stored row is deleted.
                fragment.refreshList();
                ResourceDao2.getInstance(fragment.activity).delete(resource.getOwner(), resource.getUnitId(),
                        resource.getKey(), resource.getCataid());
            } else {
                // The error toast is dropped when the fragment is detached.
                if (!fragment.isAdded()) return;
                ToastUtils.showToast(fragment.activity, array.get(code));
            }
        }
    }
}

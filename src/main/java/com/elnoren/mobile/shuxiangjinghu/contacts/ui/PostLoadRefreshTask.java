/*
 * Repopulates the list from cache after loading, only if the activity is not finishing and the
 * fragment is still attached.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ErrorUtils;

class PostLoadRefreshTask extends TaskCallback2 {
    final ContactListFragment outer;

    PostLoadRefreshTask(ContactListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!ErrorUtils.isFinishing(outer.activity) && outer.getActivity() != null) {
            outer.populateFromCache();
        }
    }
}

/*
 * Shows the progress bar before loading. Afterwards, unless the activity is finishing, it hides
 * the bar and repopulates the list from cache; the result is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ErrorUtils;

class PersonListLoadTask3 extends TaskCallback2 {
    final ContactListFragment outer;

    PersonListLoadTask3(ContactListFragment outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onPreExecute() {
        outer.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        if (!ErrorUtils.isFinishing(outer.activity)) {
            outer.progressBar.setVisibility(View.GONE);
            outer.populateFromCache();
        }
    }
}

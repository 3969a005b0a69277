/*
 * Passes a click on the row button to onUnsubscribe with the bound subject; the adapter's listener
 * is read at click time, so one set after binding still gets it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.SubjectData;

class UnsubscribeClickListener implements View.OnClickListener {
    final SubjectListAdapter adapter;
    final SubjectData subject;

    UnsubscribeClickListener(SubjectListAdapter adapter_, SubjectData subjectData) {
        adapter = adapter_;
        subject = subjectData;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onUnsubscribe(subject);
        }
    }
}

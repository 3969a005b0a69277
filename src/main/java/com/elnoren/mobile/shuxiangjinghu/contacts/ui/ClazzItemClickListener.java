/*
 * Turns a tap on the class list into a ClazzListFragment.onClazzClicked call with the tapped
 * Clazz.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.common.model.Clazz;

class ClazzItemClickListener implements AdapterView.OnItemClickListener {

    final  ClazzListFragment fragment;

    ClazzItemClickListener(ClazzListFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast holds because ClazzListFragment backs this list with ClazzAdapter, whose
        // getItem returns a Clazz.
        Clazz item = (Clazz) adapterView.getItemAtPosition(position);
        fragment.onClazzClicked(item);
    }
}

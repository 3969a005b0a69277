/*
 * A click delegates to the fragment's noteGroupTitleBar.reload(), and this class changes no state.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class ReloadClickListener3 implements View.OnClickListener {
    final DynamicListFragment fragment;

    ReloadClickListener3(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.noteGroupTitleBar.reload();
    }
}

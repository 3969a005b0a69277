/*
 * Runs when the notebook popup closes and puts the down arrow back on the right side of the
 * subtitle. This is the drawable LoadNoteBooksTask first sets.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

class NoteBookPopupDismissListener implements PopupWindow.OnDismissListener {
        final NoteEditFragment fragment;
        NoteBookPopupDismissListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismiss() {
            fragment.subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
        }
    }

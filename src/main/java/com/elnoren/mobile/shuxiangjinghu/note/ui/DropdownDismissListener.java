/*
 * Popup dismissal handler that puts the down-arrow drawable back on the right side of the
 * subtitle. This is the same icon LoadNoteBooksTask sets once the notebooks have loaded.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

class DropdownDismissListener implements PopupWindow.OnDismissListener {
        final NoteEditFragment fragment;
        DropdownDismissListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismiss() {
            fragment.subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
        }
    }

/*
 * A TaskCallback2 subclass that holds the edit fragment and overrides none of its methods.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.fanzhou.task.TaskCallback2;

 class NoteLoadTask extends TaskCallback2 {
        final NoteEditFragment fragment;

        NoteLoadTask(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

    }

/*
 * Footer load-more callback for the note search list whose onLoadMore does nothing, so footer load
 * requests have no effect.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListFooter;

class EmptyGroupCallback implements TopicListFooter.FooterListener {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;

    EmptyGroupCallback(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public void onLoadMore() {
    }
}

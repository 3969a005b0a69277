package com.elnoren.mobile.shuxiangjinghu.editor.view;

/** The back key on the title or the page: see {@link BackKeyListener}. */
class TitleKeyListener extends BackKeyListener {

    TitleKeyListener(HtmlEditorFragment owner) {
        super(owner);
    }
}

package com.elnoren.mobile.shuxiangjinghu.note.ui;

/**
 * Base of the note and notice reply editors: the reply editor of AbstractReplyActivity, whose
 * subclasses read their target from the "args" bundle and give the reply address. The hint names
 * a note ("回复笔记") unless the subclass names its own target.
 */
public abstract class BaseReplyEditorActivity extends AbstractReplyActivity {
    @Override
    protected String initViews() {
        return "笔记";
    }
}

package com.elnoren.mobile.shuxiangjinghu.note.ui;

/**
 * Base of the note and notice reply editors: the reply editor of AbstractReplyActivity, whose
 * subclasses read their target from the "args" bundle and give the reply address.
 */
public abstract class BaseReplyEditorActivity extends AbstractReplyActivity {
}

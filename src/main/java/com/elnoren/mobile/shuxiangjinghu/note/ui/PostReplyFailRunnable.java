package com.elnoren.mobile.shuxiangjinghu.note.ui;

/**
 * Runnable that shows the reply-failed message through the fragment's message view.
 */
class PostReplyFailRunnable implements Runnable
{
    final ReplyFragment fragment;

    PostReplyFailRunnable(ReplyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.messageView.showMessage("\u62B1\u6B49\uFF0C\u56DE\u590D\u53D1\u8868\u5931\u8D25~~(>_<)~~\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
    }
}

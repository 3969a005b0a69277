/*
 * When a span inside the content text is clicked, this sets the owner's skipNextClick flag.
 * NoticeBodyView.onClick then swallows the click that follows instead of calling editNotice.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import com.elnoren.mobile.shuxiangjinghu.util.MessageTextLoader;

class ContentTapListener extends MessageTextLoader.AttachmentCallback {
    private final NoticeBodyView owner;

    ContentTapListener(NoticeBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onSpanClick(String spanMessage) {
        owner.skipNextClick = true;
    }
}

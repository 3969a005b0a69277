/*
 * A clickable span placed over the purse link text in the notice content. A tap opens the URL from
 * ApiUrls.getMyPurseUrl through LinkOpener.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.util.LinkOpener;

class PurseLinkSpan extends ClickableSpan {
    private final NoticeBodyView owner;

    PurseLinkSpan(NoticeBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        String url = ApiUrls.getMyPurseUrl();
        LinkOpener.open(owner.getContext(), url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set and super is not called, so the span is drawn blue without
        // ClickableSpan's default underline.
        ds.setColor(0xFF0099FF);
    }
}

/*
 * Sets text on a TextView after Linkify marks its web addresses, swapping each URLSpan for a
 * ClickableSpan that first calls the callback and then LinkOpener.
 */
package com.elnoren.mobile.shuxiangjinghu.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

/**
 * Shows message text with its web addresses as links. A tapped link is reported to the callback and
 * then opened in the app's web viewer.
 */
public class MessageTextLoader {

    /** Told of each tapped link. */
    public abstract static class AttachmentCallback {
        /**
         * Does nothing unless overridden; a null callback is also accepted by loadText.
         */
        public void onSpanClick(String spanMessage) {
        }
    }

    public static void loadText(final Context context, TextView view, CharSequence text,
            final AttachmentCallback callback) {
        // A Spannable argument is changed in place, so the caller's own text gains the new spans.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // The URLSpan is removed so that only the replacement handles a tap; the captured span
            // still supplies its address.
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        callback.onSpanClick(span.getURL());
                    }
                    LinkOpener.open(context, span.getURL());
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
        // Without LinkMovementMethod, taps never reach ClickableSpans; the second check also
        // covers clickable spans the caller's text already carried.
        if (urls.length > 0 || spannable.getSpans(0, spannable.length(), ClickableSpan.class).length > 0) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}

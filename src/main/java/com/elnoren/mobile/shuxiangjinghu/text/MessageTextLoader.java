/*
 * load marks web, phone and mail addresses with Linkify, then swaps each resulting URLSpan for a
 * LinkSpan over the same range, so taps come here instead of going to URLSpan's own view intent.
 * LinkSpan sends a tap to the AttachmentCallback by scheme (tel:, mailto:, anything else as a web
 * address), or, with no callback, opens only http/www addresses through LinkOpener. load also
 * hands the context to the callback, which the default onUrlClick needs.
 */
package com.elnoren.mobile.shuxiangjinghu.text;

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

import com.elnoren.mobile.shuxiangjinghu.util.LinkOpener;

/**
 * Shows message text with its web addresses, phone numbers and mail addresses as links; a tapped
 * link goes to the callback.
 */
public class MessageTextLoader {

    /** Told of tapped links. A long press sets longClicked, and the tap that ends it is dropped. */
    public abstract static class AttachmentCallback {
        public boolean longClicked;

        /**
         * Override to return false to ignore every tap after the long-press check.
         */
        public boolean isClickEnabled() {
            return true;
        }

        /** Told of every tapped link before its kind is handled. */
        public void onTextSet(String text) {
        }

        /** A web address: opened in the app's web viewer unless overridden. */
        public void onUrlClick(String url) {
            if (context != null) {
                LinkOpener.open(context, url);
            }
        }

        public void onPhoneClick(String phone) {
        }

        public void onEmailClick(String email) {
        }

        /**
         * Set by load on each call; while it is null, onUrlClick does nothing.
         */
        Context context;
    }

    public static void load(Context context, TextView view, CharSequence text, AttachmentCallback callback) {
        // null text is shown as empty.
        if (text == null) {
            text = "";
        }
        if (callback != null) {
            callback.context = context;
        }
        // Spannable text is linked in place, so the caller's object gains the spans; other text is
        // copied into a SpannableString first.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : urls) {
            // The range is read before removeSpan, since a detached span no longer has a start or
            // end (both read as -1).
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new LinkSpan(span.getURL(), callback), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
        // The movement method is set only when there are links; without it a ClickableSpan never
        // receives taps.
        if (urls.length > 0) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Same as load.
     */
    public static void loadText(Context context, TextView view, CharSequence text, AttachmentCallback callback) {
        load(context, view, text, callback);
    }

    static class LinkSpan extends ClickableSpan {
        final String url;
        final AttachmentCallback callback;

        LinkSpan(String url, AttachmentCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onClick(View widget) {
            if (callback == null) {
                // Without a callback, tel: and mailto: links do nothing.
                if (url.startsWith("http") || url.startsWith("www")) {
                    LinkOpener.open(widget.getContext(), url);
                }
                return;
            }
            // A long-pressed link's release tap is consumed here, before the enabled check and
            // onTextSet.
            if (callback.longClicked) {
                callback.longClicked = false;
                return;
            }
            if (!callback.isClickEnabled()) {
                return;
            }
            callback.onTextSet(url);
            // Prefixes are cut by their length: tel:123 gives 123 (4 characters), mailto:a@b gives
            // a@b (7 characters).
            if (url.startsWith("tel:")) {
                callback.onPhoneClick(url.substring(4));
            } else if (url.startsWith("mailto:")) {
                callback.onEmailClick(url.substring(7));
            } else {
                callback.onUrlClick(url);
            }
        }
    }
}

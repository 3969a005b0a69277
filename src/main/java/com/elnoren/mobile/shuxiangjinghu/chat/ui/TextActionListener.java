/*
 * Maps a TextActionPopup action code to the matching ChattingActivity call. The same tapped text,
 * captured at construction, is passed to whichever call is chosen, and the popup calls onAction
 * once per chosen action.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.widget.TextActionPopup;

/** The actions offered for a phone number or an email address tapped in a message. */
class TextActionListener implements TextActionPopup.Listener {

    final ChattingActivity activity;
    final String text;

    TextActionListener(ChattingActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            case TextActionPopup.ACTION_CALL:
                activity.callPhone(text);
                break;
            case TextActionPopup.ACTION_SMS:
                activity.sendSms(text);
                break;
            case TextActionPopup.ACTION_SAVE_CONTACT:
                activity.addContactPhone(text);
                break;
            case TextActionPopup.ACTION_MAIL:
                activity.sendEmail(text);
                break;
            case TextActionPopup.ACTION_COPY:
                activity.copyText(text);
                break;
            // Unknown action codes are ignored, so a new popup action also needs a case here to
            // have any effect.
            default:
                break;
        }
    }
}

/*
 * Lays out an icon and a length label side by side and fills the label from the bound EMMessage;
 * the message is kept so other code can get it back through getEmMessage.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

/**
 * The bubble of a voice message: the speaker icon (animated while playing), its length in seconds
 * and a mark while it was not heard yet.
 */
public class VoiceMessageView extends LinearLayout {

    public ImageView iconView;
    public TextView lengthView;
    private EMMessage message;

    public VoiceMessageView(Context context) {
        super(context);
        init(context);
    }

    public VoiceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        lengthView = new TextView(context);
        lengthView.setTextColor(0xff999999);
        lengthView.setTextSize(14);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 6 dp gap becomes pixels through the screen density: 12 px at density 2.
        lp.leftMargin = (int) (6 * getResources().getDisplayMetrics().density);
        addView(lengthView, lp);
    }

    public EMMessage getEmMessage() {
        return message;
    }

    public void setEmMessage(EMMessage message) {
        this.message = message;
        // The length is the voice body's value followed by a double quote, so a length of 5 shows
        // as 5"; a null message or a non-voice body gives an empty label.
        String length = message != null && message.getBody() instanceof VoiceMessageBody
                ? ((VoiceMessageBody) message.getBody()).getLength() + "\"" : "";
        // Only a received message that has not been listened to gets the unheard mark after its
        // length; sent or heard messages show the length alone.
        lengthView.setText(message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isListened()
                ? length + " 未听" : length);
        // An 80 dp minimum width is set on each bind (160 px at density 2), so the bubble never
        // shrinks below it however short the label is.
        setMinimumWidth((int) (80 * getResources().getDisplayMetrics().density));
    }
}

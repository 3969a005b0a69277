/*
 * Chat input field that, after a paste from the text context menu, re-sets its whole text through
 * SmileUtils.getSmiledText so pasted content gets the smiley conversion.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.group.widget.AtToInBlueEditText;

public class ChatFooterEditText extends AtToInBlueEditText {

    public ChatFooterEditText(Context context) {
        super(context);
    }

    public ChatFooterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final int selectTextModeId = android.R.id.selectTextMode;
    private static final int selectAllId = android.R.id.selectAll;
    private static final int cutId = android.R.id.cut;
    private static final int copyId = android.R.id.copy;
    private static final int pasteId = android.R.id.paste;

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The paste runs first in super, then the text is converted. True is returned whatever
        // super reported.
        super.onTextContextMenuItem(id);
        if (id == pasteId) {
            this.setText(SmileUtils.getSmiledText(getContext(), getText()));
        }
        return true;
    }

}

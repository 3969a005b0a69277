package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Text input that shows the people it mentions ("@name ") in blue and knows which of them the
 * text still mentions when it is sent.
 */
public class AtToInBlueEditText extends EditText {
    private static final int AT_COLOR = 0xff0099ff;
    private final List<AtToInfo> atList = new ArrayList<AtToInfo>();

    public AtToInBlueEditText(Context context) {
        super(context);
    }

    public AtToInBlueEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtToInBlueEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Inserts "@name " at the cursor, in blue, and remembers the person. */
    public void addAtTo(AtToInfo info) {
        if (info == null || info.getName() == null) {
            return;
        }
        String mention = "@" + info.getName() + " ";
        Editable text = getText();
        int start = Math.max(0, getSelectionStart());
        text.insert(start, mention);
        text.setSpan(new ForegroundColorSpan(AT_COLOR), start, start + mention.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        atList.add(info);
    }

    public void setAtList(List<AtToInfo> list) {
        atList.clear();
        if (list != null) {
            atList.addAll(list);
        }
    }

    /** The people whose "@name" is still in the text. */
    public List<AtToInfo> getRemindList() {
        String text = getText().toString();
        List<AtToInfo> out = new ArrayList<AtToInfo>();
        for (AtToInfo info : atList) {
            if (info.getName() != null && text.contains("@" + info.getName()) && !out.contains(info)) {
                out.add(info);
            }
        }
        return out;
    }

    public String getReplyContent() {
        return getText().toString();
    }

    /** The mentioned people as JSON: [{"uid":..,"name":..}]. */
    public String getAtToNameJsonString() {
        return new Gson().toJson(getRemindList());
    }
}

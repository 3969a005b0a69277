/*
 * Caps an EditText at a weighted length. After each edit it deletes characters before the cursor
 * until the weighted length fits within maxLength, then restores the cursor.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthTextWatcher implements TextWatcher {
    private int maxLength;
    private EditText editText;

    public MaxLengthTextWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Characters 1 to 126 count as half and all others count as one, and the sum is rounded with
     * Math.round. So "abc" gives 1.5, which rounds to 2, and "ab中" gives 2.
     */
    private long getByteLength(CharSequence str) {
        double strLen = 0;
        int c;
        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
            if (c > 0 && c < 127) {
                strLen += 0.5;
            } else {
                strLen++;
            }
        }

        return Math.round(strLen);
    }

    @Override
    public void afterTextChanged(android.text.Editable editable) {
        // The cursor is read before any trimming; the loop lowers it by one for each removed
        // character.
        int editStart = editText.getSelectionStart();
        int editEnd = editText.getSelectionEnd();

        // 先去掉监听器，否则会出现栈溢出
        editText.removeTextChangedListener(this);

        // 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
        // 因为是中英文混合，单个字符而言，getByteLength函数都会返回1
        while (getByteLength(editable.toString()) > maxLength) {
            // Each pass removes the character before the cursor, so the newest typing is trimmed
            // first. With the cursor at the start or absent, the last character is removed.
            if (editStart <= 0) {
                editStart = editable.length();
                editEnd = editStart;
            }
            editable.delete(editStart - 1, editEnd);
            editStart--;
            editEnd--;
        }

        // Places the cursor where the last removal ended, or leaves it unchanged if nothing was
        // trimmed.
        editText.setSelection(editStart);

        // 恢复监听器
        editText.addTextChangedListener(this);
    }
}

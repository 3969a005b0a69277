/*
 * Mirrors edits of the password EditText into a VerifyPwdInputView one character at a time. One
 * inserted character is appended, and one removed character deletes one.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.text.Editable;
import android.text.TextWatcher;

import com.elnoren.mobile.shuxiangjinghu.notify.widget.VerifyPwdInputView;

class PasswordTextWatcher implements TextWatcher {
	final GroupChatLauncher owner;
	final VerifyPwdInputView pwdView;

	PasswordTextWatcher(GroupChatLauncher owner, VerifyPwdInputView pwdView) {
		this.owner = owner;
		this.pwdView = pwdView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// count is checked first, so replacing one character with another only appends. Edits of
		// several characters at once leave the view unchanged.
		if (count == 1) {
			this.pwdView.addText(s.subSequence(start, start + 1).toString());
		} else if (before == 1) {
			this.pwdView.deleteText();
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

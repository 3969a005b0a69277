/*
 * Callback that sets the owner's bless input hint once a background load finishes: it uses the
 * loaded bless text when the result code is 1 and that text is non-empty, and a fixed default line
 * otherwise.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.chat.bean.RedPacketBless;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TData;

class BlessLoadTask extends TaskCallback2 {
	final ChatBlessHost owner;

	BlessLoadTask(ChatBlessHost owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPostExecute(Object result) {
		TData data = (TData) result;
		String bless;
		if (data.getResult() == 1 && !TextUtils.isEmpty(((RedPacketBless) data.getData()).getBless())) {
			bless = ((RedPacketBless) data.getData()).getBless();
		} else {
			bless = "好好学习，天天向上";
		}
		owner.blessInput.setHint(bless);
	}
}

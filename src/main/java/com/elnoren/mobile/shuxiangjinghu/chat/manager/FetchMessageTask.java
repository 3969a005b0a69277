/*
 * Asks the chat SDK to fetch a message's content again on a background thread. When that call
 * returns, it posts a MessageStub event on the main thread so subscribers can refresh their view
 * of the message.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.chat.b.MessageStub;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;

final class FetchMessageTask extends AsyncTask<Void, Void, Void> {
	final EMMessage message;
	
	FetchMessageTask(EMMessage message) {
		this.message = message;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		EMChatManager.getInstance().asyncFetchMessage(message);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		EventBus.getDefault().post(new MessageStub());
	}
	
}

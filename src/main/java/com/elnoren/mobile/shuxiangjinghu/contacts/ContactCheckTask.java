/*
 * Decides in the background whether contacts must be synced again. It reads the owner's cached
 * person list and the saved contactVersion, then calls the owner's refresh when either is missing.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.support.PrefsHelper;

import java.util.List;

class ContactCheckTask extends AsyncTask<Void, Void, Void> {

	final ContactsSync owner;

	ContactCheckTask(ContactsSync contactsSync) {
		owner = contactsSync;
	}

	protected Void doInBackground(Void... params) {
		List<ContactPersonInfo> cachedList = owner.cache.getAll();

		// A stored value of 0 means no department sync has completed, because ContactSyncTask
		// writes 1 only after it saves departments.
		int oldVersionCode = (Integer) PrefsHelper.get(owner.context, "contactVersion",
				0);
		// 本地无联系人缓存或尚未同步过部门数据时重新同步
		if (cachedList == null || cachedList.isEmpty()
				|| oldVersionCode == 0) {
			owner.refresh(null);
		}

		return null;
	}
}

/*
 * Syncs department and person data into the owner's store and cache on a background thread. A
 * successful first department fetch enables a second one; together they replace the store, and
 * contactVersion is set to 1. Persons are then requested, sending the saved md5 unless
 * forceRefresh is set; on result 1 the new md5 is saved and the cache is replaced. The person
 * TMsg, or a generated error TMsg, goes to the callback.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.bean.CataPersons;
import com.elnoren.mobile.shuxiangjinghu.support.PrefsHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsg;
import com.fanzhou.to.TMsgList;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

class ContactSyncTask extends AsyncTask<Void, Void, Object> {

	final ContactsSync owner;
	final TaskCallback callback;
	final boolean forceRefresh;

	ContactSyncTask(ContactsSync contactsSync, TaskCallback callback, boolean forceRefresh) {
		owner = contactsSync;
		this.callback = callback;
		this.forceRefresh = forceRefresh;
	}

	protected Object doInBackground(Void... params) {
		return syncInBackground(params);
	}

	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	protected Object syncInBackground(Void[] params) {
		// 同步部门数据
		TMsgListFetcher<ContactsDepartmentInfo> fetcher = new TMsgListFetcher<ContactsDepartmentInfo>(
				owner.context);
		TMsgList<ContactsDepartmentInfo> departList = fetcher.fetchList(
				ApiUrls.getDepartmentUrl(owner.context),
				ContactsDepartmentInfo.class);
		List<ContactsDepartmentInfo> deptInfos = null;
		// When the first fetch fails, deptInfos stays null: the second fetch is skipped and the
		// stored departments are left as they were. A success with a null msg still gives an empty
		// list, which clears the store.
		if (departList.getResult() == 1) {
			List<ContactsDepartmentInfo> deptList = departList.getMsg();
			deptInfos = new ArrayList<ContactsDepartmentInfo>();
			if (deptList != null) {
				deptInfos.addAll(deptList);
			}
		}
		if (deptInfos != null) {
			// 追加第二份部门列表
			TMsgList<ContactsDepartmentInfo> deptListList = fetcher.fetchList(
					ApiUrls.getDepartmentListUrl(owner.context),
					ContactsDepartmentInfo.class);
			// A failed second fetch does not stop the save; the first list is stored alone.
			if (deptListList.getResult() == 1) {
				List<ContactsDepartmentInfo> deptList = deptListList.getMsg();
				if (deptList != null) {
					deptInfos.addAll(deptList);
				}
			}
			// 保存部门数据
			owner.store.clear();
			owner.store.addAll(deptInfos);
			PrefsHelper.put(owner.context, "contactVersion", 1);
		}

		String md5 = "";
		// 非强制刷新时带上次保存的md5
		if (!forceRefresh) {
			md5 = (String) PrefsHelper.get(owner.context, "sp_key_dept_md5", "");
		}

		// 同步人员数据
		String url = ApiUrls.getCataPersonsUrl(owner.context, null, null, md5);

		TMsg<CataPersons> cataPerson = null;
		try {
			// The request waits at most 60000 ms. Any exception is printed and leaves cataPerson
			// null.
			cataPerson = HttpUtils.requestWithTimeout(url, false, 60000,
					new CataPersonsResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null value, from an exception or a response code other than 1, becomes an error TMsg
		// with the JSON syntax message. This way the callback never receives null.
		if (cataPerson == null) {
			cataPerson = TMsg.generateErrorResult(owner.context, null,
					owner.context.getString(R.string.exception_json_syntax));
		} else if (cataPerson.getResult() == 1) {
			// The md5 is saved first. The cache is then cleared even when msg is null, so a
			// successful empty reply leaves no cached persons.
			PrefsHelper
					.put(owner.context, "sp_key_dept_md5", cataPerson.getMcode());
			CataPersons cataPersons = cataPerson.getMsg();
			owner.cache.clear();
			if (cataPersons != null) {
				// updateCata runs before the user list is read from the same object.
				cataPersons.updateCata();
				List<ContactPersonInfo> allPerson = cataPersons
						.getAllUserList();
				owner.cache.setAll(allPerson);
			}
		}

		return cataPerson;
	}

	protected void onPostExecute(Object result) {
		// A garbage collection and finalization are requested on the main thread before the
		// callback runs.
		System.gc();
		System.runFinalization();
		if (callback != null) {
			callback.onPostExecute(result);
		}
	}
}

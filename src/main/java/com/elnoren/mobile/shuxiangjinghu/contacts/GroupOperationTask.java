/*
 * Runs one operation from the chat SDK's EMGroupManager on a background thread. params[0] selects
 * between creating a public group and adding users to an existing group. The resulting EMGroup
 * goes to the optional callback's onPostExecute and is logged. That result is null on an SDK
 * exception or an unknown type. setCallback must be called before execute, or onPreExecute reaches
 * no callback.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.video.util.LogUtils;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.task.TaskCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public class GroupOperationTask extends AsyncTask<String, Integer, EMGroup> {
	public static final String TYPE_NEW_GROUP = "type_new_group";
	public static final String TYPE_ADD_USER_TO_GROUP = "type_add_user_to_group";

	private TaskCallback callback = null;

	@TargetApi(9)
	@Override
	protected EMGroup doInBackground(String... params) {
		return runGroupOperation(params);
	}

	@Override
	protected void onPostExecute(EMGroup result) {
		notifyResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		notifyProgress(values);
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@TargetApi(9)
	protected EMGroup runGroupOperation(String... params) {
		EMGroup emGroup=null;
		
		// Layout is {TYPE_NEW_GROUP, p1, p2, member...}, so at least three entries are needed. For
		// example {type, "a", "b", "u1", "u2"} passes "a" and "b" and members {"u1","u2"}, with
		// false and 2000 as the last arguments.
		if (TYPE_NEW_GROUP.equals(params[0])) {
			// new group
			String[] groupMembers = Arrays.copyOfRange(params, 3, params.length);
			try {
				emGroup = EMGroupManager.getInstance().createPublicGroup(params[1],
								params[2], groupMembers,false, 2000);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		} else if (TYPE_ADD_USER_TO_GROUP.equals(params[0])) {
			// add user to group
			String[] newMembers = Arrays.copyOfRange(params, 2, params.length);
			try {
				EMGroupManager.getInstance().addUsersToGroup(params[1], newMembers);
				EMGroup groupFromServer = EMGroupManager.getInstance().getGroupFromServer(params[1]);
				ChatManager2.saveGroup(groupFromServer);
				emGroup = groupFromServer;
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}

		return emGroup;
	}

	protected void notifyProgress(Integer... values) {
		if (callback != null) {
			// Only the first progress value is forwarded.
			callback.onUpdateProgress(values[0]);
		}
	}

	protected void notifyResult(EMGroup result) {
		if (callback != null) {
			callback.onPostExecute(result);
		}
		if(result==null){
			LogUtils.log("结果异常");
		}else{
			LogUtils.log(result.toString());
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}
	
	
	/**
	 * Builds a ParameterizedType with the given raw class and type arguments and no owner type.
	 */
	static ParameterizedType newParameterizedType(Class<?> raw, Type... args) {   
		return new ParameterizedTypeImpl2(args, raw);   
	}
}

/*
 * Shows a group reached from a chat QR code and lets the signed-in user join it. onAttach caches
 * the activity, user and contact manager; onCreateView then binds views, reads the imGroupId
 * argument, and starts a FetchGroupTask that loads the group from the EaseMob server off the main
 * thread. When the task returns, the group is stored in the group field, and showGroupInfo fills
 * in the avatars, name and member count, greying out the button for existing members. Tapping the
 * button runs JoinGroupTask, which joins, reloads and saves the group, then opens ChattingActivity
 * and closes this screen; on failure it shows a toast and finishes the activity.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.data.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.loader.ContactFetcher;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupHead;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 聊天字符类型二维码， 加入群聊
 */
public class AddGroupByQrFragment extends Fragment implements OnClickListener{

		// context
		Activity activity;
		private Bundle arguments;
		private TextView titleText;
		private Button leftButton;
		private ContactManager contactManager;
		private UserInfo currentUser;
		private RelativeLayout contentLayout;
		private View loadingView;
		private TextView loadingText;
		private Button addGroupButton;
		private TextView groupNameText;
		private TextView groupMembersText;
		private GroupHead groupHead;
		EMGroup group;
		private String groupId;

		private Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// currentUser is set in onAttach, which runs before onCreateView; with no logged-in
			// user the screen backs out and no view is created.
			if (currentUser == null) {
				Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
				activity.onBackPressed();
				return null;
			} else {
				// Arguments must be read before checkGroupId, which takes the group id from them.
				// bindViews must also run first, because verifyGroup writes to the loading views.
				arguments = getArguments();
				View view = inflater.inflate(R.layout.activity_add_group_byqrcode, container, false);
				bindViews(view);
				checkGroupId();
				return view;
			} 
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			this.activity = activity;
			currentUser = LoginManager.getInstance(this.activity).getUserInfo();
			contactManager = ContactManager.getInstance(this.activity);
		}

		@Override
		public void onClick(View v) {
			// Clicks are told apart by view identity; the left button closes the whole host
			// activity, not just this fragment.
			if (v.equals(leftButton)) {
				activity.finish();
			} else if (v.equals(addGroupButton)) {
				joinGroup();
			}
		}

		/**
		 * 绑定控件
		 * @param rootView
		 */
		private void bindViews(View rootView) {
			titleText = (TextView) rootView.findViewById(R.id.tvTitle);
			groupNameText = (TextView) rootView.findViewById(R.id.tvGroupName);
			groupMembersText = (TextView) rootView.findViewById(R.id.tvGroupMemb);
			groupHead = (GroupHead) rootView.findViewById(R.id.ivGroupAvatar);
			addGroupButton = (Button) rootView.findViewById(R.id.btnAddGroup);
			leftButton = (Button) rootView.findViewById(R.id.btnLeft);
			loadingView = rootView.findViewById(R.id.vLoading);
			loadingText = (TextView) loadingView.findViewById(R.id.tvLoading);
			contentLayout = (RelativeLayout) rootView.findViewById(R.id.rlContent);
			addGroupButton.setOnClickListener(this);
			leftButton.setOnClickListener(this);
			titleText.setText("加入群聊");
			addGroupButton.setText("加入该群聊");
		}

		/**
		 * 检验群ID是否有效
		 */
		private void checkGroupId() {
			// A blank or missing imGroupId only shows a scan-error toast and starts no fetch.
			groupId = arguments.getString("imGroupId");
			if(StringUtils.isBlank(groupId)) {
				ToastUtils.showToast(activity, R.string.message_scan_error);
			} else {
				verifyGroup();
			}
		}

		/**
		 * 联网请求群聊信息
		 */
		private void verifyGroup() {
			loadingText.setText("正在验证二维码，请稍候…");
			loadingView.setVisibility(View.VISIBLE);
			// The group id is the task's only parameter and is read as groupIds[0]; the loading
			// view stays up until onFetchFinished hides it.
			new FetchGroupTask().execute(groupId);
		}

		/**
		 * 按群聊信息更新显示控件
		 */
		final void showGroupInfo() {
			// Requires the group field to be set; onFetchFinished assigns it just before this
			// call.
			groupHead.setPhotoList(getMemberAvatars(group));
			groupNameText.setText(getGroupDisplayName(group));
			groupMembersText.setText("（共" + group.getAffiliationsCount() + "人）");
			// For an existing member the join button is only made unclickable and relabelled; the
			// content becomes visible in both cases.
			if (isCurrentUserMember(group)) {
				addGroupButton.setClickable(false);
				addGroupButton.setText("您已经加入该群聊！");
				addGroupButton.setBackgroundResource(R.drawable.gray_corner_bg_btn);
			}
			contentLayout.setVisibility(View.VISIBLE);
		}

		/**
		 * 联网加入群聊
		 */
		private void joinGroup() {
			loadingText.setText(R.string.joining_group);
			loadingView.setVisibility(View.VISIBLE);
			// The login id is read again at click time rather than taken from currentUser; an
			// empty id closes the activity instead of joining.
			String loginUid = LoginManager.getInstance(activity).getUid();
			if (TextUtils.isEmpty(loginUid)) {
				ToastUtils.showToast(activity, "您还没有登录");
				activity.finish();
			} else {
				new JoinGroupTask().execute(groupId);
			}
		}

	    /**
	     * The server lookup runs in doInBackground and the result goes to onFetchFinished on the
	     * main thread; the group is null when the lookup threw.
	     */
	    private class FetchGroupTask extends AsyncTask<String, Integer, EMGroup> {

	    	@Override
	    	protected EMGroup doInBackground(String... groupIds) {
	            return fetchGroupRemote(groupIds);
	        }

	        @Override
	        protected void onPostExecute(EMGroup group) {
	            onFetchFinished(group);
	        }
	    	protected EMGroup fetchGroupRemote(String... groupIds) {
	            EMGroup emGroup = null;
	            try {
	            	// The fetched group is saved through ChatManager2 before returning; an
	            	// EaseMobException skips the save and leaves the result null.
	            	emGroup = EMGroupManager.getInstance().getGroupFromServer(groupIds[0]);
	            	ChatManager2.saveGroup(emGroup);
	            } catch (EaseMobException e) {
	            	e.printStackTrace();
	            }
	            return emGroup;
	    	}
	        protected void onFetchFinished(EMGroup group) {
	            super.onPostExecute(group);
	            if (group != null) {
	            	// Stored in the fragment field so that showGroupInfo and its helpers all read
	            	// the same group.
	            	AddGroupByQrFragment.this.group = group;
	            	showGroupInfo();
	            } else {
	                // On a null result, login is called and the screen closes with a toast.
	                ChatManager2.getInstance(activity.getApplicationContext()).login();
	            	ToastUtils.showToast(activity, "抱歉，验证失败了,请重试！");
	            	activity.finish();
	            }
	            // Runs on both success and failure, so the loading view is always hidden when the
	            // task ends.
	            loadingView.setVisibility(View.GONE);
	        }
	    }

	    /**
	     * Joins and then fetches the group again, so the copy saved through ChatManager2 is the
	     * one from after the join.
	     */
	    private class JoinGroupTask extends AsyncTask<String, Integer, EMGroup> {

	    	@Override
	    	protected EMGroup doInBackground(String... groupIds) {
	            return joinAndFetch(groupIds);
	        }

	        @Override
	        protected void onPostExecute(EMGroup group) {
	            onJoinFinished(group);
	        }

	    	protected EMGroup joinAndFetch(String... groupIds) {
	            EMGroup emGroup = null;
	            try {
	            	// If joinGroup throws, the fetch and save are skipped and the null result is
	            	// reported as a failed join.
	            	EMGroupManager.getInstance().joinGroup(groupIds[0]);
	                emGroup = EMGroupManager.getInstance().getGroupFromServer(groupIds[0]);
	                ChatManager2.saveGroup(emGroup);
	            } catch (EaseMobException e) {
	            	e.printStackTrace();
	            }
	            return emGroup;
	    	}
	        protected void onJoinFinished(EMGroup group) {
	            super.onPostExecute(group);
	            if (group != null) {
		            //进入群聊页面
		            Intent joinItent = new Intent(AddGroupByQrFragment.this.getActivity(), ChattingActivity.class);
		            // The chat screen gets the group id under the imGroupName key.
		            joinItent.putExtra("imGroupName", groupId);
		            startActivity(joinItent);
		            AddGroupByQrFragment.this.getActivity().finish();
	            } else {
	            	ToastUtils.showToast(activity, "抱歉，加入群聊失败了");
	            	activity.finish();
	            }
	            loadingView.setVisibility(View.GONE);
	        }
	    }

	    /**
	     * 获取群成员的头像最多4个
	     * @param group
	     * @return
	     */
	    private List<String> getMemberAvatars(EMGroup group) {
			// Collects the pictures of members already known to the contact manager and stops
			// after four; members with no local info are gathered and fetched in one batch.
			// Example: for members a to f where only b is unknown, the pictures of a, c, d and e
			// are returned and [b] is fetched; the loop stops before f, so members after the
			// fourth known one are never queued.
			List<String> members = group.getMembers();
			List<String> ids = new ArrayList<String>();
			// With no members this returns null rather than an empty list, and that value goes
			// straight to GroupHead.setPhotoList.
			if (members == null || members.isEmpty())
				return null;
			List<String> avatars = new ArrayList<String>();
			for (int i = 0;i < members.size();i ++) {
				String id = members.get(i);
				ContactPersonInfo info = contactManager.getPersonInfo(id);
				if (info != null) {
					avatars.add(info.getPic());
					if (avatars.size() == 4)
						break;
				} else {
					ids.add(id);
				}
			}
		    if (!ids.isEmpty()) {
				// The results arrive through MemberInfoCallback; the list returned here holds only
				// the contacts known at this moment.
				fetchContactInfo(ids);
			}
			return avatars;
	    }

	   private void fetchContactInfo(List<String> ids) {
			ContactFetcher.getInstance(activity).fetchContacts(ids, new MemberInfoCallback(this));
	    }

	    /**
	     * 校验当前用户是不是该群的成员
	     * @param group
	     * @return
	     */
	    private boolean isCurrentUserMember(EMGroup group) {
			// Linear scan of the member ids for the logged-in user's id.
			List<String> members = group.getMembers();
			String myId = currentUser.getId();
			for (int i = 0;i < members.size();i ++) {
				if (members.get(i).equals(myId)) {
					return true;
				}
			}
			return false;
	    }

	    /**
	     * 获取群组名
	     * @param group
	     * @return
	     */
	    private String getGroupDisplayName(EMGroup group) {
			// A named group shows its own name. Otherwise the name is built from the members'
			// display names joined by 、, and members with no local contact info are skipped.
			if (!ChatManager2.isBlankGroup(group)) {
				return group.getGroupName();
			} else {
		        List<String> members = group.getMembers();
		        if (members == null || members.isEmpty()) {
		        	return "未命名";
		        }
		        StringBuilder sb = new StringBuilder();
		        for (int i = 0;i < members.size();i ++) {
			        String id = members.get(i);
	        		ContactPersonInfo info = contactManager.getPersonInfo(id);
	        		// 判断有没有获取到名字
	        		if (info != null) {
	        			sb.append(info.getShowName()).append("、");
	        		}
		        }
		        // No member had local info, so the fallback name is used.
		        if (sb.length() == 0) {
	        		return "未命名";
		        }
		        // Drops the trailing separator. Past ten characters the text is cut to nine and
		        // ... is appended: names of 5, 3 and 5 characters join to 15 characters, leaving
		        // the first nine plus ..., 12 in all.
		        sb.deleteCharAt(sb.length() - 1);
		        if (sb.length() > 10) {
		        	sb.delete(9, sb.length()).append("...");
		        }
		        return sb.toString();
			}
	    }
	}

/*
 * Lets the current user view a group's admins and add or remove admins through server requests.
 * onAttach reads the "groupInfo" group and the logged-in user, and onCreateView builds the swipe
 * list and loads the admin list through a loader. onActivityResult handles a member picked in
 * GroupMemberActivity and sends it with ADMIN_ADD; removals come from AdminMemberCallback with 0.
 * Both paths set selectedMember first, and the update result uses it to change members locally
 * without reloading.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class SetGroupAdminFragment extends BaseFragment2 implements
		View.OnClickListener {
	/**
	 * Separate loader ids let the list load and the admin update be in flight at once in one
	 * LoaderManager.
	 */
	private static final int LOADER_SET_ADMIN = 0x00affe;
	private static final int LOADER_MEMBER_LIST = 0x00afff;
	/**
	 * Sent as the action in the set-admin URL; AdminMemberCallback passes a literal 0, which
	 * equals ADMIN_REMOVE.
	 */
	private static final int ADMIN_ADD = 1;
	private static final int ADMIN_REMOVE = 0;
	/**
	 * Public because AdminMemberCallback starts the member picker with this request code.
	 */
	public static final int REQUEST_ADD_MEMBER = 0x00bfff;

	private TextView titleView;
	private Button leftButton, rightButton;
	private SwipeListView listView;
	private View loadingView;

	Activity activity;
	private LoaderManager loaderManager;

	private UserInfo userInfo;
	Group group;
	private GroupMemberAdapter adapter;
	/**
	 * The member whose admin change is in flight: set before updateAdmin, then read and cleared by
	 * the result callback; a second update started before the first returns overwrites it.
	 */
	GroupMember selectedMember;

	/**
	 * Backing list of the adapter, also indexed by AdminMemberCallback and
	 * MemberItemClickListener2.
	 */
	List<GroupMember> members;
	private List<GroupMember> addedMembers, removedMembers;

	/**
	 * Becomes true after any successful admin update and decides the result code on back.
	 */
	private boolean changed = false;

	public static SetGroupAdminFragment newInstance(Bundle args) {
		SetGroupAdminFragment f = new SetGroupAdminFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		Bundle args = getArguments();
		if (args != null) {
			// loaderManager and userInfo are set only when a "groupInfo" group is present, yet
			// onCreateView uses group, userInfo and loaderManager directly, so that argument is
			// required.
			group = args.getParcelable("groupInfo");
			if (group != null) {
				loaderManager = getLoaderManager();
				userInfo = LoginManager.getInstance(this.activity).getUserInfo();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_set_group_admin, null);
		initViews(view);
		initAdapter();
		loadMembers();
		return view;
	}

	private void initViews(View v) {
		titleView = (TextView) v.findViewById(R.id.tvTitle);
		leftButton = (Button) v.findViewById(R.id.btnLeft);
		rightButton = (Button) v.findViewById(R.id.btnRight);
		listView = (SwipeListView) v.findViewById(R.id.lvAdmin);
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
		loadingView = v.findViewById(R.id.vLoading);

		titleView.setText("管理员");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		listView.setOpenOnLongPress(false);

		leftButton.setOnClickListener(this);
	}

	private void initAdapter() {
		addedMembers = new ArrayList<GroupMember>();
		removedMembers = new ArrayList<GroupMember>();
		members = new ArrayList<GroupMember>();
		adapter = new GroupMemberAdapter(activity, members);
		adapter.setAdminActionCallback(new AdminMemberCallback(this));
		// Compares the group's creator id with the logged-in user's id; getCreaterId() must not
		// return null.
		boolean isCreater = group.getCreaterId()
				.equals(userInfo.getId());
		adapter.setIsCreator(isCreater);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MemberItemClickListener2(this));
	}

	protected void startMemberInfo(String puid) {
		Intent i = new Intent(activity, LoginInfoActivity.class);
		i.putExtra("uid", puid);
		activity.startActivity(i);
	}

	public void loadMembers() {
		// Destroying first lets initLoader create a loader with the new URL bundle rather than
		// reuse a finished one.
		loaderManager.destroyLoader(LOADER_MEMBER_LIST);
		((TextView) loadingView.findViewById(R.id.tvLoading))
				.setText(R.string.loading_data_please_wait);
		loadingView.setVisibility(View.VISIBLE);
		Bundle args = new Bundle();
		args.putString(
				"url",
				ApiUrls.getGroupAdminListUrl(group.getId(),
						userInfo.getId(), 1, 40));

		loaderManager.initLoader(LOADER_MEMBER_LIST, args,
				new MemberListLoaderCallbacks());
	}

	@Override
	public void onClick(View v) {
		// Only leftButton gets this listener; the result is RESULT_OK if at least one admin update
		// succeeded.
		if (v == leftButton) {
			if (changed) {
				activity.setResult(Activity.RESULT_OK);
			} else {
				activity.setResult(Activity.RESULT_CANCELED);
			}
			activity.finish();
		}
	}

	public void updateAdmin(String puid, int adminAction) {
		loaderManager.destroyLoader(LOADER_SET_ADMIN);
		// Any action other than ADMIN_ADD shows the removal text.
		if (adminAction == ADMIN_ADD) {
			((TextView) loadingView.findViewById(R.id.tvLoading))
					.setText(R.string.set_admin_add);
		} else {
			((TextView) loadingView.findViewById(R.id.tvLoading))
					.setText(R.string.set_admin_del);
		}
		loadingView.setVisibility(View.VISIBLE);
		Bundle bundle = new Bundle();
		bundle.putString(
				"url",
				ApiUrls.getSetGroupAdminUrl(
						group.getId(), userInfo.getId(), puid,
						adminAction));
		// The callbacks keep the action so the result handler knows whether to insert or remove
		// locally.
		loaderManager.initLoader(LOADER_SET_ADMIN, bundle,
				new AdminUpdateLoaderCallbacks(adminAction));
	}

	private class MemberListLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<TDataList<GroupMember>> {
		@Override
		public Loader<TDataList<GroupMember>> onCreateLoader(int id, Bundle args) {
			if (id == LOADER_MEMBER_LIST) {
				return new DataListLoader<GroupMember>(activity, args,
						GroupMember.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<TDataList<GroupMember>> loader,
				TDataList<GroupMember> data) {
			onMembersLoaded(loader, data);
		}

		public void onMembersLoaded(Loader<TDataList<GroupMember>> laoder,
				TDataList<GroupMember> td) {
			// Destroyed once delivered so the result is not handled again and the next load starts
			// fresh.
			loaderManager.destroyLoader(LOADER_MEMBER_LIST);
			loadingView.setVisibility(View.GONE);
			if (td.getResult() == 1) {
				// A successful but empty or missing list keeps the current rows instead of
				// clearing them.
				if (td.getData() != null && td.getData().getList() != null
						&& !td.getData().getList().isEmpty()) {
					members.clear();
					members.addAll(td.getData().getList());
					adapter.notifyDataSetChanged();
				}
			} else {
				String msg = td.getErrorMsg();
				if (StringUtils.isEmpty(msg)) {
					msg = "小组信息获取失败";
				}
				ToastUtils.showToast(activity, msg);
			}
		}

		@Override
		public void onLoaderReset(Loader<TDataList<GroupMember>> loader) {
		}
	}

	private class AdminUpdateLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<TData<GroupMember>> {
		private int adminAction;

		public AdminUpdateLoaderCallbacks(int adminAction) {
			this.adminAction = adminAction;
		}

		@Override
		public Loader<TData<GroupMember>> onCreateLoader(int id, Bundle args) {
			if (id == LOADER_SET_ADMIN) {
				return new DepDataLoader<GroupMember>(activity, args,
						GroupMember.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<TData<GroupMember>> loader,
				TData<GroupMember> data) {
			onAdminResult(loader, data);
		}

		public void onAdminResult(Loader<TData<GroupMember>> loader,
				TData<GroupMember> td) {
			loaderManager.destroyLoader(LOADER_SET_ADMIN);
			loadingView.setVisibility(View.GONE);
			if (td.getResult() == 1) {
				if (adminAction == ADMIN_ADD) {
					// Builds a new admin entry from selectedMember's uid, name and pic with
					// manager set to 1, and inserts it at the top so it shows without a reload.
					GroupMember member = new GroupMember();
					member.setUid(selectedMember.getUid());
					member.setName(selectedMember.getName());
					member.setPic(selectedMember.getPic());
					member.setManager(1);
					members.add(0, member);
				} else {
					// selectedMember is the instance taken from members in onMemberRemoveClick, so
					// this removes that exact row; closeOpenedItems then closes the swiped row.
					members.remove(selectedMember);
					listView.closeOpenedItems();
				}
				adapter.notifyDataSetChanged();
				// Cleared so a later result cannot act on a stale member.
				selectedMember = null;
				ToastUtils.showToast(activity,td.getMsg());
				changed = true;
			} else {
				String msg = td.getErrorMsg();
				if (StringUtils.isEmpty(msg)) {
					msg = "小组信息获取失败";
				}
				ToastUtils.showToast(activity, msg);
			}
		}

		@Override
		public void onLoaderReset(Loader<TData<GroupMember>> loader) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ADD_MEMBER && resultCode == Activity.RESULT_OK
				&& data != null) {
			// 来自添加小组成员页面的处理
			selectedMember = data.getParcelableExtra("addMember");
			// The picker must supply a non-null "addMember" extra, or getUid() here throws.
			updateAdmin(selectedMember.getUid(), ADMIN_ADD);
			// Recorded when the request starts, before the server confirms it.
			addedMembers.add(selectedMember);
		}
	}

	/**
	 * Appends member to addedMembers for ADMIN_ADD, or to removedMembers for ADMIN_REMOVE, when no
	 * entry with the same getUid() (compared with ==) was found; a single hasPuid flag covers both
	 * scans, so a match in addedMembers also stops the append to removedMembers.
	 */
	private void updateLocalLists(int type, GroupMember member) {
		int index = 0;
		boolean hasPuid = false;
		for (; index < addedMembers.size();) {
			GroupMember gm = addedMembers.get(index);
			if (gm.getUid() == member.getUid()) {
				hasPuid = true;
				break;
			}
			index++;
		}
		if (type == ADMIN_ADD && !hasPuid) {
			addedMembers.add(member);
		}
		index = 0;
		for (; index < removedMembers.size();) {
			GroupMember gm = removedMembers.get(index);
			if (gm.getUid() == member.getUid()) {
				hasPuid = true;
				break;
			}
			index++;
		}
		if (type == ADMIN_REMOVE && !hasPuid) {
			removedMembers.add(member);
		}
	}
}

/*
 * Contacts home screen built on PersonListFragment: a header of department-style entries (person
 * groups, organization, group chats, phone contacts, follows) sits above the inherited person
 * list. onCreateView builds the header before the parent creates its views, and onActivityCreated
 * attaches it to the list. toggleDeptSelection picks the screen to open by comparing a tapped
 * entry against the stored item fields and passes the fragment's arguments along. Several parent
 * loading hooks are overridden to do nothing, or only to hide the organization label row.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.GroupChatListFragment;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.SelGroupReceiverActivity;
import com.fanzhou.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsMenuFragment extends PersonListFragment {
	DeptItemView orgItem;
	// Department items
	private DeptItemView groupItem;
	private DeptItemView myContactsItem;
	private DeptItemView phoneContactsItem;
	private DeptItemView addFriendItem;
	private DeptItemView selectGroupItem;
	private DeptItemView courseItem;
	private DeptItemView groupChatItem;
	private DeptItemView myFollowItem;
	private DeptItemView followerItem;
	/**
	 * Holds all entries. Its visibility also records whether it is currently attached to the list
	 * as a header.
	 */
	private View headerView;
	private View deptGroupView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Built before super.onCreateView so it already exists when onActivityCreated adds it as a
		// list header.
		headerView = createDeptLayout(inflater);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private DeptItemView createDeptItem(LayoutInflater inflater, String name) {
		DeptItemView itemView = (DeptItemView) inflater.inflate(
				R.layout.item_contacts_dept, null);
		itemView.setActionButtonsVisible(false, false, false);
		// Each entry gets the same kind of click listener, which receives this fragment, and has
		// its action buttons hidden.
		itemView.setOnClickListener(new DeptItemClickListener2(this));

		ContactsDepartmentInfo department = new ContactsDepartmentInfo();
		department.setUsercount(-1);
		department.setName(name);

		// Only the entry whose label equals the person-group string gets the group icon with 5 dp
		// spacing. The match is on display text, so it follows whichever locale string getString
		// returns.
		if (TextUtils
				.equals(
						name,
						switchTab(R.string.pcenter_message_SendWeChat_Persongroup))) {
			itemView.nameView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.contacts_persongroup, 0, 0, 0);
			itemView.nameView.setCompoundDrawablePadding(DisplayUtil.dpToPx(context, 5.0F));
		}

		itemView.setDepartmentInfo(department);

		return itemView;
	}

	private LinearLayout createDeptLayout(LayoutInflater inflater) {
		LinearLayout deptLayout = new LinearLayout(context);
		deptLayout.setOrientation(LinearLayout.VERTICAL);

		groupItem = createDeptItem(inflater, switchTab(R.string.pcenter_message_SendWeChat_Persongroup));
		myContactsItem = createDeptItem(inflater, switchTab(R.string.pcenter_message_SendWeChat_MyContacts));
		phoneContactsItem = createDeptItem(inflater, switchTab(R.string.pcenter_message_SendWeChat_PhoneContacts));
		addFriendItem = createDeptItem(inflater, switchTab(R.string.pcenter_contents_addFirend));
		selectGroupItem = createDeptItem(inflater, switchTab(R.string.pcenter_message_SendWeChat_SelectGroup));
		courseItem = createDeptItem(inflater, "加入的课程");
		groupChatItem = createDeptItem(inflater, switchTab(R.string.pcenter_notes_group_addmember_MyGrouChat));
		orgItem = createDeptItem(inflater, switchTab(R.string.pcenter_message_SendWeChat_OrganizationContacts));
		myFollowItem = createDeptItem(inflater, switchTab(R.string.pcenter_message_my_attention));
		followerItem = createDeptItem(inflater, switchTab(R.string.pcenter_message_attention_my));

		deptGroupView = LayoutInflater.from(context).inflate(
				R.layout.item_dept_group, null);
		((TextView) deptGroupView.findViewById(R.id.tv_label))
				.setText(switchTab(R.string.pcenter_message_SendWeChat_OrganizationContacts));

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// These calls fix the display order, with the organization label row last.
		deptLayout.addView(groupItem, layoutParams);
		deptLayout.addView(orgItem, layoutParams);
		deptLayout.addView(selectGroupItem, layoutParams);
		deptLayout.addView(groupChatItem, layoutParams);
		deptLayout.addView(phoneContactsItem, layoutParams);
		deptLayout.addView(myContactsItem, layoutParams);
		deptLayout.addView(myFollowItem, layoutParams);
		deptLayout.addView(followerItem, layoutParams);
		deptLayout.addView(deptGroupView, layoutParams);

		return deptLayout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Callers with SOURCE_TYPE_6 get the add-friend and course entries hidden.
		if (source == ExtraKeys.SOURCE_TYPE_6) {
			addFriendItem.setVisibility(View.GONE);
			courseItem.setVisibility(View.GONE);
		}
		// Attached before any data is shown; displayPersons later removes or re-adds it depending
		// on the tab.
		personList.addHeaderView(headerView);
		personAdapter.setShowDelete(false);
		// 去掉选择 通讯录
		rightButton.setVisibility(View.GONE);

		// When the query helper has no persons, the organization entry is hidden and a load is
		// started whose result goes to ShowMoreButtonTask.
		List<ContactPersonInfo> contacts = personQueryHelper.getPersonList(true);
		if (contacts == null || contacts.isEmpty()) {

			orgItem.setVisibility(View.GONE);
			friendLoader.load(new ShowMoreButtonTask(this));
		}
	}

	@Override
	protected void loadByMode(int mode) {
	}

	@Override
	protected void loadDataAsync(boolean first) {
		deptGroupView.setVisibility(View.GONE);
	}

	@Override
	protected void refreshPersonList() {
	}

	/**
	 * Resolves a string resource; every entry label and the title go through it.
	 */
	public String switchTab(int res) {
		return context.getString(res);
	}

	/**
	 * Edits the fragment's own arguments bundle in place, so keys set for one entry remain for
	 * later taps. The my-contacts branch sets EXTRA_FROM3 to SOURCE_TYPE_20, and the organization
	 * and group branches remove it again so that value does not carry into them.
	 */
	void toggleDeptSelection(DeptItemView itemView) {
		Bundle args = getArguments();
		if (args == null) {
			args = new Bundle();
		}
		if (itemView == myContactsItem) {
			args.putBoolean("showDeptList", true);
			args.putBoolean("showSearchHeader", true);
			args.remove("dept");
			args.putInt(ExtraKeys.EXTRA_FROM3,
					ExtraKeys.SOURCE_TYPE_20);
			Intent intent = new Intent(context, PersonListFragment.class);
			intent.putExtras(args);
			startFragmentForResult(intent, 1);
		} else if (itemView == phoneContactsItem) {
			// 手机通讯录
			Intent intent = new Intent(context, SystemContactsActivity.class);
			args.putBoolean("choiceModel",
					false);
			intent.putExtras(args);
			// Phone contacts and group selection start through the activity, so their results
			// arrive in the activity's onActivityResult rather than this fragment's.
			getActivity()
					.startActivityForResult(intent, 1);
		} else if (itemView == addFriendItem) {
		} else if (itemView == selectGroupItem) {
			openSelectGroup();
		} else if (itemView == courseItem) {
			// The course list opens without asking for a result.
			Intent intent = new Intent(context, ClazzListFragment.class);
			startFragment(intent);
		} else if (itemView == groupChatItem) {
			Intent intent = new Intent(context, GroupChatListFragment.class);
			intent.putExtras(args);
			startForResult(intent, 1);
		} else if (itemView == orgItem) {
			args.putBoolean("showDeptList", true);
			args.putBoolean("showSearchHeader", true);
			args.remove("dept");
			args.remove(ExtraKeys.EXTRA_FROM3);
			// 组织通讯录
			Intent intent = new Intent(context, PersonListFragment.class);
			intent.putExtras(args);
			startFragmentForResult(intent, 1);
		} else if (itemView == groupItem) {
			args.putBoolean("showDeptList", true);
			args.putBoolean("showSearchHeader", true);
			args.remove("dept");
			args.remove(ExtraKeys.EXTRA_FROM3);
			Intent intent = new Intent(context, PersonGroupFragment.class);
			intent.putExtras(args);
			startFragmentForResult(intent, 1);
		} else if (itemView == myFollowItem) {
			Intent intent = new Intent(context, ContactListFragment.class);
			// isfollower is 1 here and 0 for the follower entry below; both open
			// ContactListFragment.
			args.putInt("isfollower", 1);
			intent.putExtras(args);
			startFragmentForResult(intent, 1);
		} else if (itemView == followerItem) {
			Intent intent = new Intent(context, ContactListFragment.class);
			args.putInt("isfollower", 0);
			intent.putExtras(args);
			startFragmentForResult(intent, 1);
		}
	}

	/**
	 * Opens the group receiver picker with an empty preselection, the entry label as title and
	 * choiceModel false, merged into the fragment's arguments.
	 */
	private void openSelectGroup() {
		Bundle args = getArguments();
		if (args == null) {
			args = new Bundle();
		}

		Intent intent = new Intent(context, SelGroupReceiverActivity.class);
		intent.putParcelableArrayListExtra(
				"selectedItems",
				new ArrayList<>());
		intent.putExtra("title", switchTab(R.string.pcenter_message_SendWeChat_SelectGroup));
		args.putBoolean(
				"choiceModel",
				false);
		intent.putExtras(args);
		getActivity().startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		// Only the search header is handled here: it opens the all-person search with showContacts
		// true, and every other view goes to the parent.
		if (v == searchHeaderView) {
			Intent intent = new Intent(getActivity(), AllPersonSearchActivity.class);
			Bundle args = getArguments();
			if (args == null) {
				args = new Bundle();
			}
			args.putBoolean("showContacts", true);
			intent.putExtras(args);
			getActivity().startActivityForResult(intent, 1);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void displayPersons(List<ContactPersonInfo> personList) {
		super.displayPersons(personList);
		// The header shows only on tab 0. Because visibility tracks attachment, switching tabs 0 →
		// 1 → 0 removes it once and adds it back once, never twice.
		if (tabIndex == 0) {
			if (headerView.getVisibility() == View.GONE) {
				headerView.setVisibility(View.VISIBLE);
				this.personList.addHeaderView(headerView);
			}
		} else {
			if (headerView.getVisibility() == View.VISIBLE) {
				headerView.setVisibility(View.GONE);
				this.personList.removeHeaderView(headerView);
			}
		}
	}

	@Override
	protected void setupHeader() {
		super.setupHeader();
		// Replaces the title after the parent has set up the header.
		titleView.setText(switchTab(R.string.pcenter_message_Contacts));
	}

	@Override
	protected void setNoDataVisible(boolean visible) {
		// The parent's no-data view is always hidden here. When there is no data, the right button
		// and label row are hidden and the tip is pushed 200 dp down; otherwise the label row
		// shows.
		noDataView.setVisibility(View.GONE);
		if (visible) {
			rightButton.setVisibility(View.GONE);
			deptGroupView.setVisibility(View.GONE);
			noDataTipView.setPadding(0, DisplayUtil.dpToPx(context, 200.0F), 0, 0);
		} else {
			deptGroupView.setVisibility(View.VISIBLE);
		}
	}
}

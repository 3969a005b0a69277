/*
 * Lets the user pick receivers for a notice, writing every choice into the static
 * CreateNoticeActivity.selectedReceivers and closing once something was picked. On creation it
 * builds the header option labels, then initViews wires the search bar, option header and history
 * list and fills the list through loadHistory. Tapping a history row adds that saved receiver
 * directly; tapping an option or the search bar launches a picker seeded with the current
 * selection for that category. onActivityResult writes the picker's answer back under the matching
 * request code and category tag, and with nothing picked the screen stays open and the header is
 * refreshed.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ConversationSelectFragment;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactListFragment;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactPersonSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.PersonGroupFragment;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.SelClazzReceiverActivity;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddGroupMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.notify.NotifyHistory;
import com.elnoren.mobile.shuxiangjinghu.notify.NotifyHistoryAdapter;
import com.elnoren.mobile.shuxiangjinghu.notify.dao.NotifyHistoryManager;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.NotifyHeaderView;
import com.elnoren.mobile.shuxiangjinghu.search.widget.SearchBar;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelReceiverActivity extends FragmentHost implements View.OnClickListener {

	private ListView listView;
	/**
	 * Rows shown below the two header views; filled once by loadHistory and displayed through
	 * adapter.
	 */
	private List<NotifyHistory> historyList;
	private NotifyHistoryAdapter adapter;
	/**
	 * Header option labels passed to headerView.setData; their order depends on sourceFrom, so the
	 * same header position means a different option for each source.
	 */
	private String[] options;
	private SearchBar searchBar;
	private NotifyHeaderView headerView;
	
	/**
	 * Value of the mFrom extra; 1 selects the longer option list, any other value or a missing
	 * extra (read as 0) the shorter one.
	 */
	private int sourceFrom;
	
	private NotifyHistoryManager historyManager;	
	
	/**
	 * Request codes for the pickers this screen launches; onActivityResult routes answers by these
	 * values, so each must stay distinct.
	 */
	public final static int REQUEST_SELECT_GROUP = 1;
	public final static int REQUEST_ADD_MEMBER = 2;
	public final static int REQUEST_SELECT_CLAZZ = 3;
	public final static int REQUEST_ADD_DEPT_MEMBER = 4;
	public final static int REQUEST_SELECT_PERSON_5 = 5;
	public final static int REQUEST_SEARCH_PERSON = 6;
	public final static int REQUEST_SELECT_CHAT_GROUP = 7; // 选择聊天群组的请求代码
	public final static int REQUEST_PICK_MEMBER=8;//人员选择的

	public final static int REQUEST_FOLLOWER = 9;
	public final static int REQUEST_FOLLOWING = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_receiver);
		searchBar = (SearchBar) getLayoutInflater().inflate(R.layout.search_bar_normal, null);
		sourceFrom = getIntent().getIntExtra("mFrom", 0);
		
		// Source 1 gets a leading class entry and a second organization-contacts label, nine
		// labels in all against seven otherwise.
		if (sourceFrom == 1) {
			options = new String[]{
					getString(R.string.pcenter_message_SendWeChat_myclass),
					getString(R.string.pcenter_message_SendWeChat_Persongroup),
					getString(R.string.pcenter_message_SendWeChat_OrganizationContacts),
					getString(R.string.pcenter_message_SendWeChat_OrganizationContacts),
					getString(R.string.pcenter_message_SendWeChat_SelectGroup),
					getString(R.string.pcenter_notes_group_addmember_MyGrouChat),
					getString(R.string.pcenter_message_SendWeChat_MyContacts),
					getString(R.string.pcenter_message_my_attention) ,
					getString(R.string.pcenter_message_attention_my)
			};
		} else {
			options = new String[]{
					getString(R.string.pcenter_message_SendWeChat_Persongroup),
					getString(R.string.pcenter_message_SendWeChat_OrganizationContacts),
					getString(R.string.pcenter_message_SendWeChat_SelectGroup),
					getString(R.string.pcenter_notes_group_addmember_MyGrouChat),
					getString(R.string.pcenter_message_SendWeChat_MyContacts),
					getString(R.string.pcenter_message_my_attention),
					getString(R.string.pcenter_message_attention_my)
			};
		}
		
		// Created before initViews because loadHistory, called at the end of initViews, queries
		// through it.
		historyManager = new NotifyHistoryManager(this);
		initViews();
	}
	
	private void initViews() {
		Button btnLeft = (Button) findViewById(R.id.btnLeft);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new BackClickListener(this));
		tvTitle.setText(getString(R.string.pcenter_contents_selectReceiver));
		
		listView = (ListView) findViewById(R.id.lvHistory);

		historyList = new ArrayList<NotifyHistory>();
		headerView = new NotifyHeaderView(this);
		headerView.setData(options);
		headerView.setOnHeaderClickListener(new SendTypeSelectListener(this));
		searchBar.setOnClickListener(this);
		
		// Both headers are added before setAdapter, as older Android versions require; list
		// positions 0 and 1 are then these headers, and history rows start at position 2.
		listView.addHeaderView(searchBar);
		listView.addHeaderView(headerView);
		adapter = new NotifyHistoryAdapter(this, historyList);
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new HistoryItemClickListener());
		
		// Runs last because it fills historyList, notifies adapter and changes headerView, all of
		// which are set up above.
		loadHistory();
	}
	/**
	 * Adds the tapped history entry's receiver straight to the shared selection. Each branch
	 * parses the stored JSON into the type that targetType names, then scans the matching selected
	 * list for the same id. On a match it shows an already-added toast and stays open; otherwise
	 * it adds the receiver and closes the screen. Empty JSON or an unlisted target type leaves
	 * everything as is.
	 */
	private class HistoryItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			NotifyHistory item = (NotifyHistory) parent.getItemAtPosition(position);
			// Headers were added without data, so getItemAtPosition yields null for positions 0
			// and 1 and taps on them are ignored here.
			if (item != null) {
				// target types: 1 group, 3 person, 2 department, 5 chat group, 4 class
				int targetType = item.getTargetType();
				if (targetType == 1) {
					String json = item.getJson();
					if (!StringUtils.isEmpty(json)) {
						Group group = JsonHelper.getInstance().fromJson(json, Group.class);
						Iterator<Group> iterator = CreateNoticeActivity.selectedReceivers.list_group.iterator();
						Group tmp = null;
						while (iterator.hasNext()) {
							 tmp = iterator.next();
							 if (tmp.getId().equals(group.getId())) {
								ToastUtils.show(SelReceiverActivity.this, "已添加过");
								return;
							}
						}
						
						CreateNoticeActivity.selectedReceivers.addItem(group);
						finish();
					}
				} else if (targetType == 3) {
					String json = item.getJson();
					if (!StringUtils.isEmpty(json)) {
						ContactPersonInfo person = JsonHelper.getInstance().fromJson(json, ContactPersonInfo.class);
						Iterator<ContactPersonInfo> iterator = CreateNoticeActivity.selectedReceivers.list_person.iterator();
						ContactPersonInfo tmp = null;
						while (iterator.hasNext()) {
							 tmp = iterator.next();
							 if (tmp.getUid().equals(person.getUid())) {
								ToastUtils.show(SelReceiverActivity.this, "已添加过");
								return;
							}
						}
						
						CreateNoticeActivity.selectedReceivers.addItem(person);
						finish();
					}	
				} else if (targetType == 2) {
					String json = item.getJson();
					if (!StringUtils.isEmpty(json)) {
						ContactsDepartmentInfo dept = JsonHelper.getInstance().fromJson(json, ContactsDepartmentInfo.class);
						Iterator<ContactsDepartmentInfo> iterator = CreateNoticeActivity.selectedReceivers.list_dept.iterator();
						ContactsDepartmentInfo tmp = null;
						while (iterator.hasNext()) {
							 tmp = iterator.next();
							 if (tmp.getId().equals(dept.getId())) {
								ToastUtils.show(SelReceiverActivity.this, "已添加过");
								return;
							}
						}
						
						CreateNoticeActivity.selectedReceivers.addItem(dept);
						finish();
					}	
				}  else if (targetType == 5) {
					String json = item.getJson();
					if (!StringUtils.isEmpty(json)) {
						AttChatGroup group = JsonHelper.getInstance().fromJson(json, AttChatGroup.class);
						Iterator<AttChatGroup> iterator = CreateNoticeActivity.selectedReceivers.list_chat_group.iterator();
						AttChatGroup tmp = null;
						while (iterator.hasNext()) {
							 tmp = iterator.next();
							 if (tmp.getGroupId().equals(group.getGroupId())) {
								ToastUtils.show(SelReceiverActivity.this, "已添加过");
								return;
							}
						}
						
						CreateNoticeActivity.selectedReceivers.addItem(group);
						finish();
					}	
				}else if (targetType == 4) {
					String json = item.getJson();
					if (!StringUtils.isEmpty(json)) {
						Clazz group = JsonHelper.getInstance().fromJson(json, Clazz.class);
						Iterator<Clazz> iterator = CreateNoticeActivity.selectedReceivers.list_clazz.iterator();
						Clazz tmp = null;
						while (iterator.hasNext()) {
							 tmp = iterator.next();
							 // Classes are matched on their courseid field rather than on an id
							 // getter.
							 if (tmp.courseid.equals(group.courseid)) {
								ToastUtils.show(SelReceiverActivity.this, "已添加过");
								return;
							}
						}
						
						CreateNoticeActivity.selectedReceivers.addItem(group);
						finish();
					}	
				}
			}
		}
	}
	
	/**
	 * Opens the contact list fragment in choice mode on the follower list (isfollower 1). It is
	 * seeded with the persons stored under tag 14, the same tag the REQUEST_FOLLOWER answer writes
	 * back to. Each seeded person's type is set to 0 before the list is handed over.
	 */
	final void openFollowerPicker(){
		Intent intent = new Intent(SelReceiverActivity.this, ContactListFragment.class);
		intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_28);
		intent.putExtra("choiceModel", true);
		intent.putExtra("isfollower", 1);
		ArrayList<ContactPersonInfo> persons = CreateNoticeActivity.selectedReceivers.getPersonList(14);
		for (ContactPersonInfo info : persons){
			info.setType(0);
		}
		intent.putParcelableArrayListExtra("selectedItems", persons);
		startFragmentForResult(intent, REQUEST_FOLLOWER);

	}

	/**
	 * Same as openFollowerPicker but with isfollower 0 and tag 15, paired with the
	 * REQUEST_FOLLOWING answer.
	 */
	final void openFollowingPicker() {
		Intent intent = new Intent(SelReceiverActivity.this, ContactListFragment.class);
		intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_28);
		intent.putExtra("choiceModel", true);
		intent.putExtra("isfollower", 0);
		ArrayList<ContactPersonInfo> persons = CreateNoticeActivity.selectedReceivers.getPersonList(15);
		for (ContactPersonInfo info : persons){
			info.setType(0);
		}
		intent.putParcelableArrayListExtra("selectedItems", persons);
		startFragmentForResult(intent, REQUEST_FOLLOWING);

	}

	/**
	 * Opens the person-group fragment in add-member mode with a search header, seeded from tag 13,
	 * which the REQUEST_PICK_MEMBER answer writes back to.
	 */
	final void openMemberPicker() {

		Intent intent = new Intent(SelReceiverActivity.this, PersonGroupFragment.class);
		intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_28);
		intent.putExtra("isAddMember", true);
		intent.putExtra("showSearchHeader",true);

		ArrayList<ContactPersonInfo> persons = CreateNoticeActivity.selectedReceivers.getPersonList(13);
		for (ContactPersonInfo info : persons){
			info.setType(0);
		}
		intent.putParcelableArrayListExtra("selectedItems", persons);

		startFragmentForResult(intent, REQUEST_PICK_MEMBER);

	}

	/**
	 * Loads the current user's saved history, orders it newest first and shows at most the first
	 * 30 entries. The current user's id is read without a null check, so a logged-in user is
	 * needed.
	 */
	private void loadHistory() {
		LoginManager mLoginManager = LoginManager.getInstance(this);
		List<NotifyHistory> infos = historyManager.queryHistory(mLoginManager.getCurrentUser().getId());
		
		// 排序
		for (int i = 0; i< infos.size() - 1; i++) {
			for (int j = 0; j < infos.size() - 1 - i; j++) {
				NotifyHistory next = infos.get(j);
				NotifyHistory current = infos.get(j + 1);
				System.out.println(next.getUpdateTime() + " : " + current.getUpdateTime());
				if (next.getUpdateTime() < current.getUpdateTime()) {
					infos.set(j, current);
					infos.set(j + 1, next);
				}
				
			}
		}
		
		// The second header section is made visible only when at least one history entry exists;
		// otherwise its visibility is left untouched.
		if (!infos.isEmpty()) {
			headerView.getLlheader2().setVisibility(View.VISIBLE);
		}

		List<NotifyHistory> data = infos;
		// subList is a view of the first 30 sorted entries, and addAll copies them into
		// historyList, so 45 saved entries show the 30 newest.
		if (infos.size() > 30) {
			data = infos.subList(0, 30);
		}
		historyList.addAll(data);
		for (NotifyHistory notifyHistory : historyList) {
			System.out.println(notifyHistory.getUpdateTime());
		}
		
		// Must follow addAll so the list redraws with the new rows.
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the search bar is registered with this listener. It opens person search in choice
		// mode with the persons under tag 11 and their count, and the REQUEST_SEARCH_PERSON answer
		// writes back to tag 11.
		if (v == searchBar) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(this, ContactPersonSearchActivity.class);
			bundle.putBoolean("fromAddChatPersonSearch", true);
			ArrayList<ContactPersonInfo> selectedPerson = CreateNoticeActivity.selectedReceivers.getPersonList(11);
			bundle.putInt("selCount", selectedPerson.size());
			bundle.putParcelableArrayList("selectedItems", selectedPerson);
			bundle.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_31);
			bundle.putBoolean("choiceModel", true);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_SEARCH_PERSON);
		}

	}

	/**
	 * Turns every selected chat group into a ConversationInfo of type 2 carrying its id and name,
	 * so the conversation picker receives the current choices.
	 */
	final void openChatGroupPicker() { // 选择群聊
		Intent intent = new Intent(this, ConversationSelectFragment.class);
		final ArrayList<ConversationInfo> conversationInfos = new ArrayList<ConversationInfo>();
		List<AttChatGroup> attChatGroups = CreateNoticeActivity.selectedReceivers.list_chat_group;
		for (AttChatGroup group : attChatGroups) {
			ConversationInfo info = new ConversationInfo();
			info.setId(group.getGroupId());
			info.setTitle(group.getGroupName());
			info.setType(2);
			conversationInfos.add(info);
		}
		intent.putExtra("selectedItems", conversationInfos);
		intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_28);
		startFragmentForResult(intent, REQUEST_SELECT_CHAT_GROUP);
	}
	
	/**
	 * Passes both the selected classes and the persons stored under tag 7, the pair that the
	 * REQUEST_SELECT_CLAZZ answer writes back.
	 */
	final void openClazzPicker() {
		Intent intent = new Intent(this, SelClazzReceiverActivity.class);
		intent.putExtra("selectedClazzItems", CreateNoticeActivity.selectedReceivers.list_clazz);
		intent.putParcelableArrayListExtra("selectedItems", CreateNoticeActivity.selectedReceivers.getPersonList(7));
		startActivityForResult(intent, REQUEST_SELECT_CLAZZ);
		
	
	}

	/**
	 * Opens the member picker with the persons under tag 0 and the department list read with flag
	 * true; REQUEST_ADD_MEMBER writes back to the same tag and flag.
	 */
	final void openGroupMemberPicker() {
		Intent intent = new Intent(this, AddGroupMemberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", "addGroupMember");
		ArrayList<ContactPersonInfo> selectedItems = CreateNoticeActivity.selectedReceivers.getPersonList(0);
		bundle.putParcelableArrayList("selectedItems", selectedItems);
		ArrayList<ContactsDepartmentInfo> selectedDeptItems = CreateNoticeActivity.selectedReceivers.getDepartmentList(true);
		bundle.putParcelableArrayList("selectedDeptItems", selectedDeptItems);
		bundle.putBoolean("onlyChoicePerson", false);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_ADD_MEMBER);
	}
	
	/**
	 * Same picker as openGroupMemberPicker, but with tag 9, the department list read with flag
	 * false and an extra source marker, answered under REQUEST_ADD_DEPT_MEMBER.
	 */
	final void openDeptMemberPicker() {
		Intent intent = new Intent(this, AddGroupMemberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", "addGroupMember");
		ArrayList<ContactPersonInfo> selectedItems = CreateNoticeActivity.selectedReceivers.getPersonList(9);
		bundle.putParcelableArrayList("selectedItems", selectedItems);
		ArrayList<ContactsDepartmentInfo> selectedDeptItems = CreateNoticeActivity.selectedReceivers.getDepartmentList(false);
		bundle.putParcelableArrayList("selectedDeptItems", selectedDeptItems);
		bundle.putBoolean("onlyChoicePerson", false);
		bundle.putInt(ExtraKeys.EXTRA_FROM3, ExtraKeys.SOURCE_TYPE_20);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_ADD_DEPT_MEMBER);
	}
	

	/**
	 * Seeds the group picker with the selected groups and the persons under tag 6;
	 * REQUEST_SELECT_GROUP writes back to both.
	 */
	final void openGroupPicker() {
		Intent intent = new Intent(this, SelGroupReceiverActivity.class);
		intent.putParcelableArrayListExtra("selectedGroupItems", CreateNoticeActivity.selectedReceivers.list_group);
		intent.putParcelableArrayListExtra("selectedItems", CreateNoticeActivity.selectedReceivers.getPersonList(6));
		startActivityForResult(intent, REQUEST_SELECT_GROUP);
	}
	
	/**
	 * Each branch copies the picker's answer into the shared selection under the person tag or
	 * department flag its launcher read, and counts the returned items in itemCount. A nonzero
	 * count closes the screen; zero keeps it open and refreshes the header. For example, 2 persons
	 * and 1 department give 3, and the screen finishes. A null data intent matches no branch and
	 * changes nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int itemCount = 0;
		if (requestCode == REQUEST_ADD_MEMBER && data != null) {		
			ArrayList<ContactPersonInfo> seletedPersonList = data.getParcelableArrayListExtra("selectedItems");
			ArrayList<ContactsDepartmentInfo> selectedDeptList = data.getParcelableArrayListExtra("selectedDeptItems");
			
			// When both lists are missing, the method returns without refreshing the header. A
			// pair of empty lists instead reaches the refresh.
			if (seletedPersonList == null && selectedDeptList == null) {
				return;
			}
			
			if (seletedPersonList != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(seletedPersonList, 0);
				itemCount += seletedPersonList.size();
			}
			
			if (selectedDeptList != null) {
				CreateNoticeActivity.selectedReceivers.setDepartmentInfoList(selectedDeptList, true);
				itemCount += selectedDeptList.size();
			}
			
			
			if (itemCount != 0) {
				finish();
			} else {
				headerView.refresh();
			}
			
			
		} else if (requestCode == REQUEST_ADD_DEPT_MEMBER && data != null) {		
			ArrayList<ContactPersonInfo> seletedPersonList = data.getParcelableArrayListExtra("selectedItems");
			ArrayList<ContactsDepartmentInfo> selectedDeptList = data.getParcelableArrayListExtra("selectedDeptItems");
			
			if (seletedPersonList == null && selectedDeptList == null) {
				return;
			}
			
			if (seletedPersonList != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(seletedPersonList, 9);
				itemCount += seletedPersonList.size();
			}
			
			if (selectedDeptList != null) {
				CreateNoticeActivity.selectedReceivers.setDepartmentInfoList(selectedDeptList, false);
				itemCount += selectedDeptList.size();
			}
			
			
			if (itemCount != 0) {
				finish();
			} else {
				headerView.refresh();
			}
		} else if (requestCode == REQUEST_SELECT_GROUP && data != null) {
			ArrayList<ContactPersonInfo> personList = data.getParcelableArrayListExtra("selectedItems");
			ArrayList<Group> groupList = data.getParcelableArrayListExtra("selectedGroupItems");
			
			// Groups are cleared and replaced as a whole, so an empty returned list deselects
			// every group and, with no persons, leaves the screen open.
			if (groupList != null) {
				CreateNoticeActivity.selectedReceivers.list_group.clear();
				CreateNoticeActivity.selectedReceivers.list_group.addAll(groupList);
				itemCount += groupList.size();
			}
			
			if (personList != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(personList, 6);
				itemCount += personList.size();
			}
			
			
			if (itemCount != 0) {
				finish();
			} else {
				headerView.refresh();
			}
			
		} else if (requestCode == REQUEST_SELECT_CLAZZ && data != null) {
		
			ArrayList<ContactPersonInfo> personList = data.getParcelableArrayListExtra("selectedItems");
			ArrayList<Clazz> clazzList = data.getParcelableArrayListExtra("selectedClazzItems");
			
			// Same replace-all rule as for groups: an empty returned class list clears the
			// selected classes.
			if (clazzList != null) {
				CreateNoticeActivity.selectedReceivers.list_clazz.clear();
				CreateNoticeActivity.selectedReceivers.list_clazz.addAll(clazzList);
				itemCount += clazzList.size();
			}
			
			if (personList != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(personList, 7);
				itemCount += personList.size();
			}
			
			
			if (itemCount != 0) {
				finish();
			} else {
				headerView.refresh();
			}
			
		} else if (requestCode == REQUEST_SELECT_PERSON_5 && data != null) {
			ArrayList<ContactPersonInfo> seletedPersonList = data.getParcelableArrayListExtra("selectedItems");
			if (seletedPersonList != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(seletedPersonList, 12);
				itemCount += seletedPersonList.size();
			}
			
			if (itemCount != 0) {
				finish();
			} else {
				headerView.refresh();
			}
			
		} else if (requestCode == REQUEST_SEARCH_PERSON && data != null && resultCode == RESULT_OK) {
			ArrayList<ContactPersonInfo> seletedPersonList = data.getParcelableArrayListExtra("selectedItems");
			ArrayList<ContactsDepartmentInfo> selectedDeptList = data.getParcelableArrayListExtra("selectedDeptItems");
			
			if (seletedPersonList == null && selectedDeptList == null) {
				return;
			}
			
			if (seletedPersonList != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(seletedPersonList, 11);
				itemCount += seletedPersonList.size();
			}
			
			if (selectedDeptList != null) {
				// Departments returned by search are stored with the false flag, as in
				// openDeptMemberPicker.
				CreateNoticeActivity.selectedReceivers.setDepartmentInfoList(selectedDeptList, false);
				itemCount += selectedDeptList.size();
			}
			
			
			if (itemCount != 0) {
				finish();
			} else {
				headerView.refresh();
			}
			
		} else if (requestCode == REQUEST_SELECT_CHAT_GROUP && data != null) { // 选择聊天群组返回
			ArrayList<ConversationInfo> personList = data.getParcelableArrayListExtra("selectedItems");
			if (null != personList) {
				for (ConversationInfo info : personList) {
					itemCount++;
					AttChatGroup group = new AttChatGroup();
					group.setGroupId(info.getId());
					group.setGroupName(info.getTitle());
					// The picture list is copied, so each chat group holds its own list rather
					// than the conversation's.
					ArrayList<String> list = new ArrayList<String>(info.getListPic());
					group.setListPic(list);

					CreateNoticeActivity.selectedReceivers.addItem(group);
				}
			}
			if (itemCount != 0) {
				finish();
			} else {
				headerView.refresh();
			}
		} else if (requestCode == REQUEST_PICK_MEMBER && data != null) {
			ArrayList<ContactPersonInfo> seletedPersonList = data.getParcelableArrayListExtra("selectedItems");
			if (seletedPersonList != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(seletedPersonList, 13);
				itemCount += seletedPersonList.size();
			}

			if (itemCount != 0) {
				finish();
			} else {
				headerView.refresh();
			}

		}else if(requestCode == REQUEST_FOLLOWER && data != null){
			ArrayList<ContactPersonInfo> seletedPersonList = data.getParcelableArrayListExtra("selectedItems");
			if (seletedPersonList != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(seletedPersonList, 14);
				itemCount += seletedPersonList.size();
			}

			if (itemCount != 0) {
				finish();
			} else {
				headerView.refresh();
			}
		}
		else if(requestCode == REQUEST_FOLLOWING && data != null){
			ArrayList<ContactPersonInfo> seletedPersonList = data.getParcelableArrayListExtra("selectedItems");
			if (seletedPersonList != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(seletedPersonList, 15);
				itemCount += seletedPersonList.size();
			}

			if (itemCount != 0) {
				finish();
			} else {
				headerView.refresh();
			}
		}
	}
}

/*
 * Lets the user pick people for a chat or group, building one entry row in a list header for each
 * bit set in an int of display flags and optionally accepting a typed phone number or email
 * address. All choices are kept in one SelPersonInfo that is shared with both list adapters and
 * passed as extras to each sub-picker. Sub-pickers report back through onActivityResult, which
 * merges their lists into that object and calls refreshSelectedViews. The confirm button either
 * returns the selection to the caller as a result or, in SOURCE_TYPE_4, hands it to
 * GroupChatLauncher. A TextWatcher validates the typed contact, and submitInput reads its verdict.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactRowView;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.SearchHeaderView;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddGroupMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.SelGroupsFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * onCreate must set displayFlags and pickMode before initViews runs, because initViews decides
 * from them which rows and headers exist.
 */
public class SelPersonActivity extends FragmentHost implements View.OnClickListener {
	// 只显示群组
	public static final int FLAG_GROUP = 0x0001;
	// 只显示部门
	public static final int FLAG_ORGANIZATION = 0x0002;
	// 显示群组和部门
	public static final int FLAG_GROUP_AND_ORGANIZATION = FLAG_GROUP | FLAG_ORGANIZATION;
	/**
	 * Carries the same bit as FLAG_GROUP, just as FLAG_ORGANIZATION_ENTRY carries
	 * FLAG_ORGANIZATION, so tests on either name of a pair behave the same.
	 */
	public static final int FLAG_GROUP_ENTRY = 0x0001;
	public static final int FLAG_ORGANIZATION_ENTRY = FLAG_ORGANIZATION;
	// 显示手机通讯录
	public static final int FLAG_PHONE_CONTACTS = 0x04;
	// 显示手机
	public static final int FLAG_PHONE_INPUT = 0x08;
	// 显示电子邮件
	public static final int FLAG_EMAIL_INPUT = 0x10;
	public static final int FLAG_RESERVED_32 = 0x20;
	// 显示我的通讯录
	public static final int FLAG_MY_CONTACTS = 0x40;
	/**
	 * Holds 0x08 | 0x10 = 0x18; hasFlag needs every bit of its argument, so testing this value
	 * means both phone and email input are on, not either one.
	 */
	public static final int FLAG_PHONE_OR_EMAIL = FLAG_PHONE_INPUT | FLAG_EMAIL_INPUT;
	/**
	 * Works out to 0x7F, every bit from 0x01 through 0x40, so all rows plus both input kinds pass
	 * their checks.
	 */
	public static final int FLAG_ALL = FLAG_GROUP_ENTRY | FLAG_ORGANIZATION_ENTRY | FLAG_PHONE_CONTACTS | FLAG_PHONE_INPUT | FLAG_EMAIL_INPUT | FLAG_RESERVED_32 | FLAG_MY_CONTACTS;
	/**
	 * Equals 0x41; the group-chat row needs both of these bits, so 0x01 alone or 0x40 alone does
	 * not show it.
	 */
	public static final int FLAG_GROUP_OR_MY_CONTACTS = FLAG_GROUP_ENTRY | FLAG_MY_CONTACTS;
	/** 我关注的 **/
	public static final int FLAG_ATTENTION_FOLLOWING = FLAG_MY_CONTACTS | 0x02;
	/** 关注我的 **/
	public static final int FLAG_ATTENTION_FOLLOWERS = FLAG_MY_CONTACTS | 0x03;

	public static final String ADD_GROUP_MEMBER_KEY = "addGroupMember";
	/**
	 * Bit set read from the "showItem" extra, 0 when absent, which builds no rows at all; types 4
	 * and 5 replace it with defaultDisplayFlags.
	 */
	private int displayFlags = 0;

	private SearchHeaderView searchHeaderView;
	private ContactPersonAdapter3 searchResultAdapter;
	private View phoneEmailLayout;
	private LinearLayout memberContainer;
	private TextView inviteView;
	private LinearLayout hasMemberLayout;// 添加相关成员成功后出现成功标识

	private EditText phoneOrEmailEdit;
	private EditText nameEdit;
	private ImageView addImage;

	private Context context;
	private ContactRowView selectPersonRow;
	private ContactRowView phoneContactsRow;
	private ContactRowView groupRow;
	private ContactRowView organizationRow;
	private ContactRowView myContactsRow;
	private ContactRowView groupChatRow;
	private ContactRowView followingRow;
	private ContactRowView followersRow;
	private MemberListAdapter selectedListAdapter;
	private UserInfo currentUser;
	/**
	 * One selection object shared by both adapters and sent to every sub-picker; onCreate swaps in
	 * the caller's "selectedItems" if it has one.
	 */
	SelPersonInfo selectedInfo = new SelPersonInfo();
	/**
	 * Set only by InputValidationWatcher and read then reset by submitInput, so it always reflects
	 * the last edit of phoneOrEmailEdit.
	 */
	private boolean inputMatchesType = false;
	SwipeListView listView;
	View waitView;
	TextView loadingView;
	private Button rightButton;
	private Button leftButton;
	private View searchBarView;
	private TextView titleView;
	/**
	 * Taken from the EXTRA_FROM extra; SOURCE_TYPE_4 and SOURCE_TYPE_5 switch on the search bar,
	 * all rows, arrow icons and the group-chat submit path.
	 */
	private int pickMode = 0;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_person);
		searchBarView = getLayoutInflater().inflate(R.layout.search_bar_normal, null);
		searchHeaderView = new SearchHeaderView(this);
		context = this;
		currentUser = LoginManager.getInstance(context).getCurrentUser();
		Intent intent = getIntent();
		displayFlags = intent.getIntExtra("showItem", 0);

		pickMode = intent.getIntExtra(ExtraKeys.EXTRA_FROM, 0);
		if(pickMode == ExtraKeys.SOURCE_TYPE_5
				|| pickMode == ExtraKeys.SOURCE_TYPE_4) {
			// Both special pick modes ignore the caller's "showItem" and show every entry.
			displayFlags = defaultDisplayFlags();
		}
		// Must come before the label change below, since rightButton only exists once initViews
		// has found it.
		initViews();
		if(pickMode == ExtraKeys.SOURCE_TYPE_5
				|| pickMode == ExtraKeys.SOURCE_TYPE_4) {
			// With no "imGroupId" the button reads as a send label for a new chat; with one it
			// reads as an OK for adding members, matching the two branches of submitSelection.
			String groupId = getIntent().getExtras().getString("imGroupId");
			if(TextUtils.isEmpty(groupId))
			{
				rightButton.setText(context.getString(R.string.pcenter_message_SendWeChat));
			}
			else {
				rightButton.setText(context.getString(R.string.comment_ok));
			}
		}

		String title = intent.getStringExtra("title");
		SelPersonInfo info = intent.getParcelableExtra("selectedItems");

		// The caller's earlier selection replaces the fresh object before any adapter sees it, so
		// the adapters below are built on the right instance.
		if(info != null)
			selectedInfo = info;

		if (!TextUtils.isEmpty(title))
			titleView.setText(title);

		// The selection listener lets the member list report its own changes back to this
		// activity.
		selectedListAdapter = new MemberListAdapter(this , selectedInfo);
		selectedListAdapter.setSelectionListener(new OnSelectionChangeListener(this));
		searchResultAdapter = new ContactPersonAdapter3(this , selectedInfo);
		searchHeaderView.resultListView.setAdapter(searchResultAdapter);
		listView.setAdapter(selectedListAdapter);
		// Also reruns updateConfirmButton, which initViews first ran against the initial
		// empty-state object rather than the caller's selection.
		refreshSelectedViews();
	};

	private void initViews() {
		titleView = (TextView)this.findViewById(R.id.tvTitle);
		waitView = findViewById(R.id.pbWait);
		loadingView = (TextView) this.findViewById(R.id.tvLoading);
		// The progress view starts hidden; nothing shown here turns it back on.
		waitView.setVisibility(View.GONE);

		titleView.setText(getString(R.string.pcenter_notes_group_new_member));
		leftButton = (Button) this.findViewById(R.id.btnLeft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		listView = (SwipeListView)findViewById(R.id.lvAddMember);
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
		// Rows do not swipe; the list is used only as a scrolling container of headers and chosen
		// members.
		listView.setSwipeEnabled(false);

		rightButton = (Button) this.findViewById(R.id.btnRight);
		// Default label; onCreate overwrites it for pick modes 4 and 5.
		rightButton.setText("完成");
		rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
		updateConfirmButton();
		// In mode 5 the button keeps whatever visibility the layout gives it; mode 5 submits
		// through submitInput instead.
		if(pickMode != ExtraKeys.SOURCE_TYPE_5) {
			rightButton.setVisibility(View.VISIBLE);
		}
		rightButton.setOnClickListener(this);
		if(pickMode == ExtraKeys.SOURCE_TYPE_4
				|| pickMode == ExtraKeys.SOURCE_TYPE_5) {
			// Headers appear in the order they are added, so in modes 4 and 5 the search bar sits
			// above the search results and the row container.
			listView.addHeaderView(searchBarView);
			searchBarView.setOnClickListener(this);
		}

		View headerView = LayoutInflater.from(this).inflate(R.layout.sel_person_header, null);
		memberContainer = (LinearLayout) headerView.findViewById(R.id.vg_add_members);
		phoneEmailLayout = headerView.findViewById(R.id.ll_add_phone_email);
		inviteView = (TextView) headerView.findViewById(R.id.tv_invite);
		hasMemberLayout = (LinearLayout) headerView.findViewById(R.id.hasMember);
		hasMemberLayout.setOnTouchListener(null);

		phoneOrEmailEdit = (EditText) headerView.findViewById(R.id.phone_or_email);
		// Revalidates on every edit so submitInput never has to check the pattern against the
		// flags itself.
		phoneOrEmailEdit.addTextChangedListener(new InputValidationWatcher());
		nameEdit = (EditText) headerView.findViewById(R.id.add_name);
		addImage = (ImageView) headerView.findViewById(R.id.img_add);
		addImage.setOnClickListener(this);

		inviteView.setOnClickListener(this);
		listView.addHeaderView(searchHeaderView);
		listView.addHeaderView(headerView);
		
		// Example: showItem 0x41 passes because both bits are set; 0x01 fails, since 0x01 & 0x41
		// is 0x01, not 0x41.
		if ((displayFlags & FLAG_GROUP_OR_MY_CONTACTS) == FLAG_GROUP_OR_MY_CONTACTS) {
			groupChatRow = new ContactRowView(this);
			groupChatRow.setLabel(context.getString(R.string.pcenter_message_SendWeChat_Persongroup));
			groupChatRow.root.setOnClickListener(this);
			memberContainer.addView(groupChatRow);
			if (pickMode == ExtraKeys.SOURCE_TYPE_5
					|| pickMode == ExtraKeys.SOURCE_TYPE_4) {
				groupChatRow.arrowIcon.setImageResource(R.drawable.ic_group_info_right_arrow);
			}
		}
		// Rows are appended in a fixed order: group chat, group, organization, my contacts, phone
		// contacts, following, followers.
		if ((displayFlags & FLAG_GROUP) == FLAG_GROUP) {
			groupRow = new ContactRowView(this);
			groupRow.setLabel(context.getString(R.string.pcenter_message_SendWeChat_SelectGroup));
			groupRow.root.setOnClickListener(this);
			memberContainer.addView(groupRow);
			if (pickMode == ExtraKeys.SOURCE_TYPE_5
					|| pickMode == ExtraKeys.SOURCE_TYPE_4) {
				groupRow.arrowIcon.setImageResource(R.drawable.ic_group_info_right_arrow);
			}
		}
		if ((displayFlags & FLAG_ORGANIZATION) == FLAG_ORGANIZATION) {
			organizationRow = new ContactRowView(this);
			organizationRow.setLabel(context.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts));
			organizationRow.root.setOnClickListener(this);
			memberContainer.addView(organizationRow);
			if (pickMode == ExtraKeys.SOURCE_TYPE_5
					|| pickMode == ExtraKeys.SOURCE_TYPE_4) {
				organizationRow.arrowIcon.setImageResource(R.drawable.ic_group_info_right_arrow);
			}
		}

		if ((displayFlags & FLAG_MY_CONTACTS) == FLAG_MY_CONTACTS) {
			myContactsRow = new ContactRowView(this);
			myContactsRow.setLabel(context.getString(R.string.pcenter_message_SendWeChat_MyContacts));
			myContactsRow.root.setOnClickListener(this);
			memberContainer.addView(myContactsRow);
			if (pickMode == ExtraKeys.SOURCE_TYPE_5
					|| pickMode == ExtraKeys.SOURCE_TYPE_4) {
				myContactsRow.arrowIcon.setImageResource(R.drawable.ic_group_info_right_arrow);
			}
		}

		if ((displayFlags & FLAG_PHONE_CONTACTS) == FLAG_PHONE_CONTACTS) {
			phoneContactsRow = new ContactRowView(this);
			phoneContactsRow.setLabel(context.getString(R.string.pcenter_message_SendWeChat_PhoneContacts));
			phoneContactsRow.root.setOnClickListener(this);
			memberContainer.addView(phoneContactsRow);
			if (pickMode == ExtraKeys.SOURCE_TYPE_5
					|| pickMode == ExtraKeys.SOURCE_TYPE_4) {
				phoneContactsRow.arrowIcon.setImageResource(R.drawable.ic_group_info_right_arrow);
			}
		}

		// FLAG_ATTENTION_FOLLOWING is 0x40 | 0x02 = 0x42, so this row needs the organization bit
		// and the my-contacts bit; flags 0x42 show the organization, my-contacts and following
		// rows.
		if((displayFlags & FLAG_ATTENTION_FOLLOWING) == FLAG_ATTENTION_FOLLOWING){
			followingRow = new ContactRowView(this);
			followingRow.setLabel(context.getString(R.string.pcenter_message_my_attention));
			followingRow.root.setOnClickListener(this);
			memberContainer.addView(followingRow);
			if (pickMode == ExtraKeys.SOURCE_TYPE_5
					|| pickMode == ExtraKeys.SOURCE_TYPE_4) {
				followingRow.arrowIcon.setImageResource(R.drawable.ic_group_info_right_arrow);
			}
		}
		// FLAG_ATTENTION_FOLLOWERS is 0x40 | 0x03 = 0x43, which holds all of 0x42's bits, so
		// whenever this row appears the following row appears too.
		if((displayFlags & FLAG_ATTENTION_FOLLOWERS) == FLAG_ATTENTION_FOLLOWERS){
			followersRow = new ContactRowView(this);
			followersRow.setLabel(context.getString(R.string.pcenter_message_attention_my));
			followersRow.root.setOnClickListener(this);
			memberContainer.addView(followersRow);
			if (pickMode == ExtraKeys.SOURCE_TYPE_5
					|| pickMode == ExtraKeys.SOURCE_TYPE_4) {
				followersRow.arrowIcon.setImageResource(R.drawable.ic_group_info_right_arrow);
			}
		}

		if(hasFlag(FLAG_PHONE_INPUT) || hasFlag(FLAG_EMAIL_INPUT)) {
			phoneEmailLayout.setVisibility(View.VISIBLE);
			// A hint is set only when exactly one kind is enabled; with both, as in FLAG_ALL, the
			// layout's own hint stays.
			if(!hasFlag(FLAG_PHONE_OR_EMAIL)) {
				if(hasFlag(FLAG_PHONE_INPUT)) {
					phoneOrEmailEdit.setHint(context.getString(R.string.pcenter_message_SendWeChat_inputphone));
				}
				else if(hasFlag(FLAG_EMAIL_INPUT)) {
					phoneOrEmailEdit.setHint(context.getString(R.string.pcenter_message_SendWeChat_email));
				}
			}
		}
		else {
			// Without the input box under them, the last row's divider would dangle at the bottom
			// of the header, so it is hidden.
			int lastIndex = memberContainer.getChildCount();
			if(lastIndex > 0) {
				ContactRowView rowView = (ContactRowView) memberContainer.getChildAt(lastIndex - 1);
				rowView.divider.setVisibility(View.GONE);
			}
		}
		// Whatever the flags, the add image and name field stay hidden and only the invite text
		// can submit typed input.
		addImage.setVisibility(View.GONE);
		inviteView.setVisibility(View.VISIBLE);
		nameEdit.setVisibility(View.GONE);
	}

	private boolean hasFlag(int flag) {
		// Every bit of flag must be present. For example, with displayFlags 0x08, hasFlag(0x18) is
		// false because 0x08 & 0x18 = 0x08.
		return (displayFlags & flag) == flag;
	}

	/**
	 * Re-tests the trimmed text against the enabled kinds only, so an email passes only when
	 * FLAG_EMAIL_INPUT is on.
	 */
	private class InputValidationWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Clearing first means text that no longer matches, or text typed while neither flag
			// is on, leaves inputMatchesType false.
			String text = s.toString().trim();
			//清除上一次记录
			inputMatchesType = false;
			if(hasFlag(FLAG_PHONE_INPUT) || hasFlag(FLAG_EMAIL_INPUT)) {
				// Needs exactly 11 characters beginning with 1; "13812345678" matches as "13"
				// followed by nine digits.
				String phoneRegExp =  "^(1[3|4|5|7|8])[\\d]{9}$";
				if(hasFlag(FLAG_PHONE_INPUT) && Pattern.matches(phoneRegExp, text)) {
					inputMatchesType = true;
				}
				String emailRegExp = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
				if(hasFlag(FLAG_EMAIL_INPUT) && Pattern.matches(emailRegExp, text)) {
					inputMatchesType = true;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Mode 4 hands the selection straight to GroupChatLauncher; every other mode returns it to
		// the caller under "selectedItems".
		if (id == R.id.btnRight) {
			if(pickMode == ExtraKeys.SOURCE_TYPE_4) {
				submitSelection();
			}
			else {
				Intent intent = new Intent();
				intent.putExtra("selectedItems", selectedInfo);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		else if (selectPersonRow != null && v == selectPersonRow.root) {
			hideKeyboard();
		}
		else if (organizationRow != null && v == organizationRow.root) {
			hideKeyboard();
			// 进入客户端原组织通讯录界面
			Bundle bd = getIntent().getExtras();
			Intent orgintent = new Intent(this, AddGroupMemberActivity.class);
			bd.putParcelableArrayList("selectedItems", selectedInfo.list_person);
			bd.putParcelableArrayList("selectedDeptItems", selectedInfo.list_dept);
			// The same target activity is reached from the organization and my-contacts rows;
			// SOURCE_TYPE_18 here and SOURCE_TYPE_20 below tell it which list to show.
			bd.putInt(ExtraKeys.EXTRA_FROM3,ExtraKeys.SOURCE_TYPE_18);
			bd.putBoolean("onlyChoicePerson" , false);
			orgintent.putExtras(bd);
			// Request code 2 is shared by organization, my contacts, phone contacts, following,
			// followers and the search page; onActivityResult replaces list_person wholesale for
			// it.
			startActivityForResult(orgintent, 2);
			overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
			MobclickAgent.onEvent(this, "getIntoContacts");
		}
		else if (myContactsRow != null && v == myContactsRow.root) {
			hideKeyboard();
			// 进入我的通讯录
			Bundle bd = getIntent().getExtras();
			Intent orgintent = new Intent(this, AddGroupMemberActivity.class);
			bd.putParcelableArrayList("selectedItems", selectedInfo.list_person);
			bd.putParcelableArrayList("selectedDeptItems", selectedInfo.list_dept);
			bd.putInt(ExtraKeys.EXTRA_FROM3,ExtraKeys.SOURCE_TYPE_20);
			bd.putBoolean("onlyChoicePerson" , false);
			orgintent.putExtras(bd);
			startActivityForResult(orgintent, 2);
			overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
			MobclickAgent.onEvent(this, "getIntoContacts");
		}
		else if (phoneContactsRow != null && v == phoneContactsRow.root) {
			hideKeyboard();
			// 进入手机通讯录
			Bundle bd = getIntent().getExtras();
			Intent pintent = new Intent(this, SystemContactsActivity.class);
			// Only mode 4 asks the phone-contacts picker to run in multiple-choice mode.
			if(pickMode == ExtraKeys.SOURCE_TYPE_4 ) {
				bd.putBoolean("choiceModel" , true);
			}
			bd.putParcelableArrayList("selectedItems", selectedInfo.list_person);
			pintent.putExtras(bd);
			startActivityForResult(pintent, 2);
			overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
		}
		else if (groupRow != null && v == groupRow.root) {
			hideKeyboard();
			openGroupSelect();
		}
		else if (groupChatRow != null && v == groupChatRow.root) {
			hideKeyboard();
			openSearchPage();
		}
		else if (followingRow != null && v == followingRow.root) {
			hideKeyboard();
			openFollowingList();
		}
		else if (followersRow != null && v == followersRow.root) {
			hideKeyboard();
			openFollowersList();
		}
		else if (id == R.id.btnLeft) {
			onBackPressed();
		}
		else if (id == R.id.img_add || id == R.id.tv_invite) {
			submitInput();
		}else if(v == searchBarView){
			openPersonSearch();
		}
	}

	private void openFollowingList() {
		// 我关注的列表
		Intent intent = new Intent(this, ContactListFragment.class);
		Bundle bd = getIntent().getExtras();
		if(pickMode == ExtraKeys.SOURCE_TYPE_4 ) {
			bd.putBoolean("choiceModel" , true);
		}
		bd.putParcelableArrayList("selectedItems", selectedInfo.list_person);
		// The follow direction is the only difference from openFollowersList, which sends 0.
		bd.putInt("isfollower" ,1);
		intent.putExtras(bd);
		startFragmentForResult(intent, 2);
		MobclickAgent.onEvent(this, "getIntoContacts");
	}

	private void openFollowersList() {
		// 关注我的列表
		Intent intent = new Intent(this, ContactListFragment.class);
		Bundle bd = getIntent().getExtras();
		if(pickMode == ExtraKeys.SOURCE_TYPE_4 ) {
			bd.putBoolean("choiceModel" , true);
		}
		bd.putParcelableArrayList("selectedItems", selectedInfo.list_person);
		bd.putInt("isfollower" ,0);
		intent.putExtras(bd);
		startFragmentForResult(intent, 2);
		MobclickAgent.onEvent(this, "getIntoContacts");
	}

	private void openSearchPage() {
		Intent intent = new Intent(this, PersonGroupFragment.class);
		Bundle bd = getIntent().getExtras();
		bd.putParcelableArrayList("selectedItems", selectedInfo.list_person);
		if(pickMode == ExtraKeys.SOURCE_TYPE_4 ) {
			bd.putBoolean("isAddMember" , true);
		}
		// Set on the intent before putExtras merges bd in, so a "showSearchHeader" key inside the
		// caller's extras would take its place.
		intent.putExtra("showSearchHeader" , true);
		intent.putExtras(bd);
		startFragmentForResult(intent, 2);
		MobclickAgent.onEvent(this, "getIntoContacts");
	}

	private void openPersonSearch() {
		// Guards on the same modes that add the search bar, so the method does nothing elsewhere.
		if(pickMode == ExtraKeys.SOURCE_TYPE_4
				|| pickMode == ExtraKeys.SOURCE_TYPE_5){
			Bundle bd = getIntent().getExtras();
			Intent intent = new Intent(this, ContactPersonSearchActivity.class);
			bd.putBoolean("fromAddChatPersonSearch" , true);
			// Sends only the list selectedInfo returns for 11, plus its size, and request code 3
			// writes the result back with setPersonList under the same 11.
			ArrayList<ContactPersonInfo> list = selectedInfo.getPersonList(11);
			bd.putInt("selCount" , list.size());
			bd.putParcelableArrayList("selectedItems", list);

			bd.putInt(ExtraKeys.EXTRA_FROM,ExtraKeys.SOURCE_TYPE_27);
			bd.putBoolean("choiceModel" , true);
			intent.putExtras(bd);
			startActivityForResult(intent, 3);
		}
	}

	private void submitInput() {
		String text = phoneOrEmailEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		// Trusts the watcher's verdict and then re-tests the phone pattern only to tell a phone
		// entry from an email one.
		if (inputMatchesType) {
			// 符合格式，增加一人
			ContactPersonInfo personInfo = new ContactPersonInfo();
			personInfo.setName(name);
			// A uid of "-1" is given to every typed contact; the type is 2 for a phone number and
			// 3 for an email address.
			personInfo.setUid("-1");
			String regexPhone = "^(1[3|4|5|7|8])[\\d]{9}$";
			boolean isMobile = Pattern.matches(regexPhone, text);
			if (isMobile) {
				personInfo.setType(2);
				personInfo.setPhone(text);
			} else {
				personInfo.setType(3);
				personInfo.setEmail(text);
			}
			// Mode 5 picks a single person: the typed contact replaces the whole selection and is
			// submitted at once.
			if (pickMode == ExtraKeys.SOURCE_TYPE_5) {
				selectedInfo.clear();
				selectedInfo.addItem(personInfo);
				submitSelection();
			} else {
				selectedInfo.addItem(personInfo);
				refreshSelectedViews();

				// Clearing the field fires the watcher, which resets inputMatchesType; the
				// assignment below resets it on the mode 5 path too.
				phoneOrEmailEdit.setText("");
				nameEdit.setText("");
				nameEdit.requestFocus();
			}

			inputMatchesType = false;
		} else {
			String regex = "^[0-9]+$";
			// The checks run in order, so with both input kinds enabled an all-digit entry is
			// reported as a phone length problem, never as a bad email.
			if (text.length() == 0) {
				ToastUtils.show(context, R.string.message_create_group_name_null);
			} else if (Pattern.matches(regex, text) && hasFlag(FLAG_PHONE_INPUT)) {
				int len = text.length();
				String errStr = "";
				// Examples: "12345" gives the too-short message with 5, "138123456789" gives the
				// too-long message with 12, and "12345678901" has 11 digits but fails the pattern,
				// so it gets the fixed message.
				if (len < 11) {
					Resources res = context.getResources();
					errStr = String.format(res.getString(R.string.message_create_group_phone_less), len);
				} else if (len > 11) {
					Resources res = context.getResources();
					errStr = String.format(res.getString(R.string.message_create_group_phone_more), len);
				} else if (len == 11) {
					errStr = "亲，这个手机号不存在哦╯﹏╰";
				}
				ToastUtils.show(context, errStr);
			} else if (hasFlag(FLAG_EMAIL_INPUT)) {
				// 邮件地址错误
				ToastUtils.show(context, R.string.message_create_group_email_error);
			} else if (hasFlag(FLAG_PHONE_INPUT)) {
				ToastUtils.show(context, "亲，手机号出错啦╯﹏╰");
			}
		}
	}

	private void openGroupSelect() {
		// 进入已有的群
		Intent gintent = new Intent(this, SelGroupsFragment.class);
		Bundle bd = getIntent().getExtras();
		bd.putParcelableArrayList("selectedItems", selectedInfo.list_person);
		// Request code 1 also carries the chosen groups, and its result replaces list_group.
		bd.putParcelableArrayList("selectedGroupItems", selectedInfo.list_group);
		gintent.putExtras(bd);
		startFragmentForResult(gintent, 1);
		overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, and results without data, leave the selection unchanged.
		if (resultCode == RESULT_OK && data != null) {
			// In modes 4 and 5 a sub-picker other than the person search finishes the flow itself,
			// so this activity just closes with RESULT_OK and no data.
			if((pickMode == ExtraKeys.SOURCE_TYPE_4
					|| pickMode == ExtraKeys.SOURCE_TYPE_5) && requestCode != 3){
				setResult(RESULT_OK);
				finish();
			}
			else {
				if(requestCode == 2) {
					ArrayList<ContactPersonInfo> selPersons = data.getParcelableArrayListExtra("selectedItems");
					ArrayList selDepts = data.getParcelableArrayListExtra("selectedDeptItems");
					// Departments are replaced only when a person list also came back; a
					// department list arriving alone is ignored.
					if (selPersons != null) {
						selectedInfo.list_person.clear();
						selectedInfo.list_person.addAll(selPersons);
						if (selDepts != null) {
							selectedInfo.list_dept.clear();
							selectedInfo.list_dept.addAll(selDepts);
						}
					}
				}
				else if(requestCode == 3) {
					ArrayList<ContactPersonInfo> selPersons = data.getParcelableArrayListExtra("selectedItems");
					ArrayList selDepts = data.getParcelableArrayListExtra("selectedDeptItems");
					if (selPersons != null) {
						// Only the list stored under 11 is replaced, matching what
						// openPersonSearch sent out.
						selectedInfo.setPersonList(selPersons,  11);
						if (selDepts != null) {
							selectedInfo.list_dept.clear();
							selectedInfo.list_dept.addAll(selDepts);
						}
					}
				}
				else if (requestCode == 1) {
					ArrayList selGroups = data.getParcelableArrayListExtra("selectedGroupItems");
					ArrayList<ContactPersonInfo> selPersons = data.getParcelableArrayListExtra("selectedItems");
					if (selGroups != null) {
						selectedInfo.list_group.clear();
						selectedInfo.list_group.addAll(selGroups);
					}
					if(selPersons != null) {
						// Persons returned from group selection are stored under 6.
						selectedInfo.setPersonList(selPersons,  6);
					}
				}

				refreshSelectedViews();
			}
		}
	}

	final void refreshSelectedViews() {
		// 3 and 2 are the type codes submitInput gives typed email and phone entries; the success
		// marker shows when this list is not empty.
		ArrayList<ContactPersonInfo> list = selectedInfo.getPersonList(3 , 2);

		if(list.size() > 0){
			hasMemberLayout.setVisibility(View.VISIBLE);
		}else{
			hasMemberLayout.setVisibility(View.GONE);
		}
		
		selectedListAdapter.notifyDataSetChanged();
		list = selectedInfo.getPersonList(11);
		// Results under the search header show only when the selection stored under 11 has
		// entries.
		if(list.isEmpty()){
			searchHeaderView.resultListView.setVisibility(View.GONE);
		}else{
			searchHeaderView.resultListView.setVisibility(View.VISIBLE);
		}
		searchResultAdapter.notifyDataSetChanged();
		updateConfirmButton();
	}

	private void submitSelection() {
		// The callback gets this activity; the selection is read from the shared selectedInfo.
		GroupChatLauncher launcher = new GroupChatLauncher(this , selectedInfo , new OnGroupSubmitCallback(this));
		String groupId = getIntent().getExtras().getString("imGroupId");
		// A missing or empty "imGroupId" starts a new chat; otherwise the selection is added to
		// that existing group.
		if(TextUtils.isEmpty(groupId)) {
			launcher.start();
		}
		else {
			//群邀请
			launcher.addMembersToGroup(groupId);
		}
	}

	private void hideKeyboard() {
		View focusView = getCurrentFocus();
		// The keyboard is closed through the focused view's window token, so nothing happens when
		// no view has focus.
		if (focusView != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}

	private void updateConfirmButton() {
		// Mode 4 keeps the button usable even with nothing chosen; other modes grey it out and
		// clear clickable while the selection is empty.
		if ((selectedInfo != null && selectedInfo.getSize() != 0) 
				|| pickMode == ExtraKeys.SOURCE_TYPE_4) { // 有选人信息后，按钮置为可用
			rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
			rightButton.setClickable(true);
		} else { // 无选人信息时，按钮置为不可用
			rightButton.setTextColor(getResources().getColor(R.color.gray_999999));
			rightButton.setClickable(false);
		}
	}
	
	/**
	 * Returns FLAG_ALL (0x7F), so modes 4 and 5 show every row and enable both phone and email
	 * input, leaving the input hint as the layout sets it.
	 */
	private int defaultDisplayFlags() {
		
		return SelPersonActivity.FLAG_ALL;
	} 
}

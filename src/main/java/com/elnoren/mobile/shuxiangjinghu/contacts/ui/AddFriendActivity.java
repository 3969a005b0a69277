/*
 * Lets the user start adding a friend from several sources: a search screen, a QR scan, colleague,
 * group, contact and phone-contact pickers, or a typed phone number or email. Clicks are routed by
 * onClick to child screens that are started for a result. onActivityResult then copies the
 * returned picks into the shared selectedPersons, which the member list adapter displays. Scan
 * results are split by prefix and URL query fields to decide which profile or invite-code screen
 * opens. A text watcher keeps isPhoneOrEmailValid current, and the invite click reads that flag to
 * decide between building a ContactPersonInfo and showing an error toast.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactEntryView;
import com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeBackBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.SelGroupReceiverActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ValidateUserCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.scan.CaptureISBNLoading;
import com.elnoren.mobile.shuxiangjinghu.search.widget.SearchBar;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.AppActions;
import com.fanzhou.util.AppUtil;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.widget.SwipeListView;
import com.google.zxing.client.android.CaptureActivity2;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends SwipeBackBaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult here and matched again in onActivityResult;
     * the scan uses its own literal code 991 instead.
     */
    public static final int REQUEST_SELECT_GROUP = 1;
    public static final int REQUEST_SELECT_PERSON = 2;
    public static final int REQUEST_VALIDATE_FRIEND = 3;
    public static final String ADD_GROUP_MEMBER = "addGroupMember";

    private Context context;
    private TextView titleText;
    private View loadingProgress; 
    private TextView loadingText;
    private Button leftButton;
    private UserInfo currentUser;
    private Button rightButton;
    private LinearLayout memberContainer;
    private ContactEntryView groupEntry;
    private ContactEntryView orgEntry;
    private ContactEntryView scanEntry;
    private ContactEntryView myContactsEntry;
    private ContactEntryView phoneContactsEntry;
    private View addPhoneEmailView;
    private int showItem = 0;
    /**
     * The same instance is handed to MemberListAdapter in initViews, so clearing and refilling its
     * lists in onActivityResult and then calling notifyDataSetChanged is how the list is
     * refreshed.
     */
    SelPersonInfo selectedPersons = new SelPersonInfo();
    MemberListAdapter memberAdapter;
    SwipeListView memberList;
    LinearLayout hasMemberLayout;
    private EditText phoneOrEmailInput;
    private EditText nameInput;
    private ImageView addImage;
    private TextView inviteText;
    private SearchBar searchBar;
    /**
     * Written by PhoneEmailWatcher after every edit and read only by the invite click, so the
     * click never re-runs the validity check itself.
     */
    private boolean isPhoneOrEmailValid = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_person);
        context = this;
        // Inflated before initViews because initViews adds this bar into the header container.
        searchBar = (SearchBar) LayoutInflater.from(this).inflate(R.layout.search_bar_normal,null);
        currentUser = LoginManager.getInstance(context).getUser();
        Intent data = getIntent();
        showItem = data.getIntExtra("showItem", 0);
        initViews();

        // Applied after initViews, which sets the default title, so a non-empty "title" extra wins
        // and an empty or missing one keeps the default.
        String title = data.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // Turns off the swipe-back gesture for this screen.
        swipeBackLayout.setForbidSlide(true);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tvTitle);
        loadingProgress = findViewById(R.id.pbWait);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        loadingProgress.setVisibility(View.GONE);
        titleText.setText(getString(R.string.pcenter_message_addfirend_AddContacts));
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        memberList = ((SwipeListView) findViewById(R.id.lvAddMember));
        memberList.setSwipeMode(SwipeListView.MODE_DEFAULT);
        memberList.setRefreshEnabled(false);

        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setBackgroundResource(R.drawable.ic_topic_search);
        rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
        rightButton.setOnClickListener(this);

        // Every entry below lives in this header view, which is added to the list as a header, so
        // it scrolls together with the selected members.
        View headerView = LayoutInflater.from(this).inflate(R.layout.sel_person_header,null);
        memberContainer = (LinearLayout) headerView.findViewById(R.id.vg_add_members);
        addPhoneEmailView = headerView.findViewById(R.id.ll_add_phone_email);
        
        searchBar.setSearchText("姓名/手机号/邮箱");
        memberContainer.addView(searchBar);
        searchBar.setOnClickListener(this);
        
        // The entries are added in display order: scan, organization, group, my contacts, phone
        // contacts. Clicks are later matched against each entry's entryView, not against the entry
        // itself.
        scanEntry = new ContactEntryView(this);
        scanEntry.setLabel("扫一扫");
        scanEntry.setDiscription("扫描二维码名片");
        scanEntry.entryView.setOnClickListener(this);
        memberContainer.addView(scanEntry);

        orgEntry = new ContactEntryView(this);
        orgEntry.setLabel(getString(R.string.pcenter_message_SendWeChat_OrganizationContacts));
        orgEntry.setDiscription("添加本单位同事");
        orgEntry.entryView.setOnClickListener(this);
        memberContainer.addView(orgEntry);

        groupEntry = new ContactEntryView(this);
        groupEntry.setLabel(getString(R.string.pcenter_message_SendWeChat_SelectGroup));
        groupEntry.setDiscription("添加同小组人员");
        groupEntry.entryView.setOnClickListener(this);
        memberContainer.addView(groupEntry);
        
        myContactsEntry = new ContactEntryView(this);
        myContactsEntry.setLabel(getString(R.string.pcenter_message_SendWeChat_MyContacts));
        myContactsEntry.setDiscription("在已分组的人员中添加好友");
        myContactsEntry.entryView.setOnClickListener(this);
        memberContainer.addView(myContactsEntry);

        phoneContactsEntry = new ContactEntryView(this);
        phoneContactsEntry.setLabel(getString(R.string.pcenter_message_SendWeChat_PhoneContacts));
        phoneContactsEntry.setDiscription("添加或邀请手机中的联系人");
        phoneContactsEntry.entryView.setOnClickListener(this);
        memberContainer.addView(phoneContactsEntry);
        
        // The phone/email row, the name field and the add icon all start hidden, and only the
        // invite text is shown.
        addPhoneEmailView.setVisibility(View.GONE);

        // Stays in its initial state until onActivityResult shows it when at least one person,
        // department or group is selected, and hides it again when none are.
        hasMemberLayout = (LinearLayout) headerView.findViewById(R.id.hasMember);
        hasMemberLayout.setOnTouchListener(null);

        phoneOrEmailInput = (EditText) headerView.findViewById(R.id.phone_or_email);
        phoneOrEmailInput.addTextChangedListener(new PhoneEmailWatcher());
        nameInput = (EditText) headerView.findViewById(R.id.add_name);
        nameInput.setVisibility(View.GONE);
        addImage = (ImageView) headerView.findViewById(R.id.img_add);
        inviteText = (TextView) headerView.findViewById(R.id.tv_invite);
        addImage.setOnClickListener(this);
        addImage.setVisibility(View.GONE);
        inviteText.setOnClickListener(this);
        inviteText.setVisibility(View.VISIBLE);

        memberList.addHeaderView(headerView);
        memberAdapter = new MemberListAdapter(this, selectedPersons);
        memberAdapter.setSelectionListener(new AddFriendSelectionListener(this));
        memberList.setAdapter(memberAdapter);
        // A picked person is asked to be a friend through the validation screen.
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header view also occupies a list position, so the instanceof check keeps
                // header clicks from being treated as a person.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ContactPersonInfo) {
                    ContactPersonInfo person = (ContactPersonInfo) item;
                    Intent intent = new Intent(AddFriendActivity.this, ValidateFriendActivity.class);
                    intent.putExtra("friendid", person.getUid());
                    intent.putExtra("friendPid", person.getPuid());
                    intent.putExtra("name", person.getShowName());
                    startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Matching is by view id for the title buttons and by object identity for the search bar
        // and the entry views, because the entries are created in code.
        if(id == R.id.btnRight || v == searchBar){
            Intent intent = new Intent(AddFriendActivity.this, AllPersonSearchActivity.class);
            startActivity(intent);
        }else if (v == orgEntry.entryView) {
            hideKeyboard();
            // The organization and "my contacts" entries open the same activity, and they differ
            // only by the EXTRA_FROM3 source extra added below. Both results come back under
            // REQUEST_SELECT_PERSON.
            Intent orgContacts = new Intent(this, ContactsPersonActivity.class);
            startActivityForResult(orgContacts, REQUEST_SELECT_PERSON);
            overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
            MobclickAgent.onEvent(this, "getIntoContacts");
        } else if (v == myContactsEntry.entryView) {
            hideKeyboard();
            Intent myContact = new Intent(this, ContactsPersonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(ExtraKeys.EXTRA_FROM3, ExtraKeys.SOURCE_TYPE_20);
            myContact.putExtras(bundle);
            startActivityForResult(myContact, REQUEST_SELECT_PERSON);
            overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
            MobclickAgent.onEvent(this, "getIntoContacts");
        } else if (v == phoneContactsEntry.entryView) {
            hideKeyboard();
            Bundle args0 = new Bundle();
            Intent phoneContactList = new Intent(this, SystemContactsActivity.class);
            args0.putBoolean("choiceModel", false);
            phoneContactList.putExtras(args0);
            startActivityForResult(phoneContactList, REQUEST_SELECT_PERSON);
            overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
        } else if (v == groupEntry.entryView) {
            hideKeyboard();
            selectGroupReceiver();
        } else if (v == scanEntry.entryView) {
            hideKeyboard();
            startScan();
        } else if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.img_add || v == inviteText) {
            // 根据输入内容来判断（邮箱或手机号）
            String phoneOrEmailString = phoneOrEmailInput.getText().toString().trim();
            String nameString = nameInput.getText().toString().trim();
            if(isPhoneOrEmailValid){
                ContactPersonInfo friend = new ContactPersonInfo();
                friend.setName(nameString);
                // "-1" marks a person who has no account id yet; openValidateFriend identifies
                // them by phone or email instead.
                friend.setUid("-1");
                if (Pattern.matches("^(1[3|4|5|7|8])[\\d]{9}$", phoneOrEmailString)) {
                    // 手机号
                    friend.setType(2);
                    friend.setPhone(phoneOrEmailString);
                } else {
                    // 邮箱
                    friend.setType(3);
                    friend.setEmail(phoneOrEmailString);
                }
                openValidateFriend(friend);
                // The fields are cleared only after the validation screen has been launched,
                // because openValidateFriend reads the values from the friend object and not from
                // the inputs.
                phoneOrEmailInput.setText("");
                nameInput.setText("");
                nameInput.requestFocus();
            }else {
                // Error feedback: empty input gets the name-null message. An all-digit input is
                // judged by length, so 10 digits gives the "less" message formatted with 10, 12
                // digits gives "more" with 12, and 11 digits that still fail the pattern (e.g.
                // "12345678901") get the fixed text. Any other text is treated as a bad email.
                if (phoneOrEmailString.length() == 0) {
                    ToastUtil.showToast(context, R.string.message_create_group_name_null);
                } else {
                    if (Pattern.matches("^[0-9]+$", phoneOrEmailString)) {
                        // 手机号
                        String toastString = "";
                        int length = phoneOrEmailString.length();
                        if (length < 11) {
                            toastString = String.format(context.getResources().getString(R.string.message_create_group_phone_less), length);
                        } else if (length > 11) {
                            toastString = String.format(context.getResources().getString(R.string.message_create_group_phone_more), length);
                        } else if (length == 11) {
                            toastString = "亲，这个手机号不存在哦╯﹏╰";
                        }
                        ToastUtil.showToast(context, toastString);
                    } else {
                        // 邮箱
                        ToastUtil.showToast(context, R.string.message_create_group_email_error);
                    }
                }
            }
        }
    }
    
    private class PhoneEmailWatcher implements TextWatcher{

        @Override
        public void afterTextChanged(Editable s) {
            String phoneOrEmailString = s.toString().trim();
            if (Pattern.matches("^(1[3|4|5|7|8])[\\d]{9}$", phoneOrEmailString) 
                    || Pattern.matches("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$", phoneOrEmailString)) {
                isPhoneOrEmailValid = true;
            }else {
                isPhoneOrEmailValid = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
    }

    /**
     * 开始扫一扫
     */
    protected void startScan() {
        Intent i = new Intent(this, CaptureActivity2.class);
        i.putExtra("use_defualt_isbn_activity", true);
        // The result comes back in onActivityResult under this same literal code, where it is
        // routed to handleScanResult.
        startActivityForResult(i, 991);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    /**
     * 打开验证好友页面
     */
    public void openValidateFriend(ContactPersonInfo newFriend) {
        Intent intent = new Intent(AddFriendActivity.this, ValidateFriendActivity.class);
        // The phone number is preferred as the account. The email is used only when the phone is
        // empty, which matches how the invite click fills exactly one of the two.
        String account = newFriend.getPhone();
        if (TextUtils.isEmpty(account)) {
            account = newFriend.getEmail();
        }
        intent.putExtra("account", account);
        intent.putExtra("name", newFriend.getName());
        intent.putExtra("removeFriend", false);
        startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    private void selectGroupReceiver() {
        Intent selReceiver = new Intent(this, SelGroupReceiverActivity.class);
        // Starts the group picker with an empty pre-selection list. Its result replaces
        // selectedPersons.list_group in onActivityResult.
        selReceiver.putParcelableArrayListExtra("selectedItems", new ArrayList<>());
        selReceiver.putExtra("choiceModel", false);
        startActivityForResult(selReceiver, REQUEST_SELECT_GROUP);
        overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 991:// 扫一扫
                if (resultCode == RESULT_OK && data != null) {
                    handleScanResult(data);
                }
                break;
            default:
                // Every request code other than the scan reaches this branch,
                // REQUEST_VALIDATE_FRIEND included. Results that are not person or group picks
                // change no list but still re-evaluate the member layout visibility and refresh
                // the adapter.
                if (resultCode == RESULT_OK && data != null) {
                    if (requestCode == REQUEST_SELECT_PERSON) {
                        ArrayList selectedItems = data.getParcelableArrayListExtra("selectedItems");
                        ArrayList deptItems = data.getParcelableArrayListExtra("selectedDeptItems");
                        // Departments are replaced only when a person list came back too, so a
                        // result carrying only departments leaves both lists unchanged.
                        if (selectedItems != null) {
                            selectedPersons.list_person.clear();
                            selectedPersons.list_person.addAll(selectedItems);
                            if (deptItems != null) {
                                selectedPersons.list_dept.clear();
                                selectedPersons.list_dept.addAll(deptItems);
                            }
                        }
                    } else if (requestCode == REQUEST_SELECT_GROUP) {
                        ArrayList selectedItems = data.getParcelableArrayListExtra("selectedItems");
                        if (selectedItems != null) {
                            selectedPersons.list_group.clear();
                            selectedPersons.list_group.addAll(selectedItems);
                        }
                    }
                    if (selectedPersons.getSize() > 0) {
                        hasMemberLayout.setVisibility(View.VISIBLE);
                    }else {
                        hasMemberLayout.setVisibility(View.GONE);
                    }
                    memberAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void handleScanResult(Intent data) {
        String scanResult = data.getStringExtra("CaptureIsbn");
        if (scanResult != null) {
            AppUtil.onScanResult(this);
            new Intent(this, CaptureISBNLoading.class).putExtra("CaptureIsbn", scanResult);
            // Text that starts with the "userInfoQR:" prefix is a user card. The prefix is
            // stripped and the rest is passed on as the user identifier, but only when someone is
            // logged in.
            if (scanResult.startsWith("userInfoQR:")) {// 用户二维码名片
                if(redirectIfNotLoggedIn()){
                    return;
                }
                LoginInfoLauncher.startLoginInfo(this, scanResult.replace("userInfoQR:", ""));
            } else {
                if (com.fanzhou.util.UrlUtil.isUrl(scanResult)) {// 是链接地址
                    // URL results are handled only when the "_type" field parses to 1 and an
                    // invite code is present. A uid or puid in the "params" field opens that
                    // user's profile directly. Without them the invite code goes to
                    // ValidateUserCodeActivity. Other URLs do nothing.
                    String[] params = parseQueryParams(scanResult);
                    int userType = parseUserType(params);
                    String inviteCode = parseInviteCode(params);
                    if (userType == 1 && !StringUtil.isEmpty(inviteCode)) {
                        if (redirectIfNotLoggedIn()) {
                            return;
                        }
                        String[] uidPuids = parseUidPuid(params);
                        // Proceeds when at least one of uid and puid is non-empty; a null array or
                        // two empty values fall through to the invite-code screen.
                        if(uidPuids != null && !(StringUtil.isEmpty(uidPuids[0]) && StringUtil.isEmpty(uidPuids[1]))){
                            LoginInfoLauncher.startLoginInfoForUidAndPuid(this, uidPuids[0], uidPuids[1]);
                            return;
                        }
                        Intent intent = new Intent(this, ValidateUserCodeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("inviteCode", inviteCode);
                        intent.putExtra("args", bundle);
                        startActivity(intent);
                    }
                } else {
                    // 不能解析的二维码
                    ToastUtil.showToast(this, R.string.scan_result_cannot_process);
                }
            }
        }
    }


    private String[] parseQueryParams(String scanResult) {
        if (StringUtil.isEmpty(scanResult))
            return null;
        // Takes everything after the first '?'. When there is no '?', indexOf returns -1, so the
        // whole string is split. For example "x?a=1&b=2" yields ["a=1", "b=2"].
        String newResult = scanResult.substring(scanResult.indexOf("?") + 1);
        return newResult.split("&");
    }

    /**
     * Returns the integer after the last '=' of the first parameter containing "_type" that has a
     * non-empty value, e.g. "user_type=1" gives 1. It returns -50 when no such parameter exists or
     * the value does not parse, and that value never equals the 1 the caller checks for.
     */
    private int parseUserType(String[] params) {
        int userType = -50;
        if (params != null) {
            for (String param : params) {
                if (param.indexOf("_type") != -1) {
                    String typeStr = param.substring(param.lastIndexOf("=") + 1);
                    if (!StringUtil.isEmpty(typeStr)) {
                        try {
                            return Integer.parseInt(typeStr);
                        } catch (NumberFormatException e) {
                            return userType;
                        }
                    }
                }
            }
        }
        return userType;
    }

    /**
     * Returns the text after the last '=' in the first parameter containing "inviteCode". That can
     * be an empty string (for "inviteCode="), and it is null when no parameter matches; the caller
     * rejects both with StringUtil.isEmpty.
     */
    private String parseInviteCode(String[] params) {
        String inviteCode = null;
        if (params != null) {
            for (String param : params) {
                if (param.indexOf("inviteCode") != -1) {
                    inviteCode = param.substring(param.lastIndexOf("=") + 1);
                    break;
                }
            }
        }
        return inviteCode;
    }

    /**
     * 解析取出uid puid 值
     * @return [0]-uid  &  [1]-puid
     */
    private String[] parseUidPuid(String[] params) {
        // Only the first parameter containing "params" is examined. Its value is URL-decoded and
        // parsed as JSON, and optString yields an empty string for a missing key. A JSON parse
        // error makes the result null.
        String[] uidPuids = null;
        if (params != null) {
            for (String param : params) {
                if (param.indexOf("params") != -1) {
                    uidPuids = new String[2];
                    String paramValue = param.substring(param.lastIndexOf("=") + 1);
                    try {
                        String uidPuidStr = URLDecoder.decode(paramValue, "UTF-8");
                        JSONObject object = new JSONObject(uidPuidStr);
                        uidPuids[0] = object.optString("uid");
                        uidPuids[1] = object.optString("puid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uidPuids = null;
                    }catch (Exception e) {};
                    break;
                }
            }
        }
        return uidPuids;
    }

    /**
     * @return 没登陆：true     登陆了：false
     */
    private boolean redirectIfNotLoggedIn() {
        // When no one is logged in, it starts the login action and returns true, and callers then
        // return at once so the scan is not processed further.
        if (!LoginManager.getInstance(this).isLoggedIn()) {
            Intent intent = new Intent();
            intent.putExtra("animType", 2);
            intent.setAction(AppActions.ACTION_LOGIN);
            startActivity(intent);
            return true;
        }
        return false;
    }
    
    private void hideKeyboard() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The name field is only used for its window token, which belongs to this activity's
        // window, so the keyboard is dismissed whichever field in the header raised it.
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }
}

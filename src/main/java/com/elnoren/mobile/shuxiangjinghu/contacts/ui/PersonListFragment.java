/*
 * Lists contacts, both departments and persons, either for browsing and managing an organization
 * or personal contact tree, or in a choice mode for picking people to create a chat, add members,
 * forward or share. Arguments are read and views found in onViewCreated; onActivityCreated then
 * builds the adapter and helpers, sets up the header and starts the first load, so those two
 * callbacks must run in that order. Every load goes through loadByMode, whose mode from 1 to 4
 * picks a sync refresh, a department-member fetch, a custom-department fetch or a local keyword
 * search, and the mode is kept so later reloads repeat it. The selection lives in selectedPersons
 * and selectedDepts, which the adapter shares by reference, and it is returned to the caller or
 * handed to the chat-creation screen. A tab index switches between alphabetical grouping and
 * rankings by flower statistics, whose data arrives from background tasks.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.AttentionFragmentProvider;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatMessageBody;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatLoginManager;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ButtonSource;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactDataManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactIconIds;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsSync;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.MultiUrlFetchTask;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.RequestTask;
import com.elnoren.mobile.shuxiangjinghu.contacts.SingleUrlFetchTask;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactCacheManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.AddMenuPopup;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactsPersonList;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.LetterBar;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.MemberMenuPopup;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.TabDropdownPopup;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.widget.AttachmentDialog;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.ImageItem;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.ListMode;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

public class PersonListFragment extends BaseFragment implements View.OnClickListener, ContactListAdapter.OnContactActionListener {

    /**
     * Request codes for activities started from here; search and member-pick results share one
     * handling path in onActivityResult.
     */
    public static final int REQUEST_SEARCH = 0x1;
    public static final int REQUEST_PICK_MEMBER = 0x2;
    public static final int REQUEST_VALIDATE_FRIEND = 0x3;    //验证好友
    public static final int REQUEST_CREATE_CHAT = 0x5;        //创建聊天室
    /**
     * Result code set on the activity when it finishes with a selection; onActivityResult also
     * accepts it back from the search and pick screens.
     */
    public static final int RESULT_SELECTED = 0xb;
    protected ViewGroup noDataView;
    /**
     * Request code that onActivityResult checks before passing a result on to the open attachment
     * dialog; it is static and not final, so every instance shares one value.
     */
    public static int attachmentRequestCode = 0x7fe;
    /**
     * One background thread shared by every instance, so flower-data loads run one after another
     * rather than in parallel.
     */
    private static Executor sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Entry point read from ExtraKeys.EXTRA_FROM; it sets the adapter's view mode, decides which
     * buttons show and whether a share payload is built.
     */
    protected int source;
    /**
     * Departments shown above the persons; null means there is no department group, and
     * loadOrganization resets it to null before reloading.
     */
    List<ContactsDepartmentInfo> departments;
    protected View searchHeaderView;
    protected TextView titleView;
    protected Button rightButton;
    protected TextView noDataTipView;
    boolean showDeptList = false;
    /**
     * Compared with ExtraKeys.SOURCE_TYPE_20 to choose the personal-contacts behaviour (title,
     * menu, department search scope) over the organization one.
     */
    int listType;
    /**
     * In choice mode this is the host activity's button when the activity implements ButtonSource,
     * otherwise the same object as rightButton; it shows the confirm count and submits.
     */
    private Button headerButton;
    private Button leftButton;
    private View topBar;
    private ContactDataManager contactDataManager;
    protected ContactManager personQueryHelper;
    protected ContactsSync friendLoader;
    protected ContactListAdapter personAdapter;
    protected ContactsPersonList personList;
    ContactCacheManager deptRepository;
    /**
     * Kept as a field so onActivityResult can pass an attachment result back to the dialog while
     * it is open.
     */
    AttachmentDialog attachmentDialog;
    ContactsDepartmentInfo parentDept;
    private int myUid;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * fragment.
     */
    private Handler mainHandler;
    boolean needReload = false;
    /**
     * Current load mode, 1 to 4 as handled by loadByMode; kept so the reload image and onResume
     * can repeat the same load.
     */
    int loadMode = 0x1;
    private String keyword;
    /**
     * True only when the opened department is custom and was created by the current user.
     */
    boolean isCreator = false;
    boolean choiceModel;
    private boolean fromAddChatSearch = false;
    CheckBox selectAllBox;
    /**
     * The current selection; the adapter is handed these same list objects, so once it is set,
     * updates must change the lists in place rather than replace them.
     */
    ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();
    ArrayList<ContactsDepartmentInfo> selectedDepts = new ArrayList<>();
    private boolean onlyChoicePerson = false;
    private boolean showSearchHeader = false;
    private boolean notRealNameUser = false;
    /**
     * 0 lists persons alphabetically; 1 to 5 rank them by a flower statistic chosen in the
     * dropdown.
     */
    protected int tabIndex = 0;
    /**
     * Flower counts fetched for the listed uids; cleared before each fetch and read through a
     * snapshot copy in attachFlowerData.
     */
    List<FriendFlowerData> flowerDataList = new ArrayList<>();
    View arrowView;
    View progressView;
    TextView loadingText;
    ImageView reloadView;

    public PersonListFragment() {
        this.mainHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        // The search header is inflated here but attached to the list only in setupHeader, when
        // showSearchHeader is set; a click on it opens the search screen.
        searchHeaderView = inflater.inflate(R.layout.search_bar_normal, null);
        return inflater.inflate(R.layout.fragment_person, null);
    }

    @Override
    public void onActivityCreated(@Nullable
    Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Helpers are built here because onViewCreated has already set choiceModel, source and the
        // views they configure.
        contactDataManager = new ContactDataManager(activity);
        friendLoader = new ContactsSync(activity);
        personAdapter = new ContactListAdapter(activity);
        // In choice mode the confirm button comes from the host activity when it offers one, so
        // the count and the submit action can sit in the activity's own bar.
        if (choiceModel) {
            if (activity instanceof ButtonSource) {
                headerButton = ((ButtonSource) activity).getButton();
                headerButton.setBackgroundColor(Color.TRANSPARENT);
                headerButton.setVisibility(View.VISIBLE);
            } else {
                headerButton = rightButton;
            }
            rightButton.setVisibility(View.VISIBLE);
        }
        // Forwarding, person picking and sharing hide the right button even if choice mode has
        // just made it visible.
        if (source == ExtraKeys.SOURCE_FORWARD || source == ExtraKeys.SOURCE_PICK_PERSON || source == ExtraKeys.SOURCE_SHARE) {
            rightButton.setVisibility(View.GONE);
        }
        deptRepository = ContactCacheManager.getInstance(activity);
        personQueryHelper = ContactManager.getInstance(activity);
        Bundle args = this.getArguments();
        // A parent department means a subtree view and a keyword means a search; with neither, the
        // root is loaded. The arguments bundle is assumed to be non-null here.
        parentDept = args.getParcelable("dept");
        keyword = args.getString("kw");
        showDeptList = args.getBoolean("showDeptList", false);
        showSearchHeader = args.getBoolean("showSearchHeader", false);
        this.bindListeners();
        personAdapter.setSelectable(choiceModel);
        personAdapter.setHideSelection(onlyChoicePerson);
        personAdapter.setViewMode(source);
        personAdapter.setListType(listType);
        personAdapter.setSelectedPersons(selectedPersons);
        personAdapter.setSelectedDepartments(selectedDepts);
        personList.setOnSelectedItemUpdateListener(new PersonListRefreshListener(this));
        boolean isOpenServiceContact = false;
        // Browse mode is used only outside choice mode and outside sharing; every other case puts
        // the list in select mode.
        if (!choiceModel && source != ExtraKeys.SOURCE_SHARE) {
            isOpenServiceContact = true;
        }
        personList.setListMode(isOpenServiceContact ? ListMode.BROWSE : ListMode.SELECT);
        this.refreshPersonList();
        personList.setOnRefreshListener(new ReloadListener(this));
        personList.setOpenLongClickMod(true);
        try {
            // A uid that is not a number becomes -1, so the creator check below fails unless the
            // department's creator id is also -1.
            this.myUid = Integer.parseInt(ApiUrls.getUid(activity));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            myUid = -1;
        }
        if (parentDept != null && parentDept.getCustom() == 1 && parentDept.getCreatorid() == myUid) {
            isCreator = true;
        } else {
            isCreator = false;
        }
        // Header setup reads isCreator and parentDept, so it runs only after both are known.
        setupHeader();
        personList.setAdapter(personAdapter);
        personAdapter.setActionListener(this);
        // Loading starts only after the adapter is attached to the list and its action listener is
        // set.
        this.loadInitialData();
        loadFlowerIfNeeded();
        if (choiceModel) {
            headerButton.setBackgroundColor(Color.TRANSPARENT);
            headerButton.setOnClickListener(new SubmitClickListener(this));
        }
        // Marks the list as having no further pages and ends its loading state right after the
        // load is started.
        personList.setHasMoreData(false);
        personList.loadComplete();
    }

    protected void refreshPersonList() {
        personList.refreshList();
    }

    public void notifyListChanged() {
        // Guards against calls made before the views and the adapter exist.
        if (personList != null && personAdapter != null) {
            personAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the title bar for three cases: a keyword search hides the bar entirely, an opened
     * department shows its name (with the select-all box in choice mode), and the root shows a
     * title chosen by choice mode and listType. In every case the left and right buttons use this
     * fragment as their click listener.
     */
    protected void setupHeader() {
        Fragment parent = this.getParentFragment();
        if (showSearchHeader) {
            personList.addHeaderView(searchHeaderView);
            searchHeaderView.setOnClickListener(this);
        }
        leftButton.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(keyword)) {
            topBar.setVisibility(View.GONE);
        } else {
            if (parentDept != null) {
                titleView.setText(parentDept.getName());
                rightButton.setVisibility(View.VISIBLE);
                // Only a creator browsing their own custom department gets the menu icon on the
                // right side; in choice mode the button carries the confirm count instead.
                if (isCreator) {
                    if (!choiceModel) {
                        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.home_menu_left, 0);
                    }
                }
                if (choiceModel) {
                    selectAllBox.setVisibility(View.VISIBLE);
                    // In choice mode inside a department, the select-all box starts out checked.
                    setSelectAll(true);
                } else if (listType != ExtraKeys.SOURCE_TYPE_20){
                    rightButton.setVisibility(View.GONE);
                    rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
                }
            } else {
                // Under an AttentionFragmentProvider parent, rightButton is already the parent's
                // button (swapped in initViews), and this code leaves its visibility alone.
                if (parent == null || !(parent instanceof AttentionFragmentProvider)) {
                    rightButton.setVisibility(View.VISIBLE);
                }
                if (choiceModel) {
                    titleView.setText(getString(R.string.pcenter_contents_selectcontants));
                } else {
                    if (listType == ExtraKeys.SOURCE_TYPE_20) {
                        titleView.setText(activity.getString(R.string.pcenter_contents_MyContacts));
                        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
                    } else {
                        titleView.setText(activity.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts));
                        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
                    }
                }
            }
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * 获取好友关注用户的花朵数据
     */
    final void loadFlowerCounts(List<ContactPersonInfo> personInfoList) {
        flowerDataList.clear();
        FriendFlowerManager friendFlowerManager = new FriendFlowerManager(activity);
        friendFlowerManager.collectUids(personInfoList);
        friendFlowerManager.fetchFlowers(new FlowerDataLoadTask(this));
    }

    /**
     * Returns the selection under "selectedItems" and "selectedDeptItems" with RESULT_SELECTED,
     * the same keys that onActivityResult reads back from a search.
     */
    public void finishWithSelection() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
        intent.putParcelableArrayListExtra("selectedDeptItems", selectedDepts);
        activity.setResult(RESULT_SELECTED, intent);
        activity.finish();
    }

    /**
     * Needs the views found in initViews, so it may run only after onViewCreated.
     */
    private void bindListeners() {
        personList.setOnChildClickListener(new ContactChildClickListener(this));
        selectAllBox.setOnClickListener(new CheckAllClickListener(this));
        titleView.setOnClickListener(new SortClickListener(this));
        personList.setOnItemLongClickListener(new ContactLongClickListener(this));
    }

    /**
     * With exactly one attachment in the arguments, an attachment preview dialog is shown. With
     * none, a missing list or several attachments, a plain confirm dialog names the target
     * instead. Nothing happens when the fragment has no arguments.
     */
    final void confirmForward(final ContactPersonInfo contact) {
        Bundle args = this.getArguments();
        if (args != null) {
            List<Attachment> attachmentList = args.getParcelableArrayList("attachmentList");
            String target = contact.getName();
            if (attachmentList != null && !attachmentList.isEmpty() && attachmentList.size() <= 1) {
                attachmentDialog = new AttachmentDialog(activity);
                attachmentDialog.setMessage("发送给 " + target);
                attachmentDialog.setAttachment(attachmentList.get(0), false);
                attachmentDialog.setNegativeButton("取消", new DismissDialogClickListener(this));
                attachmentDialog.setPositiveButton("确定", new ClearAndSelectClickListener(this, contact));
                attachmentDialog.show();
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setMessage("确定转发给：\n\n" + target);
                confirmDialog.setNegativeButton("取消", new DialogDismissListener(this, confirmDialog));
                confirmDialog.setPositiveButton("确定", new ReplaceSelectionClickListener(this, confirmDialog, contact));
                confirmDialog.show();
            }
        }
    }

    /**
     * Sets the box's checked state and its label together, so the two always change as a pair.
     */
    final void setSelectAll(boolean isAll) {
        if (isAll) {
            selectAllBox.setChecked(true);
            selectAllBox.setText("全选");
        } else {
            selectAllBox.setChecked(false);
            selectAllBox.setText("取消全选");
        }
    }

    /**
     * Flips the row's check and mirrors it in selectedDepts: unchecking removes the first entry
     * with the same id, and checking inserts the department at the front. The confirm count is
     * refreshed after either change.
     */
    void toggleDeptSelection(DeptItemView deptItem) {
        ContactsDepartmentInfo dept = deptItem.getDepartmentInfo();
        deptItem.setChecked(!deptItem.isChecked());
        if (!deptItem.isChecked()) {
            // Matching is by id rather than by reference, since selected entries may be parcelled
            // copies taken from the arguments or from a search result.
            for (int i = 0; i < selectedDepts.size(); ++i) {
                String selDeptId = selectedDepts.get(i).getId();
                if (dept.getId().equals(selDeptId)) {
                    selectedDepts.remove(i);
                    break;
                }
            }
        } else {
            selectedDepts.add(0, dept);
        }
        this.updateConfirmButton();
    }

    @Override
    public void onPersonSelected(ContactPersonInfo person) {
        showInviteDialog(person);
    }

    /** Offers to call or text the person's phone. */
    final void showCallMenu(final ContactPersonInfo person) {
        new android.app.AlertDialog.Builder(activity)
                .setTitle(person.getShowName())
                .setItems(new String[]{"拨打电话", "发送短信"}, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        android.net.Uri uri = android.net.Uri.parse((which == 0 ? "tel:" : "smsto:") + person.getPhone());
                        startActivity(new Intent(which == 0 ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO, uri));
                    }
                }).show();
    }

    /**
     * Asks whether to send an invitation to a person shown as not yet using the client; cancelling
     * does nothing.
     */
    public void showInviteDialog(ContactPersonInfo attention) {
        ConfirmDialog confirm = new ConfirmDialog(activity);
        confirm.setMessage(attention.getShowName() + "还没有使用示例客户端\n快邀请你的小伙伴吧");
        confirm.setNegativeButton("取消", null);
        confirm.setPositiveButton("发送", new DeletePersonClickListener(this, attention));
        confirm.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            source = args.getInt(ExtraKeys.EXTRA_FROM);
            listType = args.getInt(ExtraKeys.EXTRA_FROM3);
            fromAddChatSearch = args.getBoolean("fromAddChatPersonSearch");
            ArrayList<ContactPersonInfo> list = args.getParcelableArrayList("selectedItems");
            ArrayList<ContactsDepartmentInfo> deptList = args.getParcelableArrayList("selectedDeptItems");
            // Preselected items passed in replace the empty default lists; when a key is missing,
            // its default list is kept.
            if (list != null) {
                selectedPersons = list;
            }
            if (deptList != null) {
                selectedDepts = deptList;
            }
            choiceModel = args.getBoolean("choiceModel");
            String from = args.getString("from");
            // Adding group members, creating a chat and the add-member and select-member sources
            // always force choice mode, whatever "choiceModel" says.
            if ("addGroupMember".equals(from) || source == ExtraKeys.SOURCE_CREATE_CHAT || source == ExtraKeys.SOURCE_ADD_MEMBER
                    || source == ExtraKeys.SOURCE_SELECT_MEMBER) {
                choiceModel = true;
            }
            // Creating a chat and forwarding both need the chat session, so login starts as soon
            // as the screen opens.
            if (source == ExtraKeys.SOURCE_CREATE_CHAT || source == ExtraKeys.SOURCE_FORWARD) {
                ChatLoginManager.getInstance(activity.getApplicationContext()).login();
            }
            onlyChoicePerson = args.getBoolean("onlyChoicePerson", false);
        }
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The confirm count is refreshed on every resume, since a child screen may have changed
        // the selection.
        this.updateConfirmButton();
        // BuildDeptActivity and BuildPersonActivity raise static flags after a successful add.
        // Only modes 1 and 3 reload on them, and the flags are then cleared, so the next resume,
        // or another instance, does not reload again.
        if ((BuildDeptActivity.addSucceeded || BuildPersonActivity.addSucceeded)
                && (loadMode == 0x1 || loadMode == 0x3)) {
            needReload = false;
            this.loadByMode(loadMode);
            BuildDeptActivity.addSucceeded = false;
            BuildPersonActivity.addSucceeded = false;
        }
        this.notifyListChanged();
    }

    private void initViews(View view) {
        noDataView = (ViewGroup) findView(view, R.id.vg_no_list_tip);
        arrowView = findView(view, R.id.view_arrow);
        noDataTipView = (TextView) findView(view, R.id.tv_no_data_tip);
        selectAllBox = (CheckBox) findView(view, R.id.btnAllSel);
        personList = (ContactsPersonList) findView(view, R.id.listView);
        progressView = findView(view, R.id.pbWait);
        loadingText = (TextView) findView(view, R.id.tvLoading);
        reloadView = (ImageView) findView(view, R.id.ivLoad);
        LetterBar letterBar = (LetterBar) findView(view, R.id.vg_letter_bar);
        personList.setLetterBar(letterBar);
        reloadView.setOnClickListener(this);
        progressView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        leftButton = (Button) findView(view, R.id.btnLeft);
        rightButton = (Button) findView(view, R.id.btnRight);
        titleView = (TextView) findView(view, R.id.tvTitle);
        topBar = findView(view, R.id.top);
        Fragment parent = this.getParentFragment();
        // When embedded under an AttentionFragmentProvider, the parent's right button is used and
        // this fragment's own top bar is hidden; the swap happens before any listener or
        // visibility is set on rightButton.
        if (parent != null && parent instanceof AttentionFragmentProvider) {
            rightButton = ((AttentionFragmentProvider) parent).getRightButton();
            topBar.setVisibility(View.GONE);
        }
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnLeft) {
            activity.onBackPressed();
        } else if (view.getId() == R.id.btnRight) {
            showMoreMenu(view);
        } else if (view.getId() == R.id.ivLoad) {
            loadByMode(this.loadMode);
        } else if (view == searchHeaderView) {
            Intent intent = new Intent(activity, ContactPersonSearchActivity.class);
            Bundle args = this.getArguments();
            // In choice mode the current selection and its total count are written into this
            // fragment's own arguments bundle before it is copied into the intent, so the search
            // screen starts from the same picks. The search is started through the activity, so
            // its result reaches the activity's onActivityResult first.
            if (choiceModel) {
                args.putParcelableArrayList("selectedItems", selectedPersons);
                args.putParcelableArrayList("selectedDeptItems", selectedDepts);
                args.putInt("selCount", selectedPersons.size() + selectedDepts.size());
                intent.putExtras(args);
                this.getActivity().startActivityForResult(intent, REQUEST_SEARCH);
            } else {
                intent.putExtras(args);
                this.getActivity().startActivityForResult(intent, REQUEST_SEARCH);
            }
        }
    }

    private void loadInitialData() {
        // The root with no keyword loads the whole organization; the user type is checked first,
        // and any type other than 1 sets notRealNameUser.
        if (parentDept == null && TextUtils.isEmpty(keyword)) {
            if (LoginManager.getInstance(activity).getUser().getType() != 1) {
                notRealNameUser = true;
            }
            this.loadOrganization();
        } else {
            this.loadByArguments();
        }
    }

    /**
     * Reached only when there is a department or a keyword. For example, no department with
     * keyword "li" gives mode 4, a custom department gives mode 3, and any other department gives
     * mode 2.
     */
    private void loadByArguments() {
        if (parentDept == null && !TextUtils.isEmpty(keyword)) {
            this.loadByMode(4);
        } else {
            if (parentDept.getCustom() == 1) {
                this.loadByMode(3);
            } else {
                this.loadByMode(2);
            }
        }
    }

    protected void loadByMode(int mode) {
        // The mode is stored before dispatch so that reloads repeat it; a value outside 1 to 4 is
        // stored but loads nothing.
        loadMode = mode;
        if (loadMode == 1) {
            loadContactsData();
        } else if (loadMode == 2) {
            loadDeptMembers();
        } else if (loadMode == 3) {
            loadDeptChildren();
        } else if (loadMode == 4) {
            this.loadFriendList();
        }
    }

    private void loadDeptMembers() {
        // When showDeptList is set, child departments are read from the local cache at once.
        // Persons are fetched from the server using the encoded keyword, and a missing parent
        // gives an empty id.
        if (showDeptList) {
            departments = deptRepository.getDepartments(parentDept.getId());
            personAdapter.setDepartments(departments);
        }
        SingleUrlFetchTask task = new SingleUrlFetchTask(activity);
        task.setCallback(new LoadPersonsTask(this));
        String deptId = parentDept != null ? parentDept.getId() : "";
        // The task parameters are a URL followed by the name of the class the response is parsed
        // into.
        task.execute(new String[]{ApiUrls.getDeptMemberUrl(activity, deptId, encodeKeyword(keyword), ""), ContactPersonInfo.class.getName()});
    }

    private void loadDeptChildren() {
        // Fetches the sub-departments one level below the parent and the parent's persons in one
        // task; the parameters are URL and class-name pairs, in that order.
        MultiUrlFetchTask task = new MultiUrlFetchTask(activity);
        task.setCallback(new LoadDepartmentsAndPersonsTask(this));
        task.execute(new String[]{
                ApiUrls.getSubDeptUrl(activity, parentDept.getId(), parentDept.getLevel() + 1),
                ContactsDepartmentInfo.class.getName(),
                ApiUrls.getDeptPersonUrl(activity, parentDept.getId(), ""),
                ContactPersonInfo.class.getName()
        });
    }

    /**
     * Searches the local cache for the keyword, with no network request. The department search
     * flag is true for every list type except SOURCE_TYPE_20.
     */
    private void loadFriendList() {
        progressView.setVisibility(View.GONE);
        boolean alreadyLoadFriend;
        // The first search opened from the add-chat search records "alreadyLoadFriend" in the
        // arguments bundle.
        if (fromAddChatSearch) {
            alreadyLoadFriend = this.getArguments().getBoolean("alreadyLoadFriend", false);
            if (!alreadyLoadFriend) {
                this.getArguments().putBoolean("alreadyLoadFriend", true);
            }
        }
        List<ContactsDepartmentInfo> friends = deptRepository.searchDepartments(keyword, listType != ExtraKeys.SOURCE_TYPE_20);
        personAdapter.setDepartments(friends);
        List<ContactPersonInfo> friendResults = personQueryHelper.searchPersons(keyword);
        for (ContactPersonInfo contactPerson : friendResults) {
            // Only contacts of category 2 or 6 can be deleted; the flag is set on each result
            // before it is displayed.
            int cata = contactPerson.getCata();
            contactPerson.setCanDel(cata == 2 || cata == 6);
        }
        // Flower counts are fetched only for the add-chat search.
        if (fromAddChatSearch) {
            this.loadFlowerCounts(friendResults);
        }
        this.displayPersons(friendResults);
        if (friendResults == null || friendResults.isEmpty()) {
            ToastUtils.showText(activity, "抱歉，没找到相应的结果");
        }
    }

    private void loadOrganization() {
        departments = null;
        // Forces a refresh instead of relying on earlier data.
        loadDataAsync(true);
    }

    final void loadContactsData() {
        // Mode 1 asks the sync helper to refresh, with RefreshMemberTask as the callback.
        RefreshMemberTask task = new RefreshMemberTask(this);
        friendLoader.refresh(task);
    }

    protected void setNoDataVisible(boolean visible) {
        noDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each element is cast without a check, so a wrong element type fails only where it is later
     * used; a null list gives null, not an empty list.
     */
    private <T> List<T> copyList(List<Object> list) {
        List<T> results = null;
        if (list != null) {
            results = new ArrayList<T>();
            for (Object item : list) {
                results.add((T) item);
            }
        }
        return results;
    }

    /**
     * Percent-encodes as UTF-8 for use in a URL query, for example "a b" becomes "a+b". Null or
     * empty gives "", and an encoding failure also leaves "".
     */
    private String encodeKeyword(String keyword) {
        String result = "";
        if (!TextUtils.isEmpty(keyword)) {
            try {
                result = URLEncoder.encode(keyword, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Counts only persons of type 0 or 9, plus every selected department. For example, persons of
     * types 0, 9 and 2 with one department give "确定(3)". Nothing is set outside choice mode, or
     * when selectedPersons is null.
     */
    final void updateConfirmButton() {
        int userCount = 0;
        if (selectedPersons != null) {
            for (ContactPersonInfo p : selectedPersons) {
                userCount = (p.getType() == 0 || p.getType() == 9) ? userCount + 1 : userCount;
            }
            String text = "确定(" + (userCount + selectedDepts.size()) + ")";
            if (choiceModel) {
                rightButton.setText(text);
                if (headerButton != null) {
                    headerButton.setText(text);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For search and member pick, RESULT_SELECTED replaces the selection, while RESULT_OK
        // means the child screen finished the whole task, so that result is passed up and this
        // screen closes.
        if (requestCode == REQUEST_PICK_MEMBER || requestCode == REQUEST_SEARCH) {
            if (resultCode == RESULT_SELECTED && data != null) {
                ArrayList<ContactPersonInfo> list = data.getParcelableArrayListExtra("selectedItems");
                ArrayList<ContactsDepartmentInfo> deptList = data.getParcelableArrayListExtra("selectedDeptItems");
                // Contents are copied into the existing lists because the adapter holds references
                // to them.
                if (list != null) {
                    selectedPersons.clear();
                    selectedPersons.addAll(list);
                    list.clear();
                }
                if (deptList != null) {
                    selectedDepts.clear();
                    selectedDepts.addAll(deptList);
                    deptList.clear();
                }
                personAdapter.notifyDataSetChanged();
                this.updateConfirmButton();
            } else {
                if (resultCode == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            }
        } else if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode != Activity.RESULT_OK) {
            } else {
                personList.rebuildGroups();
            }
        } else if (requestCode == REQUEST_CREATE_CHAT) {
            // A created chat returns the selection with RESULT_OK and closes this screen.
            if (resultCode != Activity.RESULT_OK) {
            } else {
                Intent resultData = new Intent();
                resultData.putParcelableArrayListExtra("selectedItems", selectedPersons);
                resultData.putParcelableArrayListExtra("selectedDeptItems", selectedDepts);
                activity.setResult(Activity.RESULT_OK, resultData);
                activity.finish();
            }
        } else if (requestCode == attachmentRequestCode) {
            // Forwarded only on success and only while a dialog exists to receive it.
            if (resultCode == Activity.RESULT_OK && attachmentDialog != null) {
                attachmentDialog.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDeptSelected(ContactsDepartmentInfo info) {

        // Opens BuildDeptActivity with the tapped department, then closes the list's open item
        // menu.
        Intent intent = new Intent(activity, BuildDeptActivity.class);
        intent.putExtra("dept", info);
        startActivity(intent);
        personList.closeMenu();
    }

    @Override
    public void onDeptEdit(ContactsDepartmentInfo deptInfo) {
        // Departments the user may delete get a delete prompt; all others get a prompt to quit
        // them.
        if (deptInfo.isCanDel()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setMessage("您确定要删除该部门？");
            confirmDialog.setNegativeButton("取消", null);
            confirmDialog.setPositiveButton("确定", new DeleteDepartmentClickListener(this, deptInfo));
            confirmDialog.show();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setMessage("您确定要退出该部门？");
            confirmDialog.setNegativeButton("取消", null);
            confirmDialog.setPositiveButton("确定", new QuitDepartmentClickListener(this, deptInfo));
            confirmDialog.show();
        }
    }

    @Override
    public void onPersonChecked(ContactPersonInfo contactPersonInfo) {
        // The delete prompt appears only for contacts marked deletable; any other contact gets a
        // toast.
        if (!contactPersonInfo.isCanDel()) {
            ToastUtils.showText(activity, "无法删除该联系人");
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setMessage("您确定要删除该联系人？");
            confirmDialog.setNegativeButton("取消", null);
            confirmDialog.setPositiveButton("确定", new PersonActionClickListener(this, contactPersonInfo));
            confirmDialog.show();
        }
    }

    @Override
    public void onAttentionChanged(ContactPersonInfo contactPersonInfo, boolean checked) {
        // An unchecked state asks ValidateFriendActivity to remove the friend, a checked one to
        // add; the result comes back with REQUEST_VALIDATE_FRIEND.
        Intent intent = new Intent(activity, ValidateFriendActivity.class);
        intent.putExtra("friendid", contactPersonInfo.getUid());
        intent.putExtra("removeFriend", !checked);
        this.getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    @Override
    public void onDeptItemClicked(DeptItemView deptItemView) {
        toggleDeptSelection(deptItemView);
    }

    @Override
    public void onDeptChecked(ContactsDepartmentInfo departmentInfo) {
        // Starts a chat holding only this department, named after it, with chatCreateFrom 2. The
        // values are written into this fragment's arguments bundle, which is reused when present.
        personList.closeMenu();
        Intent intent = new Intent(activity, CreateChatOrAddMemberActivity.class);
        Bundle args = this.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        SelPersonInfo info = new SelPersonInfo();
        info.list_dept.add(departmentInfo);
        args.putParcelable("selPersonInfo", info);
        String groupName = departmentInfo.getName();
        args.putString("groupName", groupName);
        args.putInt("chatCreateFrom", 2);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void onDeptDelete(ContactsDepartmentInfo deptInfo) {
        // Opens CreateNewGroupActivity for this department's id.
        Intent intent = new Intent(activity, CreateNewGroupActivity.class);
        intent.putExtra("deptId", deptInfo.getId());
        startActivity(intent);
    }

    @Override
    public void onPersonDelete(ContactPersonInfo contactPersonInfo) {
    }

    @Override
    public void onFocusChanged(ContactPersonInfo attention, boolean checked) {
    }

    public void deleteDepartment(final ContactsDepartmentInfo deptInfo) {
        personList.closeMenu();
        // DeleteDepartmentTask receives the server outcome together with the department.
        RequestTask rt = new RequestTask();
        String url = ApiUrls.getDeleteDeptUrl(deptInfo.getId());
        rt.setCallback(new DeleteDepartmentTask(this, deptInfo));
        rt.execute(url);
    }

    public void quitDepartment(ContactsDepartmentInfo deptInfo) {
        personList.closeMenu();
        // Posts the current user's id, as a string inside a JSON array under "userids", to the
        // department's remove-member URL, so quitting removes the user from the department.
        RequestTask rt = new RequestTask();
        JSONArray needArray = new JSONArray();
        needArray.put(myUid + "");
        String url = ApiUrls.getRemoveMemberUrl(deptInfo.getId());
        List<String> kName = new ArrayList<>();
        List<Object> kVal = new ArrayList<>();
        kName.add("userids");
        kVal.add(needArray);
        // buildParams pairs the names and values by position, so both arrays must stay the same
        // length and order.
        List<NameValuePair> nvPair = ApiUrls.buildParams(kName.toArray(new String[0]), kVal.toArray(new Object[0]));
        rt.setCallback(new QuitDepartmentTask(this, deptInfo));
        rt.execute(url, nvPair);
    }

    public void removeFromDept(ContactPersonInfo contactPersonInfo) {
        personList.closeMenu();
        // Same request shape as quitDepartment, but with the contact's uid and the opened
        // department's id, or an empty id when none is open.
        RequestTask rt = new RequestTask();
        JSONArray needArray = new JSONArray();
        needArray.put(contactPersonInfo.getUid());
        String url = ApiUrls.getRemoveMemberUrl(parentDept != null ? parentDept.getId() : "");
        List<String> kName = new ArrayList<>();
        List<Object> kVal = new ArrayList<>();
        kName.add("userids");
        kVal.add(needArray);
        List<NameValuePair> nvPair = ApiUrls.buildParams(kName.toArray(new String[0]), kVal.toArray(new Object[0]));
        rt.setCallback(new DeletePersonTask(this, contactPersonInfo));
        rt.execute(url, nvPair);
    }

    public void inviteContact(ContactPersonInfo contactPersonInfo) {
        personList.closeMenu();
        RequestTask rt = new RequestTask();
        // The invite URL is built from the contact's uid, phone and email.
        String url = ApiUrls.getInviteUrl(contactPersonInfo.getUid(), contactPersonInfo.getPhone(), contactPersonInfo.getEmail());
        rt.setCallback(new ContactInviteTask(this));
        rt.execute(url);
    }

    final void createChatFromSelection() {
        // Creates a chat from the current selection with no share payload.
        openChatWithShare((String) null, (List<ImageItem>) null);
    }

    void openChatWithShare(final String text, final List<ImageItem> imageItems) {
        // At least one selected person or department is required; otherwise a toast is shown. In
        // share mode the text body goes first, then one image body per path that names an existing
        // regular file; other paths are dropped, and the list is attached only if it has anything
        // in it.
        if (selectedDepts.isEmpty() && selectedPersons.isEmpty()) {
            ToastUtils.showText(activity, "请选择联系人");
        } else {
            Intent intent = new Intent(activity, CreateChatOrAddMemberActivity.class);
            Bundle args = this.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            SelPersonInfo info = new SelPersonInfo();
            info.list_dept.addAll(selectedDepts);
            info.list_person.addAll(selectedPersons);
            args.putParcelable("selPersonInfo", info);
            if (source == ExtraKeys.SOURCE_SHARE) {
                ArrayList<ChatMessageBody> messageBodyList = new ArrayList<>();
                if (!TextUtils.isEmpty(text)) {
                    ChatMessageBody body = buildTextBody(text);
                    messageBodyList.add(body);
                }
                if (imageItems != null && !imageItems.isEmpty()) {
                    for (ImageItem item : imageItems) {
                        String path = item.getImagePath();
                        ChatMessageBody body = buildImageBody(path);
                        if (body != null) {
                            messageBodyList.add(body);
                        }
                    }
                }
                if (!messageBodyList.isEmpty()) {
                    args.putParcelableArrayList("chatMessageBodyList", messageBodyList);
                }
            }
            intent.putExtras(args);
            // Started through the activity for REQUEST_CREATE_CHAT; on success this screen
            // finishes and returns the selection.
            activity.startActivityForResult(intent, REQUEST_CREATE_CHAT);
        }
    }

    private ChatMessageBody buildTextBody(String text) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(text);
        body.setMessageBody(txtBody);
        return body;
    }

    /**
     * Returns null for an empty path or for one that is not a regular file, and callers skip the
     * null.
     */
    private ChatMessageBody buildImageBody(String path) {
        ChatMessageBody body = null;
        if (!TextUtils.isEmpty(path)) {
            File imageFile = new File(path);
            if (imageFile.isFile()) {
                body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                ImageMessageBody imgBody = new ImageMessageBody(imageFile);
                body.setMessageBody(imgBody);
            }
        }
        return body;
    }

    private void showMoreMenu(View v) {
        // SOURCE_TYPE_20 gets the add menu; every other list type gets the member menu.
        if (listType == ExtraKeys.SOURCE_TYPE_20) {
            showCreatePopup(v);
        } else {
            showMemberMenu(v);
        }
    }

    private void showCreatePopup(View v) {
        AddMenuPopup addMenuPopup = new AddMenuPopup();
        addMenuPopup.setListener(new ContactMenuListener(this));
        PopupWindow popup = addMenuPopup.createPopup(activity);
        // Anchored 8dp from the right and 64dp from the top, converted to pixels, and registered
        // with PopupManager.
        popup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT,
                DensityUtil.dip2px(activity, 8.0F), DensityUtil.dip2px(activity, 64.0F));
        PopupManager.getInstance().add(popup);
    }

    private void showMemberMenu(View v) {
        // The member menu is built differently at the root, where no department is open.
        boolean isHome = parentDept == null;
        MemberMenuPopup menuPopup = new MemberMenuPopup(isHome, activity);
        menuPopup.setListener(new ContactOperationListener(this));
        PopupWindow popup = menuPopup.createPopup(activity);
        popup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT,
                DensityUtil.dip2px(activity, 8.0F), DensityUtil.dip2px(activity, 64.0F));
        PopupManager.getInstance().add(popup);
    }

    private void showTabDropdown(View v) {
        TabDropdownPopup dropdownPopup = new TabDropdownPopup(tabIndex);
        dropdownPopup.setListener(new ContactFilterListener(this));
        PopupWindow popup = dropdownPopup.createPopup(activity);
        popup.setOnDismissListener(new DeptDropdownDismissListener(this));
        // On Android N and later the popup is placed using window coordinates: the view's top plus
        // its height plus 1dp. For example, a title at 200 with height 48 and 1dp equal to 3px
        // gives 251. Older versions drop it 1dp below the view instead. The title then shows an up
        // arrow while the popup is open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int x = location[1] + v.getHeight() + DensityUtil.dip2px(activity, 1.0F);
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, x);
        } else {
            popup.showAsDropDown(v, 0, DensityUtil.dip2px(activity, 1.0F));
        }
        updateTitle(true);
        PopupManager.getInstance().add(popup);
    }

    public void toggleTabDropdown() {
        showTabDropdown(titleView);
    }

    /**
     * Tab 0 restores the list-type title, removes the drawable padding and shows the right button.
     * Any other tab shows its title from ContactIconIds.iconResIds, an up or down arrow chosen by
     * showArrow, and hides the right button.
     */
    public void updateTitle(boolean showArrow) {
        if (tabIndex == 0) {
            if(listType == ExtraKeys.SOURCE_TYPE_20){
                titleView.setText(activity.getString(R.string.pcenter_contents_MyContacts));
            }else{
                titleView.setText(activity.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts));
            }
            mainHandler.postDelayed(new EmptyRunnable(this), 50);
            titleView.setCompoundDrawablePadding(DensityUtil.dip2px(activity, 0.0F));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            // tabIndex indexes iconResIds directly, so it must stay within that array's bounds.
            titleView.setText(ContactIconIds.iconResIds[tabIndex]);
            int requestCode = DensityUtil.dip2px(activity, 2.0F);
            titleView.setCompoundDrawablePadding(requestCode);
            if (showArrow) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
            }
            rightButton.setVisibility(View.GONE);
        }
    }

    /** Shows the persons of the role chosen in the filter dropdown. */
    final void filterPersonsByRole(int index) {
        switchTab(index);
    }

    private void switchTab(int index) {
        // Redisplays the current persons under the new tab; group 1 is selected only when a
        // non-empty department list is present.
        tabIndex = index;
        this.refreshPersonDisplay();
        if (departments != null && !departments.isEmpty()) {
            personList.setSelectedGroup(1);
        } else {
            personList.setSelectedGroup(0);
        }
    }

    final void openAddDept() {
        Intent intent = new Intent(activity, BuildDeptActivity.class);
        // With no department open, no pid extra is sent.
        if (parentDept != null) {
            intent.putExtra("pid", parentDept.getId());
        }
        startActivity(intent);
    }

    final void openAddPerson() {
        Intent intent = new Intent(activity, BuildPersonActivity.class);
        if (parentDept != null) {
            intent.putExtra("pid", parentDept.getId());
        }
        startActivity(intent);
    }

    private void loadFlowerIfNeeded() {
        FlowerManager flowerManager = FlowerManager.getInstance();
        // FlowerManager is a shared singleton, and the load is skipped once it reports itself
        // loaded.
        if (!flowerManager.isLoaded(activity)) {
            flowerManager.load(this.getActivity(), new FlowerListener(this));
        }
    }

    protected void loadDataAsync(boolean forceRefresh) {
        new LoadContactsTask(this, forceRefresh).execute();
    }

    final void refreshPersonDisplay() {
        // Reapplies the current tab to the list personList already holds; on ranking tabs,
        // displayPersons sorts that same list in place.
        List<ContactPersonInfo> list = personList.getList_person();
        if (list != null) {
            displayPersons(list);
        }
    }

    protected void displayPersons(List<ContactPersonInfo> allFriends) {
        // Without login flag bit 0x2 (for example flags 0x5 & 0x2 = 0), every department outside
        // the personal list gets a user count of -1; flags 0x3 keep the real counts.
        if (departments != null && listType != ExtraKeys.SOURCE_TYPE_20) {
            boolean canOpenService = (LoginManager.getInstance(activity).getFlags() & 0x2) == 0x2;
            if (!canOpenService) {
                for (ContactsDepartmentInfo dep : departments) {
                    dep.setUsercount(-1);
                }
            }
        }
        personAdapter.setDepartments(departments);
        // Tab 0 groups by letter in the given order; any other tab sorts the list in place by
        // FlowerRankComparator, turns off letter grouping and rebuilds the groups.
        if (tabIndex == 0) {
            personList.setGroupByLetter(true);
            if (allFriends != null) {
                assignIndexes(allFriends);
                personList.setListPerson(allFriends);
            }
        } else {
            if (allFriends != null) {
                personList.setGroupByLetter(false);
                FlowerRankComparator rankComparator = new FlowerRankComparator(this);
                // Sets a process-wide system property that asks java.util.Arrays for its legacy
                // merge sort; it is not limited to this one sort.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(allFriends, rankComparator);
                assignIndexes(allFriends);
                personList.setListPerson(allFriends);
                personList.updateGroups(true, (String) null);
            }
        }
    }

    /**
     * Numbers persons from 1 in list order, so ranks follow the sort done just before; on tab 0 it
     * clears the descriptions instead.
     */
    private void assignIndexes(List<ContactPersonInfo> persons) {
        for (int i = 0; i < persons.size(); i++) {
            updateShowDesc(i + 1, persons.get(i));
        }
    }

    final void loadFlowerDataAsync() {
        List<ContactPersonInfo> listPerson = personList.getList_person();
        // Runs on the shared single thread, over the list that personList holds at the time of the
        // call.
        new LoadFlowerDataTask(this, listPerson).executeOnExecutor(sExecutor);
    }

    final void attachFlowerData(ContactPersonInfo contact) throws ConcurrentModificationException {
        // Loops over a copy, so changes to the field during the loop cannot disturb it; the copy
        // itself can still fail, which the throws clause declares. The first entry whose uid
        // equals the contact's sets the count, and no match leaves the contact unchanged.
        List<FriendFlowerData> newList = new ArrayList<>(flowerDataList);
        for (int i = 0; i < newList.size(); i++) {
            FriendFlowerData data = newList.get(i);
            if (data != null && !TextUtils.isEmpty(data.getUid()) && data.getUid().equals(contact.getUid())) {
                contact.setUserFlowerData(data.getCount());
                break;
            }
        }
    }

    /**
     * Builds the rank prefix plus the statistic for the current tab, showing 0 when flower data is
     * missing. For example, tab 2 at index 1 with pv 37 gives "第1名，使用量：37". Tabs above 5 get only
     * the rank prefix.
     */
    private void updateShowDesc(int index, ContactPersonInfo person) {
        if (tabIndex == 0) {
            person.setShowDesc((String) null);
        } else {
            String showDesc = String.format("第%d名，", index);
            UserFlowerData data = person.getUserFlowerData();
            if (tabIndex == 1) {
                showDesc += "被收藏量：";
                showDesc += data == null ? 0 : data.getMySpecialsSubCount();
            } else if (tabIndex == 2) {
                showDesc += "使用量：";
                showDesc += data != null ? data.getPv() : 0;
            } else if (tabIndex == 3) {
                showDesc += "笔记数：";
                showDesc += data != null ? data.getNote_topic_count() : 0;
            } else if (tabIndex == 4) {
                showDesc += "收藏数：";
                showDesc += data != null ? data.getSubCount() : 0;
            } else if (tabIndex == 5) {
                showDesc += "阅读时长：";
                showDesc += data == null ? 0 : this.formatDuration(data.getReadDuration());
            }
            person.setShowDesc(showDesc);
        }
    }

    /**
     * Splits minutes into hours and minutes: 125 gives "2小时5分钟", 120 gives "2小时", 45 gives "45分钟",
     * and 0 gives "0分钟".
     */
    private String formatDuration(int minutes) {
        int hours = minutes / 60;
        int min = minutes % 60;
        String time = "";
        if (hours > 0) {
            time += hours + "小时";
            if (min > 0) {
                time += min + "分钟";
            }
        } else {
            time += min + "分钟";
        }
        return time;
    }
}

/*
 * Lists contacts in a ContactsPersonList driven by a FriendListAdapter. The source is every
 * contact from ContactManager2 when isShowAll is set, otherwise the members of personGroup. The
 * list acts either as a browser, where a row tap opens a page chosen by listType, or, when
 * isAddMember is set, as a multi-select picker that returns the chosen persons. onAttach copies
 * the arguments into fields, initViews (called from onCreateView) lays out the buttons from those
 * flags, and onActivityCreated configures the adapter and calls refreshPersons, so that order must
 * hold. A non-empty keyword routes loading to the local filterPersons; otherwise reloadPersons
 * refills displayedPersons, sorts it through sortPersons by displayMode, and asks fetchFlowerData
 * for any flower statistics still missing. selectedPersons, excludedPersons and
 * selectedDepartments are shared by reference with the adapter, so selection code changes them in
 * place and then repaints the confirm button and bottom bar.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.feed.AttentionTrendFragment;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatMessageBody;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.DisplayModeMenu;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactIconIds;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactMenuPopup;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactsPersonList;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.FriendItemView;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.LetterBar;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.NoDataTipView;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShareNoteListActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;
import com.elnoren.mobile.shuxiangjinghu.search.base.SearchBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.widget.AttachmentDialog;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.ImageItem;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.loader.MsgLoader;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.PersonListItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives the adapter's row actions (person delete, focus, check, department taps) through
 * ContactListAdapter.OnContactActionListener, and list row clicks through OnChildClickListener,
 * which routes them to togglePerson.
 */
public class FriendsListFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, ContactListAdapter.OnContactActionListener {
    /**
     * Request codes for startActivityForResult. onActivityResult acts on REQUEST_REFRESH,
     * REQUEST_VALIDATE_FRIEND, REQUEST_CHAT, REQUEST_MOVE_PERSON and REQUEST_SEARCH_MEMBER; every
     * code, handled or not, is then passed on to the superclass.
     */
    public static final int REQUEST_ADD_FRIEND = 65042;
    private static final int REQUEST_VALIDATE_FRIEND = 65043;
    private static final int REQUEST_SEARCH_MEMBER = 65045;
    public static final int REQUEST_CHAT = 5;
    public static final int REQUEST_BUILD_GROUP = 999;
    public static final int REQUEST_ATTACH = 1000;
    public static final int REQUEST_MOVE_PERSON = 1001;
    public static final int REQUEST_REFRESH = 1004;
    private static int REQUEST_LOGIN_INFO = 66;
    public static int PAGE_SIZE = 2046;
    /**
     * The only id for which MsgLoaderCallbacks builds a loader; that loader is destroyed as soon
     * as its result arrives.
     */
    protected static final int DEFAULT_LOADER_ID = 3;
    protected LoaderManager loaderManager;
    /**
     * Group whose members are listed when isShowAll is false, read from the "personGroup"
     * argument. It may be null, and then the list stays empty and updateTitle leaves the title
     * text alone.
     */
    PersonGroup personGroup;
    /**
     * Created in onAttach from the attaching activity; supplies group members, friend loading and
     * member removal.
     */
    ContactManager2 contactsRepository;
    private ImageLoader2 imageLoader;
    private View titleBar;
    /**
     * Shown only when isShowBottom is set and listType is 0; a tap outside add-member mode
     * forwards the current selection to the move screen through onPersonDelete(null).
     */
    private View bottomBar;//底部功能
    private TextView moveView;//移动至
    private TextView deleteView;//删除
    private View dividerLine;//分隔线
    AttachmentDialog attachmentDialog;
    public Button leftButton;
    public Button rightButton;
    public Button rightButton2;
    public TextView titleView;
    public CheckBox selectAllBox;
    /**
     * Keeps its own list reference through setListPerson; applySort and sortPersons act on
     * whatever list getList_person returns.
     */
    protected ContactsPersonList personList;
    protected FriendListAdapter adapter;
    protected View waitView;
    protected NoDataTipView noDataTipView;
    protected TextView loadingView;
    /**
     * Created once in onAttach and afterwards only cleared and refilled, never replaced, so the
     * instance handed to personList stays the one updateTitle, toggleSelectAll and
     * reloadFlowerData read.
     */
    protected List<ContactPersonInfo> displayedPersons;
    protected View searchBar;
    /**
     * From the "kw" argument. When non-empty, loading uses filterPersons instead of the group or
     * network path, pull-to-refresh is not enabled, and the title bar is hidden.
     */
    protected String keyword;
    /**
     * Value of the ExtraKeys.EXTRA_FROM argument, 0 when absent. It chooses the row-tap action in
     * togglePerson, the item mode, the empty-list text and the onConfirm path.
     */
    protected int listType;
    protected boolean needRefresh = false;
    /**
     * Handed to the adapter by reference in onActivityCreated, so after that point code must
     * clear, add and remove on this list rather than reassign it. onAttach may swap in the
     * "selectedItems" argument list before the hand-off.
     */
    ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();

    /**
     * Passed to the adapter as its attention persons; select-all skips every displayed person
     * whose uid matches one of these.
     */
    private ArrayList<ContactPersonInfo> excludedPersons = new ArrayList<>();
    /**
     * Cleared by fetchFlowerData just before a new fetch starts; attachFlowerData looks up a
     * person's flower data here by uid.
     */
    List<FriendFlowerData> flowerDataList = new ArrayList<>();

    /**
     * Together with isAddMember, decides whether the adapter makes rows selectable.
     */
    protected boolean multiSelect = false;
    /**
     * 0 is the default comparator order, 1 groups by letter without sorting, 2 and 3 sort and add
     * a rank description with usage count or reading time. The value also indexes
     * ContactIconIds.iconResIdsCompact for the title.
     */
    protected int displayMode = 0;
    /**
     * Posts the title-arrow update 50 ms after updateTitle runs in mode 0.
     */
    private Handler handler = new Handler();
    private boolean isShowBottom = false;
    /**
     * Source for department select-all; refreshDepartmentAdapter hands this same list to the
     * adapter.
     */
    private List<ContactsDepartmentInfo> allDepartments = new ArrayList<>();
    /**
     * Shared with the adapter only for SOURCE_TYPE_8 lists; its size drives
     * updateDepartmentConfirm.
     */
    private ArrayList<ContactsDepartmentInfo> selectedDepartments = new ArrayList<>();

    /**
     * Sets listType to SOURCE_TYPE_3 and stores the bottom-bar flag. initViews shows the bottom
     * bar only if listType is also 0.
     */
    public static FriendsListFragment newInstance(boolean isShowBottom) {
        FriendsListFragment fragment = new FriendsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_3);
        bundle.putBoolean("isShowBottom", isShowBottom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The bundle carries only "kw". isShowAll and isAddMember therefore read as false, personGroup
     * as null and listType as 0 in onAttach.
     */
    public static FriendsListFragment newInstanceWithKeyword(String keyword) {
        FriendsListFragment fragment = new FriendsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("kw", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loaderManager = getLoaderManager();
        contactsRepository = new ContactManager2(activity);
        displayedPersons = new ArrayList<>();
        imageLoader = ImageLoader2.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShowBottom = bundle.getBoolean("isShowBottom", false);
            isShowAll = bundle.getBoolean("isShowAll", false);
            ArrayList<ContactPersonInfo> arrayList = bundle
                    .getParcelableArrayList("selectedItems");
            if (arrayList != null) {
                // A preselected list from the caller replaces the empty default before the adapter
                // receives the reference.
                selectedPersons = arrayList;
            }
            keyword = bundle.getString("kw");
            listType = bundle.getInt(ExtraKeys.EXTRA_FROM);
            personGroup = bundle.getParcelable("personGroup");
            isAddMember = bundle.getBoolean("isAddMember", false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        searchBar = inflater.inflate(R.layout.search_bar_normal, null);
        View rootView = inflater.inflate(R.layout.activity_myfriends, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new FriendListAdapter(getActivity());
        adapter.setActionListener(this);
        adapter.setAddMember(isAddMember);
        adapter.setAttentionPersons(excludedPersons);
        adapter.setSelectedPersons(selectedPersons);
        adapter.setListType(listType);
        adapter.setShowDelete(false);
        // A keyword puts the adapter in search mode to match filterPersons being the data source.
        if (!TextUtils.isEmpty(keyword)) {
            adapter.setSearchMode(true);
        }
        adapter.setShowFocusInfo(true);
        // Department-picking lists hide the person header and share selectedDepartments with the
        // adapter, so department check boxes and the confirm count read the same list.
        if (listType == ExtraKeys.SOURCE_TYPE_8) {
            adapter.setShowPersonHeader(false);
            adapter.setSelectedDepartments(selectedDepartments);
        } else {
            adapter.setShowPersonHeader(true);
        }
        // Add-member rows keep the check boxes that setAddMember turned on above.
        adapter.setSelectable(multiSelect || isAddMember);
        adapter.setShowDeptHeader(false);

        // Pull-to-refresh is only wired for unfiltered lists; the empty text "还没有添加过任何人哦，快去添加吧"
        // (nobody added yet, go add someone) is then replaced with the plain "没有数据" for pickers
        // and listTypes 6 and 8.
        if (TextUtils.isEmpty(keyword)) {
            personList.setOnRefreshListener(new RefreshCallback(this));
            personList.enableRefresh();
            noDataTipView.setTipText("还没有添加过任何人哦，快去添加吧");
            if (isAddMember || listType == ExtraKeys.SOURCE_TYPE_6 || listType == ExtraKeys.SOURCE_TYPE_8) {
                noDataTipView.setTipText("没有数据");
                noDataTipView.hideArrow();
            }
        } else {
            noDataTipView.setTipText("没有数据");
            noDataTipView.hideArrow();
            titleBar.setVisibility(View.GONE);
        }
        searchBar.setOnClickListener(this);
        // Outside add-member mode rightButton becomes the menu button that onClick turns into a
        // popup; it is hidden for SOURCE_TYPE_26 and SOURCE_TYPE_6.
        if (!isAddMember) {
            rightButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.home_menu_left, 0, 0, 0);
            if (listType == ExtraKeys.SOURCE_TYPE_26 || listType == ExtraKeys.SOURCE_TYPE_6) {
                rightButton.setVisibility(View.GONE);
            }
        }
        // Only unfiltered, non-department lists get the search header; reloadPersons and
        // addSearchHeader both check this flag.
        if (TextUtils.isEmpty(keyword) && listType != ExtraKeys.SOURCE_TYPE_8) {
            showSearchHeader = true;
        }

        // Pickers and listTypes 3, 1 and 5 use plain rows; every other list gets edit-mode rows.
        if (isAddMember || listType == ExtraKeys.SOURCE_TYPE_3 || listType == ExtraKeys.SOURCE_TYPE_1 || listType == ExtraKeys.SOURCE_TYPE_5) {
            personList.setItemMode(PersonListItemView.MODE_DEFAULT);
        } else {
            personList.setItemMode(PersonListItemView.MODE_EDIT);
        }

        // Letter grouping starts off; sortPersons turns it on only when displayMode is 1.
        personList.setGroupByLetter(false);
        personList.setAdapter(adapter);
        personList.setOnChildClickListener(this);
        updateConfirmButton();
        refreshPersons();
    }

    private void onNoopInit() {
    }

    /**
     * Called from onCreateView after onAttach, so the argument flags are already set. In
     * add-member mode inside a SearchBaseActivity, rightButton is the host's own button, so the
     * confirm text and clickability set later appear in the host's bar.
     */
    public void initViews(View rootView) {
        leftButton = (Button) rootView.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        selectAllBox = (CheckBox) rootView.findViewById(R.id.btnAllSel);
        if (this.isAddMember && getActivity() instanceof SearchBaseActivity) {
            rightButton = ((SearchBaseActivity) getActivity()).getRightButton();
        } else {
            rightButton = (Button) rootView.findViewById(R.id.btnRight);
        }
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton2 = (Button) rootView.findViewById(R.id.btnRight2);
        rightButton2.setVisibility(View.GONE);
        rightButton2.setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        personList = (ContactsPersonList) rootView.findViewById(R.id.lv_myfriends);

        LetterBar letterBar = (LetterBar) rootView.findViewById(R.id.vg_letter_bar);
        personList.setLetterBar(letterBar);
        waitView = rootView.findViewById(R.id.pbWait);
        noDataTipView = (NoDataTipView) rootView
                .findViewById(R.id.vg_no_list_tip);
        loadingView = (TextView) rootView.findViewById(R.id.tvLoading);

        // 初始化标题，不显示人数统计
        if (personGroup != null) {
            titleView.setText(personGroup.getName());
        }
        // The wait spinner starts hidden; reloadPersons and MsgLoaderCallbacks hide it again when
        // they finish.
        waitView.setVisibility(View.GONE);
        titleBar = rootView.findViewById(R.id.viewTitleBar);
        bottomBar = rootView.findViewById(R.id.llbottom);
        bottomBar.setVisibility(View.GONE);
        dividerLine = rootView.findViewById(R.id.viewline);
        moveView = (TextView) rootView.findViewById(R.id.tvMove);
        // In add-member mode the bottom bar's move label reads "添加" (add) instead.
        if (isAddMember) {
            moveView.setText("添加");
        }
        bottomBar.setOnClickListener(this);
        deleteView = (TextView) rootView.findViewById(R.id.tvDel);
        // The bottom bar replaces the right button only for this combination; the bottom bar is
        // hidden in every other case.
        if (isShowBottom && listType == 0) {
            bottomBar.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        // Add-member mode keeps rightButton2 hidden while labelling it, and forces rightButton
        // visible, since updateConfirmButton turns rightButton into the confirm action.
        if (isAddMember) {
            rightButton2.setVisibility(View.GONE);
            rightButton2.setText("完成");
        }
        if (isAddMember) {
            rightButton.setVisibility(View.VISIBLE);
        }
        if (isAddMember) {
            selectAllBox.setVisibility(View.VISIBLE);
            selectAllBox.setOnClickListener(this);
            // Checked means "nothing selected yet, offer select all"; toggleSelectAll relies on
            // this inverted meaning.
            setSelectAllState(true);
        }

        // A tap on the title goes to a SortClickListener2 bound to this fragment.
        titleView.setOnClickListener(new SortClickListener2(this));

        // 初始化按钮
        if (selectedPersons == null || selectedPersons.size() == 0) {
            setBottomBarEnabled(false);
        } else {
            setBottomBarEnabled(true);
        }
    }

    /**
     * Only the colours change; clicks still reach onClick, which checks selectedPersons itself
     * before acting.
     */
    private void setBottomBarEnabled(boolean enabled) {
        if (enabled) {
            bottomBar
                    .setBackgroundColor(getResources().getColor(R.color.bg_blue));
            moveView.setTextColor(getResources().getColor(R.color.white));
            deleteView.setTextColor(getResources().getColor(R.color.white));
            dividerLine.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            bottomBar.setBackgroundColor(getResources().getColor(
                    R.color.gray_style));
            moveView.setTextColor(getResources().getColor(R.color.bg_blue));
            deleteView.setTextColor(getResources().getColor(R.color.bg_blue));
            dividerLine.setBackgroundColor(getResources().getColor(R.color.user_line));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void onNoop() {
    }

    private void onIndexChanged(int position) {
    }


    /**
     * 刷新选择按钮
     */
    private void updateConfirmButton() {
        // Counts only selected persons whose getType() is 0, and does nothing outside add-member
        // mode. Example: three selected, one of type 1, gives "确定(2)" in blue and clickable; with
        // no type-0 persons the button is gray, unclickable and shows "确定".
        if (selectedPersons != null && isAddMember) {
            int count = 0;
            for (ContactPersonInfo personInfo : selectedPersons) {
                if (personInfo.getType() == 0) {
                    count++;
                }
            }
            if (count == 0) {
                rightButton.setText("确定");
                rightButton.setClickable(false);
                rightButton.setTextColor(getResources().getColor(
                        R.color.normal_gray));
            } else {
                String text = "确定(" + count + ")";
                rightButton.setText(text);
                rightButton.setClickable(true);
                rightButton.setTextColor(getResources().getColor(
                        R.color.normal_blue));
            }
        }
    }

    /**
     * From the "isShowAll" argument; when set, both load paths read
     * ContactManager2.getAllPersons() instead of personGroup's members.
     */
    private boolean isShowAll = false;
    /**
     * Picker mode: check boxes, a confirm count on rightButton, a select-all box, and results
     * returned to the host instead of row taps opening pages.
     */
    private boolean isAddMember = false;
    private boolean showSearchHeader = false;

    /**
     * Runs only when keyword is non-empty, since both callers check that first. Reads the full
     * contact list when isShowAll is set, otherwise the members of personGroup, or nothing when it
     * is null.
     */
    protected void filterPersons() {
        // displayedPersons is cleared in place first, so the list personList holds is the one
        // refilled below.
        displayedPersons.clear();
        List<ContactPersonInfo> allPersons;
        if (isShowAll) {
            allPersons = ContactManager2.getAllPersons();
            // In add-member mode the de-duplicated result is written back into the list
            // getAllPersons returned, by clearing it and adding the unique persons.
            if (isAddMember) {
                List<ContactPersonInfo> uniquePersons = removeDuplicates(allPersons);
                allPersons.clear();
                allPersons.addAll(uniquePersons);
            }
        } else if (personGroup != null) {
            allPersons = contactsRepository.getGroupPersons("" + personGroup.getId());
        } else {
            allPersons = new ArrayList<ContactPersonInfo>();
        }
        for (ContactPersonInfo personInfo : allPersons) {
            if (matchesKeyword(personInfo, keyword)) {
                displayedPersons.add(personInfo);
            }
        }
        // The filtered list is handed over and redrawn without sorting, so matches keep the source
        // order.
        personList.setListPerson(displayedPersons);
        personList.refreshList();
        if (displayedPersons.isEmpty()) {
            noDataTipView.setVisibility(View.VISIBLE);
        } else {
            noDataTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list and leaves the input untouched; matching relies on
     * ContactPersonInfo.equals. Trace for [A, B, A]: the scan for A finds a second equal entry,
     * and remove(Object) drops the first equal entry, giving [B, A]; the later scans find one
     * match each and change nothing more. Empty input gives an empty list.
     */
    private List<ContactPersonInfo> removeDuplicates(List<ContactPersonInfo> list) {

        List<ContactPersonInfo> resultList = new ArrayList<ContactPersonInfo>();

        if (!list.isEmpty()) {
            resultList.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                ContactPersonInfo info1 = list.get(i);
                int sameNumber = 0;
                for (int j = 0; j < resultList.size(); j++) {
                    ContactPersonInfo info2 = resultList.get(j);
                    if (info1.equals(info2)) {
                        sameNumber++;
                    }
                    if (sameNumber == 2) {
                        resultList.remove(info2);
                        sameNumber--;
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Tries name, full pinyin, short pinyin, phone and email in that order and stops at the first
     * hit. Spaces are stripped from each field but not from the keyword: full pinyin "zhang san"
     * matches "zhangs" but not "zhang s". Matching is case-sensitive.
     */
    protected boolean matchesKeyword(ContactPersonInfo personInfo, String keyword) {
        if (containsKeyword(personInfo.getName(), keyword)
                || containsKeyword(personInfo.getFullpinyin(), keyword)
                || containsKeyword(personInfo.getSimplepinyin(), keyword)
                || containsKeyword(personInfo.getPhone(), keyword)
                || containsKeyword(personInfo.getEmail(), keyword)) {
            return true;
        }
        return false;
    }

    /**
     * Null or empty content never matches. keyword must be non-null, because String.contains
     * throws on null; both callers only reach here with a non-empty keyword.
     */
    private boolean containsKeyword(String content, String keyword) {
        if (!TextUtils.isEmpty(content)
                && content.replaceAll(" ", "").contains(keyword)) {
            return true;
        }
        return false;
    }

    /**
     * Loader callbacks keyed to DEFAULT_LOADER_ID; any other id gets a null loader. The raw
     * LoaderCallbacks type is why onLoadFinished casts the data before handing it on.
     */
    private class MsgLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        private ContactPersonInfo person;

        public MsgLoaderCallbacks(ContactPersonInfo personInfo) {
            person = personInfo;
        }

        @Override
        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            if (id == DEFAULT_LOADER_ID) {
                return new MsgLoader<String>(activity, args,
                        String.class, false);
            }
            return null;
        }

        public void onMsgLoaded(Loader<TMsg<String>> loader,
                                TMsg<String> result) {
            // Destroying the loader means a later request with the same id starts a fresh load
            // rather than getting this cached result.
            loaderManager.destroyLoader(DEFAULT_LOADER_ID);
            waitView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onMsgLoaded(loader, (TMsg<String>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    }

    /**
     * The network path asks the repository to load friends, with LoadFriendsCallback receiving the
     * result. refreshPersons differs only here: it calls reloadPersons instead.
     */
    protected void loadPersons() {
        if (!TextUtils.isEmpty(keyword)) {
            filterPersons();
        } else {
            if (!HttpUtils.isNetworkAvailable(getActivity())) {
                // Stops the pull-to-refresh indicator even though nothing was loaded, so the list
                // does not stay in the refreshing state.
                personList.onRefreshComplete();
                ToastUtils.showText(activity, "亲，请检查你的网络连接…");
            } else {
                contactsRepository.loadFriends(new LoadFriendsCallback(this));
            }
        }
    }

    /**
     * First called from onActivityCreated. Without network it only ends the refresh and shows a
     * toast, leaving the list as it was.
     */
    protected void refreshPersons() {
        if (!TextUtils.isEmpty(keyword)) {
            filterPersons();
        } else {
            if (!HttpUtils.isNetworkAvailable(getActivity())) {
                personList.onRefreshComplete();
                ToastUtils.showText(activity, "亲，请检查你的网络连接…");
            } else {
                reloadPersons();
            }
        }
    }


    /**
     * Passes the allDepartments reference itself, so later changes to that list reach the adapter
     * once it redraws.
     */
    protected void refreshDepartmentAdapter() {
        adapter.setDepartments(allDepartments);
    }

    /**
     * Shows no persons when personGroup is null and isShowAll is not set. It refills displayedPersons in
     * place, so other holders of that list see the change.
     */
    protected void reloadPersons() {
        displayedPersons.clear();
        if (isShowAll) {
            displayedPersons.addAll(ContactManager2.getAllPersons());
        } else if (personGroup != null) {
            displayedPersons.addAll(contactsRepository.getGroupPersons("" + personGroup.getId()));
        }
        // applySort reads the list back from personList, so the new list has to be set before
        // sorting.
        personList.setListPerson(displayedPersons);
        applySort();
        // onListLoaded is an empty hook here, called only for listTypes 3 and 1.
        if (listType == ExtraKeys.SOURCE_TYPE_3 || listType == ExtraKeys.SOURCE_TYPE_1) {
            onListLoaded();
        }
        // Requests flower data only for displayed persons that have none yet; see fetchFlowerData.
        fetchFlowerData(displayedPersons);
        if (displayedPersons.isEmpty()) {
            noDataTipView.setVisibility(View.VISIBLE);
            // With no persons, the search header and the select-all box are taken away; a
            // non-empty result puts them back.
            if (showSearchHeader) {
                personList.removeHeaderView(searchBar);
            }
            if (isAddMember) {
                selectAllBox.setVisibility(View.GONE);
            }
        } else {
            noDataTipView.setVisibility(View.GONE);
            addSearchHeader();
            if (isAddMember) {
                selectAllBox.setVisibility(View.VISIBLE);
            }
        }
        waitView.setVisibility(View.GONE);
        // false keeps the title arrow pointing down, since the sort menu is not open.
        updateTitle(false);
    }

    /**
     * Scans the first header-count child views so that searchBar is not added as a header a second
     * time; a header scrolled out of view is not among them, so it is removed before it is added.
     */
    private void addSearchHeader() {
        if (showSearchHeader) {
            int count = personList.getHeaderViewsCount();
            for (int i = 0; i < count; i++) {
                View v = personList.getChildAt(i);
                if (searchBar.equals(v)) {
                    return;
                }
            }
            personList.removeHeaderView(searchBar);
            personList.addHeaderView(searchBar);
        }
    }

    /**
     * Works on a copy, so removing persons that already have flower data does not touch the
     * caller's list. Example: five persons, two with data, leads to a fetch for the other three.
     * When every person already has data, or the list is empty, no fetch is made and
     * flowerDataList keeps its entries.
     */
    protected void fetchFlowerData(List<ContactPersonInfo> person) {
        List<ContactPersonInfo> persons = new ArrayList<>(person);
        for (int i = 0; i < persons.size(); i++) {
            ContactPersonInfo personInfo = persons.get(i);
            if (personInfo.getUserFlowerData() != null) {
                // Stepping i back after the removal re-checks the element that shifted into
                // position i.
                persons.remove(i);
                i--;
            }
        }
        if (!persons.isEmpty()) {
            flowerDataList.clear();
            FriendFlowerManager flowerManager = new FriendFlowerManager(activity);
            flowerManager.collectUids(persons);
            flowerManager.fetchFlowers(new LoadMembersCallback(this));
        }
    }


    /**
     * 列表加载完成之后
     */
    protected void onListLoaded() {
    }

    /**
     * Matches by uid against selectedPersons; an empty or null uid never matches.
     */
    private boolean isSelectedUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            for (ContactPersonInfo p : selectedPersons) {
                if (uid.equals(p.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == searchBar) {
            Intent intent = new Intent(activity, SearchPersonGroupMemberActivity.class);
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // getArguments returns the fragment's own bundle, so this write, and the selectedItems
            // put below, also change the arguments this fragment keeps.
            bundle.putBoolean("isShowAll", false);
            if (isAddMember) {
                bundle.putParcelableArrayList("selectedItems", selectedPersons);
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, REQUEST_SEARCH_MEMBER);
            } else {
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, REQUEST_SEARCH_MEMBER);
            }
        } else if (v == rightButton) {
            // In add-member mode the button confirms the selection; otherwise it opens a two-item
            // popup built from the add-member and ranking strings.
            if (isAddMember) {
                onConfirm();
            } else {
                showPopupMenu(rightButton, new int[]{R.string.myfriend_addmember, R.string.myfriend_ranks});
            }
        } else if (v == leftButton) {
            onBack();
        } else if (v == selectAllBox) {
            toggleSelectAll();
        } else if (v == rightButton2) {
            onBack();
        } else if (v == bottomBar) {
            if (isAddMember) {
                if (personGroup != null) {
                }
            } else {
                if (selectedPersons != null && selectedPersons.size() != 0) {
                    onPersonDelete(null);
                }
            }
        }
    }

    /**
     * A CheckBox flips its checked state before onClick runs, so isChecked here is the new state.
     * Trace: the box starts checked; a tap unchecks it, everything gets selected and
     * setSelectAllState(false) shows the cancel label; the next tap checks it, and the selection
     * is cleared.
     */
    private void toggleSelectAll() {
        if (listType == ExtraKeys.SOURCE_TYPE_8) {
            if (!selectAllBox.isChecked()) {
                selectedDepartments.clear();
                selectedDepartments.addAll(allDepartments);
                setSelectAllState(false);
            } else {
                selectedDepartments.clear();
                setSelectAllState(true);
            }
            updateDepartmentConfirm();
            adapter.notifyDataSetChanged();
        } else {
            if (!selectAllBox.isChecked()) {
                // Clearing first lets repeated select-all taps rebuild the selection without
                // duplicates.
                selectedPersons.clear();
                if (excludedPersons != null) {
                    // Every displayed person is added unless their uid equals the uid of some
                    // excluded person.
                    for (int i = 0; i < displayedPersons.size(); i++) {
                        ContactPersonInfo personInfo = displayedPersons.get(i);
                        boolean isAdd = true;
                        for (ContactPersonInfo excludedPersonInfo : excludedPersons) {
                            if (personInfo.getUid().equals(excludedPersonInfo.getUid())) {
                                isAdd = false;
                                break;
                            }
                        }
                        if (isAdd) {
                            selectedPersons.add(personInfo);
                        }
                    }
                } else {
                    selectedPersons.addAll(displayedPersons);
                }
                setSelectAllState(false);
                setBottomBarEnabled(true);
            } else {
                selectedPersons.clear();
                setBottomBarEnabled(false);
                setSelectAllState(true);
            }
            updateConfirmButton();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The window is registered with the PopupManager singleton; the listener receives both the
     * window and the anchor.
     */
    private void showPopupMenu(View anchor, int[] itemResIds) {
        ContactMenuPopup popupMenu = new ContactMenuPopup();
        popupMenu.setMenuItems(itemResIds);
        PopupWindow menuWindow = popupMenu.createPopup(activity);
        popupMenu.setListener(new MemberMenuItemListener(this, menuWindow, anchor));
        menuWindow.showAsDropDown(anchor);
        PopupManager.getInstance().add(menuWindow);
    }

    /**
     * The current displayMode is given to the menu, and updateTitle(true) flips the title arrow up
     * while the menu shows. A SortDismissListener runs when the menu closes.
     */
    final void showDisplayModeMenu(View anchor) {
        DisplayModeMenu popupMenu = new DisplayModeMenu(displayMode);
        popupMenu.setOnModeSelectedListener(new SortOptionListener(this));
        PopupWindow menuWindow = popupMenu.createPopup(activity);
        menuWindow.setOnDismissListener(new SortDismissListener(this));
        menuWindow.showAsDropDown(anchor, 0, DensityUtil.dp2px(activity, 1));
        updateTitle(true);
        PopupManager.getInstance().add(menuWindow);
    }

    /**
     * Changing the mode re-sorts the list already held by personList; nothing is reloaded.
     */
    final void setDisplayMode(int mode) {
        this.displayMode = mode;
        applySort();
    }

    /**
     * Does nothing while personList has no list.
     */
    final void applySort() {
        List<ContactPersonInfo> list = personList.getList_person();
        if (list != null) {
            sortPersons(list);
        }
    }

    /**
     * In mode 0 the title is personGroup's name, with the count when it is above zero: 12 persons
     * give name + "(12" + the people-unit string + ")". Other modes show the icon text for
     * displayMode, which must be a valid index of iconResIdsCompact, and set the arrow at once.
     */
    public void updateTitle(boolean sortMenuShown) {
        if (displayMode == 0) {
            int size = displayedPersons.size();
            if (personGroup != null) {
                if (size <= 0) {
                    titleView.setText(personGroup.getName());
                } else {
                    titleView.setText(personGroup.getName() + "(" + size
                            + activity.getString(R.string.pcenter_contents_people) + ")");
                }
            }
            // In mode 0 the arrow is set by ArrowUpdateRunnable 50 ms later rather than directly.
            handler.postDelayed(new ArrowUpdateRunnable(this, sortMenuShown), 50);
            titleView.setCompoundDrawablePadding(DensityUtil.dp2px(activity, 0));
        } else {
            titleView.setText(ContactIconIds.iconResIdsCompact[displayMode]);
            titleView.setCompoundDrawablePadding(DensityUtil.dp2px(activity, 2));
            if (sortMenuShown) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_up, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_down, 0);
            }
        }
    }

    /**
     * Launched from the host activity with REQUEST_ADD_FRIEND, so the result reaches the activity.
     */
    public void openAddFriend() {
        Intent intent = new Intent(getActivity(), AddFriendActivity.class);
        activity.startActivityForResult(intent, REQUEST_ADD_FRIEND);
    }

    /**
     * The intent targets a fragment class and goes through BaseFragment.startPage instead of
     * startActivity.
     */
    public void openAttention() {
        Intent intent = new Intent(getActivity(), AttentionTrendFragment.class);
        intent.putExtra("isShowTitle", true);
        startPage(intent);
    }

    /**
     * SOURCE_TYPE_4 creates a chat, SOURCE_TYPE_14 does nothing, and every other type with a
     * non-empty selection returns slimmed copies as RESULT_OK and finishes the host. An empty
     * selection does nothing here.
     */
    private void onConfirm() {
        if (listType == ExtraKeys.SOURCE_TYPE_4) {
            confirmWithoutMessage();
        } else if (listType == ExtraKeys.SOURCE_TYPE_14) {
        } else {
            if (!selectedPersons.isEmpty()) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra("selectedItems",
                        copySelectedPersons());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    /**
     * Merges by uid, so persons already selected are not added twice; a null list is ignored with
     * no redraw. Unfiltered department lists also have the search header detached and attached
     * again.
     */
    public void addSelectedPersons(List<ContactPersonInfo> persons) {
        if (persons != null) {
            for (ContactPersonInfo p : persons) {
                boolean isAdd = true;
                for (ContactPersonInfo selectedPersonInfo : selectedPersons) {
                    if (p.getUid().equals(selectedPersonInfo.getUid())) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    selectedPersons.add(p);
                }
            }
            personList.refreshList();
            updateConfirmButton();
            if (TextUtils.isEmpty(keyword) && listType == ExtraKeys.SOURCE_TYPE_8) {
                personList.removeHeaderView(searchBar);
                personList.addHeaderView(searchBar);
            }
        }
    }

    @Override
    public void onBack() {
        super.onBack();
    }


    /**
     * Closes any swiped-open row, then opens validation with "removeFriend" set to true.
     */
    public void removeFriend(ContactPersonInfo person) {
        personList.closeOpenedItems();
        startValidateFriend(person.getUid(), false);
    }

    /**
     * isConfirm false becomes removeFriend true, and the reverse.
     */
    private void startValidateFriend(String uid, boolean isConfirm) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", uid);
        intent.putExtra("removeFriend", !isConfirm);
        activity.startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REFRESH || requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                reloadPersons();
            }
        } else if (requestCode == REQUEST_CHAT) {
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        } else if (requestCode == REQUEST_MOVE_PERSON) {
            if (resultCode == Activity.RESULT_OK) {
                needRefresh = true;
                reloadPersons();
            }
        } else if (requestCode == REQUEST_SEARCH_MEMBER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        Object child = personList
                .getExpandableListAdapter().getChild(groupPosition,
                        childPosition);
        personList.closeOpenedItems();
        togglePerson((ContactPersonInfo) child, (FriendItemView) v);
        // 底部按钮变化
        if (selectedPersons == null || selectedPersons.size() == 0) {
            setBottomBarEnabled(false);
        } else {
            setBottomBarEnabled(true);
        }
        return true;
    }

    /**
     * The check box state decides the action: checked removes the first department with an equal
     * id, unchecked adds the department.
     */
    private void toggleDepartment(ContactsDepartmentInfo department,
                                  DeptItemView view) {
        if (view.checkBox.isChecked()) {
            view.checkBox.setChecked(false);
            for (int i = 0; i < selectedDepartments.size(); i++) {
                ContactsDepartmentInfo contactsDepartmentInfo = selectedDepartments
                        .get(i);
                if (department.getId().equals(contactsDepartmentInfo.getId())) {
                    selectedDepartments.remove(i);
                    break;
                }
            }
        } else {
            view.checkBox.setChecked(true);
            selectedDepartments.add(department);
        }
        updateDepartmentConfirm();
    }

    /**
     * Unlike updateConfirmButton, every selected department counts. Example: two selected gives
     * "确定(2)".
     */
    private void updateDepartmentConfirm() {
        int size = selectedDepartments.size();
        if (size == 0) {
            rightButton.setText("确定");
            rightButton.setClickable(false);
            rightButton.setTextColor(getResources().getColor(R.color.normal_gray));
        } else {
            String text = "确定(" + size + ")";
            rightButton.setText(text);
            rightButton.setClickable(true);
            rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
        }
    }

    /**
     * isAddMember is tested first, so pickers only toggle selection and never navigate, whatever
     * listType is.
     */
    private void togglePerson(ContactPersonInfo person,
                              FriendItemView view) {
        if (isAddMember) {
            // Removal uses equals and stops at the first match.
            if (view.checkBox.isChecked()) {
                view.checkBox.setChecked(false);
                for (int i = 0; i < selectedPersons.size(); i++) {
                    if (person.equals(selectedPersons.get(i))) {
                        selectedPersons.remove(i);
                        break;
                    }
                }
            } else {
                view.checkBox.setChecked(true);
                selectedPersons.add(person);
            }
            updateConfirmButton();
        } else if (listType == ExtraKeys.SOURCE_TYPE_3) {
            // An empty rights value counts as 0, and Integer.parseInt throws on a non-numeric one.
            // Example: "12" gives 12 & 8 = 8, so the toast shows; "5" gives 0, so the bookshelf
            // opens.
            int rights = !TextUtils.isEmpty(person.getRights()) ? Integer.parseInt(person.getRights()) : 0;
            // 权限含 8 时订阅不公开
            if ((rights & 8) == 0) {
                Intent intent = new Intent(getActivity(), BookshelfFragment.class);
                intent.putExtra("uid", person.getUid());
                intent.putExtra("name", person.getName());
                startPage(intent);
            } else {
                ToastUtils.showText(getActivity(), "该好友订阅不公开哦，请查看其他好友的订阅吧");
            }
        } else if (listType == ExtraKeys.SOURCE_TYPE_1) {
            Intent intent = new Intent(getActivity(), ShareNoteListActivity.class);
            intent.putExtra("title", person.getShowName() + "的笔记");
            intent.putExtra("fuid", person.getUid());
            startActivity(intent);
        } else if (listType == ExtraKeys.SOURCE_TYPE_5) {
            Intent intent = new Intent(getActivity(), ChattingActivity.class);
            // Reuses the fragment's own arguments bundle, adds "personInfo" to it, opens the chat,
            // then finishes the host with RESULT_OK.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putParcelable("personInfo", person);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        } else if (listType == ExtraKeys.SOURCE_TYPE_6) {
            showShareDialog(person);
        } else {
            // Every listType not handled above opens the person's login info screen for a result.
            openLoginInfo(person);
        }
    }

    @Override
    public void onDeptSelected(ContactsDepartmentInfo department) {
        openBuildGroup(department);
    }

    /**
     * Copies the department into a FriendGroup; the creator id becomes the group's uid as a
     * string.
     */
    private void openBuildGroup(ContactsDepartmentInfo department) {
        personList.closeOpenedItems();
        Intent intent = new Intent(activity, BuildFriendsGroupActivity.class);
        FriendGroup friendGroup = new FriendGroup();
        friendGroup.setUid("" + department.getCreatorid());
        friendGroup.setId(department.getId());
        friendGroup.setName(department.getName());
        friendGroup.setCnt(department.getUsercount());
        intent.putExtra("friendGroup", friendGroup);
        activity.startActivityForResult(intent, REQUEST_BUILD_GROUP);
    }

    @Override
    public void onDeptEdit(ContactsDepartmentInfo dept) {
    }

    @Override
    public void onPersonSelected(ContactPersonInfo person) {
    }

    /**
     * Only listTypes 3 and 1 react, by opening the login info screen.
     */
    @Override
    public void onPersonChecked(ContactPersonInfo person) {
        if (listType == ExtraKeys.SOURCE_TYPE_3 || listType == ExtraKeys.SOURCE_TYPE_1) {
            openLoginInfo(person);
        }
    }

    private void openLoginInfo(ContactPersonInfo person) {
        Intent intent = new Intent(getActivity(), LoginInfoActivity.class);
        intent.putExtra("uid", person.getUid());
        getActivity().startActivityForResult(intent, REQUEST_LOGIN_INFO);
    }

    /**
     * isFocused is not read: the person is wrapped in a one-element list and removed from
     * personGroup.
     */
    @Override
    public void onAttentionChanged(ContactPersonInfo person,
                                   boolean isFocused) {
        List<ContactPersonInfo> persons = new ArrayList<ContactPersonInfo>();
        persons.add(person);
        deleteMembers(persons);
    }

    /**
     * personGroup must be non-null here, since its id is read. An empty list only closes
     * swiped-open rows; DeleteMemberCallback receives the removal result.
     */
    private void deleteMembers(List<ContactPersonInfo> persons) {
        personList.closeOpenedItems();
        if (!persons.isEmpty()) {
            contactsRepository.removeGroupMembers("" + personGroup.getId(), persons,
                    new DeleteMemberCallback(this));
        }
    }

    @Override
    public void onDeptItemClicked(DeptItemView view) {
    }

    @Override
    public void onDeptChecked(ContactsDepartmentInfo department) {
    }

    @Override
    public void onDeptDelete(ContactsDepartmentInfo dept) {
    }

    /**
     * A true isFocus gives removeFriend false in the validation screen.
     */
    @Override
    public void onFocusChanged(ContactPersonInfo person, boolean isFocus) {
        startValidateFriendOf(person, isFocus);
    }

    @Override
    public void onPersonDelete(ContactPersonInfo person) {
        personList.closeOpenedItems();
        Intent intent = new Intent(getActivity(),
                MovePersonToPersonGroupActivity.class);
        intent.putExtra("ContactPersonInfo", person);
        intent.putExtra("personGroup", personGroup);
        getActivity().startActivityForResult(intent, REQUEST_MOVE_PERSON);
    }

    /**
     * Without arguments nothing is shown. The condition below holds only for exactly one
     * attachment, which gets an AttachmentDialog preview. No list, an empty one, or more than one
     * attachment (for example three) gets a plain ConfirmDialog naming the person.
     */
    private void showShareDialog(ContactPersonInfo person) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<Attachment> attachments = bundle
                    .getParcelableArrayList("attachmentList");
            String name = person.getName();
            if (attachments != null && !attachments.isEmpty()
                    && attachments.size() <= 1) {
                attachmentDialog = new AttachmentDialog(activity);
                attachmentDialog.setHeader("发送给 " + name);
                Attachment attachment = attachments.get(0);
                attachmentDialog.setAttachment(attachment, false);
                attachmentDialog.setNegativeButton("取消", new DismissWindowListener(this));
                attachmentDialog.setPositiveButton("确定", new ConfirmPersonDialogListener(this, person));

                attachmentDialog.show();
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setContentText("确定转发给：\n\n" + name);
                confirmDialog.setNegativeButton("取消", new DismissDialogListener2(this, confirmDialog));
                confirmDialog.setPositiveButton("确定", new SelectPersonDialogListener(this, confirmDialog, person));
                confirmDialog.show();
            }
        }
    }

    /**
     * An empty message and null images mean no message bodies are attached in startCreateChat.
     */
    final void confirmWithoutMessage() {
        startCreateChat("", null);
    }

    /**
     * The fragment's own arguments are reused, with "selectedItems" removed and the selection
     * packed into a SelPersonInfo. Only SOURCE_TYPE_6 adds message bodies: text first, then images
     * in order, with the list left out when empty. The REQUEST_CHAT result later finishes the
     * host.
     */
    void startCreateChat(String message, List<ImageItem> images) {
        if (selectedPersons.isEmpty()) {
            ToastUtils.showText(getActivity(), "请选择联系人");
        } else {
            Intent intent = new Intent(activity, CreateChatOrAddMemberActivity.class);
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.remove("selectedItems");
            SelPersonInfo selPersonInfo = new SelPersonInfo();
            selPersonInfo.setStaticPersonData(selectedPersons);
            bundle.putParcelable("selPersonInfo", selPersonInfo);
            if (listType == ExtraKeys.SOURCE_TYPE_6) {
                ArrayList<ChatMessageBody> chatMessageBodyList = new ArrayList<ChatMessageBody>();
                if (!TextUtils.isEmpty(message)) {
                    ChatMessageBody messageBody = buildTextBody(message);
                    chatMessageBodyList.add(messageBody);
                }
                if (images != null && !images.isEmpty()) {
                    for (ImageItem imageItem : images) {
                        ChatMessageBody messageBody = buildImageBody(imageItem.getImagePath());
                        if (messageBody != null) {
                            chatMessageBodyList.add(messageBody);
                        }
                    }
                }
                if (!chatMessageBodyList.isEmpty()) {
                    bundle.putParcelableArrayList("chatMessageBodyList", chatMessageBodyList);
                }
            }
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, REQUEST_CHAT);
        }
    }

    /**
     * Wraps the text in an Easemob TextMessageBody tagged as a TXT message.
     */
    private ChatMessageBody buildTextBody(String message) {
        ChatMessageBody messageBody = new ChatMessageBody();
        messageBody.setType(EMMessage.Type.TXT);
        TextMessageBody messsageBody = new TextMessageBody(message);
        messageBody.setMessageBody(messsageBody);
        return messageBody;
    }

    /**
     * Returns null for an empty path, or for a path that is not an existing regular file;
     * startCreateChat skips those nulls.
     */
    private ChatMessageBody buildImageBody(String imagePath) {
        ChatMessageBody messageBody = null;
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.isFile()) {
                messageBody = new ChatMessageBody();
                messageBody.setType(EMMessage.Type.IMAGE);
                ImageMessageBody imageBody = new ImageMessageBody(file);
                messageBody.setMessageBody(imageBody);
            }
        }
        return messageBody;
    }

    /**
     * The task gets a snapshot copy, so later clears and refills of displayedPersons do not change
     * the list it reads.
     */
    final void reloadFlowerData() {
        if (displayedPersons != null) {
            List<ContactPersonInfo> personInfos = new ArrayList<ContactPersonInfo>(displayedPersons);
            new LoadFlowerDataTask2(this, personInfos).execute();
        }
    }

    /**
     * Iterates a copy of flowerDataList and takes the first entry whose uid matches; without a
     * match the person keeps the flower data it had.
     */
    final void attachFlowerData(ContactPersonInfo personInfo) {
        List<FriendFlowerData> flowerDatas = new ArrayList<FriendFlowerData>(flowerDataList);
        for (FriendFlowerData data : flowerDatas) {
            if (data.getUid().equals(personInfo.getUid())) {
                UserFlowerData userFlowerdata = data.getCount();
                personInfo.setUserFlowerData(userFlowerdata);
                break;
            }
        }
    }

    /**
     * Same screen and extras as startValidateFriend, but any swiped-open row is closed first.
     */
    protected void startValidateFriendOf(ContactPersonInfo person, boolean isFocus) {
        personList.closeOpenedItems();
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", person.getUid());
        intent.putExtra("removeFriend", !isFocus);
        activity.startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    /**
     * Only redraws the list; nothing is taken out of displayedPersons or selectedPersons here.
     */
    protected void onPersonRemoved(ContactPersonInfo person) {
        personList.refreshList();
    }

    /**
     * true checks the box and shows the select-all label; false unchecks it and shows the
     * cancel-all label. See toggleSelectAll for why checked means "offer select all".
     */
    private void setSelectAllState(boolean isSelect) {
        if (isSelect) {
            selectAllBox.setChecked(true);
            selectAllBox.setText(getString(R.string.grouplist_SelectAll));
        } else {
            selectAllBox.setChecked(false);
            selectAllBox.setText(getString(R.string.grouplist_CancelAll));
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each copy carries only uid, puid, name and picture; every other field keeps its default.
     */
    private ArrayList<ContactPersonInfo> copySelectedPersons() {
        ArrayList<ContactPersonInfo> newPersonList = new ArrayList<ContactPersonInfo>();
        for (ContactPersonInfo person : selectedPersons) {
            ContactPersonInfo cp = new ContactPersonInfo();
            cp.setUid(person.getUid());
            cp.setPuid(person.getPuid());
            cp.setName(person.getName());
            cp.setPic(person.getPic());
            newPersonList.add(cp);
        }
        return newPersonList;
    }

    /**
     * Mode 1 switches on letter grouping and keeps the list order. Every other mode sorts a
     * non-empty list with PersonSortComparator; a null or empty list is left as it is and letter
     * grouping stays as it was.
     */
    protected void sortPersons(List<ContactPersonInfo> list) {

        if (displayMode == 1) {
            personList.setGroupByLetter(true);
            if (list != null) {
                attachRanks(list);
                personList.setListPerson(list);
            }
            return;
        }

        if (list != null && !list.isEmpty()) {
            personList.setGroupByLetter(false);
            PersonSortComparator comparator = new PersonSortComparator(this);
            // 使用旧版归并排序
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(list, comparator);
            // Ranks are attached after sorting, so each person's rank is their 1-based position in
            // the sorted list.
            attachRanks(list);
            personList.setListPerson(list);
        }
    }

    /**
     * Passes 1-based positions: the first person is rank 1.
     */
    private void attachRanks(List<ContactPersonInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            ContactPersonInfo personInfo = list.get(i);
            setShowDescription(i + 1, personInfo);
        }
    }

    /**
     * Modes 0 and 1 clear the description. Other modes start with the rank, so position 3 in mode
     * 2 with pv 120 gives "第3名，使用量：120". Missing flower data shows 0, and modes above 3 get only
     * the rank prefix.
     */
    private void setShowDescription(int position, ContactPersonInfo personInfo) {
        if (displayMode == 0 || displayMode == 1) {
            personInfo.setShowDesc(null);
        } else {
            String desc = String.format("第%d名，", position);
            UserFlowerData curr = personInfo.getUserFlowerData();
            if (displayMode == 2) {
                desc += "使用量：";
                desc += curr != null ? curr.getPv() : 0;
            } else if (displayMode == 3) {
                desc += "阅读时长：";
                // Reading time goes through formatDuration; without flower data the value shown is
                // 0.
                desc += curr != null ? formatDuration(curr.getReadDuration()) : 0;
            }
            personInfo.setShowDesc(desc);
        }
    }

    /**
     * Splits minutes into whole hours and the remainder. Examples: 135 gives hours 2 and remainder
     * 15, so "2小时15分钟"; 120 gives "2小时"; 45 gives "45分钟"; 0 gives "0分钟".
     */
    private String formatDuration(int minutes) {
        int hours = minutes / 60;
        int days = minutes % 60;
        String durationStr;
        if (hours > 0) {
            durationStr = hours + "小时";
            if (days > 0) {
                durationStr += (days + "分钟");
            }
        } else {
            durationStr = days + "分钟";
        }
        return durationStr;
    }

}

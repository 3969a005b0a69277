/*
 * Shows the user's personal contact groups in one of three modes set by fragment arguments. In
 * plain browsing, a tapped group opens its member list and the right button opens an action menu.
 * In choice mode, taps toggle groups in selectedGroups and the right button returns them. In
 * add-member mode, selectedItems is returned. personGroups is shared by reference with
 * GroupListAdapter; onResume refills it from ContactManager2's cache and GroupLoadCallback refills
 * it after a network load, each followed by notifyDataSetChanged. Child screens started for a
 * result finish the host activity on success, passing their result on.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactMenuPopup;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.PersonGroupItemView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.elnoren.mobile.shuxiangjinghu.widget.AttachmentDialog;
import com.fanzhou.util.NetUtil;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.widget.SwipeListView;
import com.fanzhou.widget.SwipeMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 个人分组列表
 */
public class PersonGroupFragment extends BaseFragment implements View.OnClickListener, GroupListAdapter.OnGroupActionListener {
    /**
     * Request codes for started screens; onActivityResult acts on REQUEST_CONTACT_SELECT,
     * REQUEST_GROUP_SELECT and REQUEST_SEARCH.
     */
    public final static int REQUEST_SEARCH = 1;
    public final static int REQUEST_MODIFY = 2;
    public final static int REQUEST_CREATE = 3;
    public final static int REQUEST_CONTACT_SELECT = 5;
    public final static int REQUEST_GROUP_SELECT = 6;
    public final static int REQUEST_ADD_MEMBER = 11;
    public static int maxSelectCount = 2046;
    private static Executor executor = Executors.newSingleThreadExecutor();

    //results
    protected int sourceType;
    /**
     * Set in onAttach. It is used for toasts, intents and setResult/finish, including by
     * GroupLoadCallback.
     */
    Activity activity;
    /**
     * Created in onActivityCreated and handed to GroupListAdapter as its backing list. It must be
     * changed in place with clear/addAll, not reassigned, for the adapter to see the changes.
     */
    List<PersonGroup> personGroups;
    GroupListAdapter groupAdapter;
    protected SwipeListView listView;
    protected ViewGroup noDataContainer;
    protected TextView noDataTipView;
    protected TextView titleView;
    private Button leftButton;
    protected Button rightButton;
    protected View searchHeader;
    AttachmentDialog loadingIndicator;
    View progressView;
    TextView loadingText;
    private View rootView;
    private View topBar;
    private Button actionButton;
    private ImageView loadImage;
    private View arrowView;
    private CheckBox selectAllBox;

    //data
    private ContactManager2 groupManager;
    private List<ContactsDepartmentInfo> departments;
    private ContactsDepartmentInfo department;
    private String keyword;
    /**
     * Read from the "choiceModel" argument; when true, tapping a row toggles its selection instead
     * of opening the group.
     */
    boolean choiceMode;  //单选多选
    boolean showSearchHeader = false;
    private boolean loaded = false;
    private int pageIndex;
    private int pageNo = 1;
    private boolean loading = false;
    private boolean refreshing = false;
    private List<FriendFlowerData> flowerData = new ArrayList<>();
    protected int scrollPosition = 0;
    private int pendingRequest;
    private Handler handler = new Handler();
    /**
     * Passed unchanged from the "selectedItems" argument to the search screen, and back to the
     * caller in add-member mode. It becomes null when that argument is missing from a non-null
     * Bundle.
     */
    private ArrayList<PersonGroup> selectedItems = new ArrayList<>();
    /**
     * Shared by reference with the adapter through setSelectedGroups, so toggles made in
     * onGroupItemClick show in the checkboxes on the next rebind.
     */
    private ArrayList<PersonGroup> selectedGroups = new ArrayList<>();//已选择的小组
    /**
     * From "isAddMember". It hides the right button and makes finishWithSelection return
     * selectedItems instead of selectedGroups.
     */
    boolean addMemberMode = false;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflated here; onResume attaches it to the list when there are groups.
        searchHeader = inflater.inflate(R.layout.search_bar_normal, null);
        rootView = inflater.inflate(R.layout.fragment_person_group, null);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first because setupRefresh, setupViews and the adapter setup below
        // depend on keyword, choiceMode, addMemberMode and selectedGroups.
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("kw");
            showSearchHeader = bundle.getBoolean("showSearchHeader", false);
            sourceType = bundle.getInt(ExtraKeys.EXTRA_FROM, 0);
            choiceMode = bundle.getBoolean("choiceModel", false);
            // An absent selectedItems key yields null here, replacing the empty default list; an
            // absent group list falls back to an empty one. updateConfirmButton and
            // isGroupSelected accept null.
            selectedGroups = bundle.getParcelableArrayList("selectPersonGroups");
            if (selectedGroups == null) {
                selectedGroups = new ArrayList<>();
            }
            selectedItems = bundle.getParcelableArrayList("selectedItems");
            addMemberMode = bundle.getBoolean("isAddMember", false);
        }

        // Swipe actions are turned on unless both choice mode and add-member mode are set. For
        // example, choice mode alone still allows swiping.
        if (!choiceMode || !addMemberMode) {
            listView.setSwipeMode(SwipeMode.SWIPE);
        }

        setupRefresh();
        setupViews();

        if (choiceMode) {
            // Shows how many preselected groups came in, e.g. two groups passed in give 确定(2) on
            // the right button.
            updateConfirmButton();
        }
        listView.prepareForRefresh();

        // The adapter must exist before loadGroups, because GroupLoadCallback writes into
        // personGroups and groupAdapter when the load finishes.
        groupManager = new ContactManager2(activity);
        personGroups = new ArrayList<>();
        groupAdapter = new GroupListAdapter(personGroups, activity);
        groupAdapter.setListener(this);
        groupAdapter.setChoiceMode(choiceMode);
        groupAdapter.setSelectedGroups(selectedGroups);
        listView.setAdapter(groupAdapter);
        loadGroups();
    }


    final void loadGroups() {

        // Without a network the pull-refresh spinner is stopped here, because no GroupLoadCallback
        // will run to stop it.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            listView.onRefreshComplete();
            ToastUtil.showToast(activity, "亲，请检查你的网络连接…");
        } else {
            // Runs asynchronously. This method is called on first creation and on every
            // pull-to-refresh through PullRefreshListener.
            groupManager.loadPersonGroups(new GroupLoadCallback(this));
        }
    }

    protected void setupRefresh() {
        listView.enablePullRefresh();
        // Pull refresh is always enabled, but only a fragment opened without a keyword reloads on
        // pull.
        if (TextUtils.isEmpty(keyword)) {
            listView.setOnRefreshListener(new PullRefreshListener(this));
        }
    }

    public void refreshView() {
        // Guards calls made before onActivityCreated has built the list and adapter.
        if (listView != null && groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }


    protected void setupViews() {
        titleView.setText(activity.getString(R.string.pcenter_message_SendWeChat_Persongroup));

        leftButton.setVisibility(View.VISIBLE);
        // Outside choice mode the right button shows a menu icon; in choice mode
        // updateConfirmButton gives it text instead.
        if (!choiceMode) {
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
        }

        if (addMemberMode) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        listView.setOnItemClickListener(new GroupItemClickListener(this));
        listView.setOnItemLongClickListener(new MemberLongClickListener(this));
    }

    void onGroupItemClick(PersonGroup group, PersonGroupItemView itemView) {
        if (choiceMode && !addMemberMode) {//选择模式下，点击切换选中状态
            if (itemView.checkBox.isChecked()) {
                // previous selected, now unselect
                itemView.checkBox.setChecked(false);

                // Removal matches by id, so a preselected group passed in through arguments is
                // removed even though it is a different object from the row's group. Only the
                // first match is removed.
                for (int i = 0; i < selectedGroups.size(); i++) {
                    PersonGroup personGroup = selectedGroups.get(i);
                    if (group.getId() == personGroup.getId()) {
                        selectedGroups.remove(i);
                        break;
                    }
                }
            } else {
                // previous unselect, now select
                itemView.checkBox.setChecked(true);

                // This same instance is later returned to the caller under "selectPersonGroups".
                selectedGroups.add(group);

            }
            updateConfirmButton();
        } else if (group != null) {//无多选的情况，直接进入联系人列表
            // When arguments exist, this is the fragment's own Bundle, so "personGroup" and
            // "isShowAll" are written into it and stay there. onClick's search branch removes
            // "personGroup" before reusing the Bundle.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putParcelable("personGroup", group);
            bundle.putBoolean("isShowAll", false);
            Intent intent = new Intent(activity, FriendsListFragment.class);
            intent.putExtras(bundle);
            // SOURCE_TYPE_6 and SOURCE_TYPE_4 wait for a contact-selection result, and
            // SOURCE_TYPE_28, _2 and _12 wait for a group-selection result. Any other source opens
            // the list without waiting for a result.
            if (sourceType == ExtraKeys.SOURCE_TYPE_6 || sourceType == ExtraKeys.SOURCE_TYPE_4) {
                startFragmentForResult(intent, REQUEST_CONTACT_SELECT);
            } else if (sourceType == ExtraKeys.SOURCE_TYPE_28 || sourceType == ExtraKeys.SOURCE_TYPE_2 || sourceType == ExtraKeys.SOURCE_TYPE_12) {
                startFragmentForResult(intent, REQUEST_GROUP_SELECT);
            } else {
                startFragment(intent);
            }
        }
    }

    /**
     * Opens GroupSortFragment with an empty Bundle as extras.
     */
    final void openGroupPage() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, GroupSortFragment.class);
        intent.putExtras(bundle);
        startFragment(intent);
    }


    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onActivityCreated. The rows are
        // replaced with ContactManager2's cached groups, and the network load started in
        // onActivityCreated may replace them again when it finishes.
        personGroups.clear();//更新小组信息
        personGroups.addAll(ContactManager2.getCachedGroups());
        groupAdapter.notifyDataSetChanged();

        // An empty cache shows the no-data view and detaches the search header. A later
        // GroupLoadCallback with data hides the view but does not add the header back.
        if (personGroups.isEmpty()) {
            setNoDataVisible(true);
            if (showSearchHeader) {
                listView.removeHeaderView(searchHeader);
            }
        } else {
            setNoDataVisible(false);
            if (showSearchHeader) {
                addSearchHeader();
            }
        }
    }


    private void addSearchHeader() {
        if (showSearchHeader) {
            // Removed first (when it is among the headers) so it is never added twice.
            listView.removeHeaderView(searchHeader);
            listView.addHeaderView(searchHeader);
            searchHeader.setOnClickListener(this);
        }
    }

    private void updateSelectAllState(final boolean selAll) {
        if (selAll) {
            selectAllBox.setChecked(true);
            selectAllBox.setText("全选");
        } else {
            selectAllBox.setChecked(false);
            selectAllBox.setText("取消全选");
        }

    }

    /**
     * Called from onCreateView, before any other setup; later methods use these view fields
     * without null checks.
     */
    private void bindViews(View rootView) {
        noDataContainer = (ViewGroup) findView(rootView, R.id.vg_no_list_tip);
        arrowView = findView(rootView, R.id.view_arrow);
        noDataTipView = (TextView) findView(rootView, R.id.tv_no_data_tip);
        selectAllBox = (CheckBox) findView(rootView, R.id.btnAllSel);
        listView = (SwipeListView) findView(rootView, R.id.listView);
        progressView = findView(rootView, R.id.pbWait);
        loadingText = (TextView) findView(rootView, R.id.tvLoading);
        loadImage = (ImageView) findView(rootView, R.id.ivLoad);
        loadImage.setOnClickListener(this);
        // The progress view and reload image start hidden; GroupLoadCallback shows the progress
        // view while a load runs.
        progressView.setVisibility(View.GONE);
        loadImage.setVisibility(View.GONE);

        leftButton = (Button) findView(rootView, R.id.btnLeft);
        rightButton = (Button) findView(rootView, R.id.btnRight);
        titleView = (TextView) findView(rootView, R.id.tvTitle);
        topBar = findView(rootView, R.id.top);
        titleView.setVisibility(View.VISIBLE);
    }


    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            activity.onBackPressed();
        } else if (v.getId() == R.id.btnRight) {
            // In either selection mode, confirming ends the host activity with the result;
            // otherwise the same button opens the action menu.
            if (choiceMode || addMemberMode) {//多选或单选，点击确定，返回结果
                finishWithSelection();
            } else {//弹出操作菜单
                onRightButtonClick(v);
            }
        } else if (v.getId() != R.id.ivLoad && v == searchHeader) {
            // open search page
            Intent intent = new Intent(activity, SearchPersonGroupMemberActivity.class);
            // The fragment's own arguments are reused and edited in place. Any "personGroup" left
            // there by onGroupItemClick is removed and "isShowAll" is set to true.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }

            if (bundle.containsKey("personGroup")) {
                bundle.remove("personGroup");
            }
            bundle.putBoolean("isShowAll", true);
            if (addMemberMode) {
                bundle.putParcelableArrayList("selectedItems", selectedItems);
                intent.putExtras(bundle);
                // Started through the host activity, so the result arrives at the activity's
                // onActivityResult, not directly at this fragment.
                getActivity().startActivityForResult(intent, REQUEST_SEARCH);
            } else {
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, REQUEST_SEARCH);
            }

        }
    }

    /**
     * Add-member mode takes precedence when both flags are set.
     */
    private void finishWithSelection() {
        if (addMemberMode) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectedItems", selectedItems);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (choiceMode) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectPersonGroups", selectedGroups);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

        }
    }


    protected void setNoDataVisible(boolean visible) {
        noDataContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * A successful REQUEST_CONTACT_SELECT ends the host with an empty Intent, dropping any
     * returned data. Successful group-select and search results pass their data Intent on. A
     * cancelled result or null data leaves the screen open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CONTACT_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }

        } else if (requestCode == REQUEST_GROUP_SELECT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        } else if (requestCode == REQUEST_SEARCH) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
        // Always called, so the base fragment also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onRightButtonClick(View view) {
        showPopupMenu(view);
    }

    //在按钮下方弹出操作菜单
    private void showPopupMenu(View view) {
        ContactMenuPopup popup = new ContactMenuPopup();
        PopupWindow window = popup.createPopup(activity);
        popup.setListener(new GroupMenuItemListener(this, window));
        window.showAsDropDown(view);
        // Registered with the shared PopupManager instance after being shown.
        PopupManager.getInstance().addPopup(window);
    }

    final void openCreateGroup() {
        Intent intent = new Intent(activity, ModifyPersonGroupActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDeleteGroup(PersonGroup group) {
        // Rows that were swiped open are closed first. The deletion finishes in
        // DeleteGroupCallback, which receives this group; the id is sent as a string.
        listView.closeOpenedItems();
        groupManager.deleteGroup("" + group.getId(), null, new DeleteGroupCallback(this, group));
    }

    @Override
    public void onEditGroup(PersonGroup group) {
        listView.closeOpenedItems();
        Intent intent = new Intent(activity, ModifyPersonGroupActivity.class);
        // The group goes in as the "personGroup" extra; openCreateGroup starts the same activity
        // without it.
        intent.putExtra("personGroup", group);
        startActivity(intent);
    }

    /**
     * Does nothing when selectedGroups is null. In choice mode the button stays clickable even at
     * zero, so an empty selection can be confirmed. For example, three groups show 确定(3) and none
     * shows 确定.
     */
    private void updateConfirmButton() {
        if (selectedGroups != null) {
            int count = selectedGroups.size();
            if (choiceMode) {//选择模式下显示已选数量
                String s = "确定(" + count + ")";
                if (count == 0) {
                    s = "确定";
                }
                rightButton.setText(s);
                rightButton.setClickable(true);
                rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
            } else {
                if (count == 0) {
                    rightButton.setText("确定");
                    rightButton.setClickable(false);
                    rightButton.setTextColor(getResources().getColor(R.color.normal_gray));
                } else {
                    String s = "确定(" + count + ")";
                    rightButton.setText(s);
                    rightButton.setClickable(true);
                    rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
                }
            }
        }
    }
}

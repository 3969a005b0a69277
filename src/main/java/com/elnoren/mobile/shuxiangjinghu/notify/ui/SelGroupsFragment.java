/*
 * Shows groups and group folders in a pull-to-refresh list, lets the user pick groups while
 * carrying along already-picked persons, and returns both lists to the caller. One fragment serves
 * three views: the top-level list fetched through a loader, a folder's contents passed in as
 * "groupList", and a keyword search that filters a passed-in list. Selections travel to child
 * screens in the arguments bundle and come back through onActivityResult. The confirm button
 * either returns the selection or, for one source type, starts chat creation. A child finishing
 * with RESULT_OK closes this screen as well.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.NoDataTipView;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.GroupChangeListener;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.bean.GroupListBean;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.GroupMemberListFragment;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.PullToRefreshAndLoadListView;
import com.fanzhou.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SelGroupsFragment extends BaseFragment2 implements View.OnClickListener,
        GroupSelectorAdapter.OnGroupSelectedListener {
    /**
     * Result code for a child screen that hands back updated selections without ending the flow;
     * onActivityResult copies them in, while RESULT_OK closes this screen too.
     */
    public static final int RESULT_SELECTED = 11;
    /**
     * Folders and member lists both use REQUEST_SELECT_CONTACTS, so their results are handled
     * exactly like search results.
     */
    public static final int REQUEST_SELECT_CONTACTS = 5;
    public static final int REQUEST_SEARCH = 6;
    public static final int REQUEST_CREATE_CHAT = 15;

    private static final int PAIR_VALUE = 2;
    private static final int SINGLE_VALUE = 1;
    /**
     * Handled only in onActivityResult, where the returned "args" bundle carries the updated
     * group.
     */
    private static final int REQUEST_GROUP_DETAIL = 65281;
    /**
     * The loader under this id is destroyed after every result, so the next initLoader starts a
     * fresh fetch instead of redelivering the old data.
     */
    private static final int LOADER_GROUPS = 17;

    private Activity activity;

    private View reloadView;

    private PullToRefreshAndLoadListView listView;
    private View waitView;
    private TextView loadingText;
    private View footerView;

    private GroupSelectorAdapter adapter;

    /**
     * Set from the arguments in onViewCreated, so it is null when the caller passed none;
     * filterGroups and showFolderContents both check for that.
     */
    private ArrayList<Parcelable> groupList = new ArrayList<Parcelable>();
    /**
     * The adapter is built on this exact list object, and every load path clears and refills it in
     * place before notifyDataSetChanged; assigning a new list would detach it from the adapter.
     */
    private ArrayList<Parcelable> displayList = new ArrayList<Parcelable>();

    /**
     * Non-null only when this instance was opened for a folder; it makes loadGroups show groupList
     * instead of fetching.
     */
    private GroupFolder currentFolder;

    private View selectedMemberLayout;
    private TextView addMemberText;
    private InputMethodManager inputMethodManager;
    protected Button leftButton;
    protected Button rightButton;
    private ImageView reloadIcon; // 重新加载图标

    // 过滤条件
    private String keyword = "";
    private boolean footerEnabled = true;
    // 是否选择模式
    boolean choiceMode = true;
    // 只针对选择模式
    boolean onlyPersonMode = false;
    /**
     * Read by GroupItemClickListener: when set in choice mode, tapping any group toggles it
     * instead of opening its members.
     */
    boolean onlyGroupMode = false;
    private View searchBarView;
    private LoaderManager loaderManager;
    private NoDataTipView noDataTip;
    /**
     * Taken from ExtraKeys.EXTRA_FROM; one value turns choice mode off, another routes the confirm
     * button to chat creation, and the adapter also receives it.
     */
    private int selectMode;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search bar is inflated on its own because setupAdapter adds it as a list header only
        // when there is no keyword.
        searchBarView = inflater.inflate(R.layout.search_bar_normal, null);
        return inflater.inflate(R.layout.fragment_sel_groups_receiver, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaderManager = getLoaderManager();
        // The arguments must be present, as they are read with no null check; the same bundle is
        // later written to before being forwarded.
        Bundle arguments = getArguments();
        // These keys are shared with child screens, which get these arguments with updated values.
        choiceMode = arguments.getBoolean("choiceModel", true);
        onlyPersonMode = arguments.getBoolean("onlyChoicePerson", false);
        onlyGroupMode = arguments.getBoolean("onlyChoiceGroup", false);
        // A non-empty keyword makes this a search screen: no search header is added, and
        // loadGroups filters groupList instead of fetching.
        keyword = arguments.getString("kw");
        selectMode = arguments.getInt(ExtraKeys.EXTRA_FROM);
        // This source type forces browse mode whatever the argument said, so group taps open
        // members, the adapter shows no check boxes, and the confirm button is not made visible.
        if (selectMode == ExtraKeys.SOURCE_TYPE_8) {
            choiceMode = false;
        }
        ArrayList<ContactPersonInfo> selectedParcels = arguments.getParcelableArrayList("selectedItems");
        ArrayList<Group> groupParcels = arguments.getParcelableArrayList("selectedGroupItems");
        currentFolder = arguments.getParcelable("groupFolder");
        groupList = arguments.getParcelableArrayList("groupList");

        // Lists from the bundle replace the empty defaults; missing keys leave the defaults, so
        // both selection lists are never null.
        if ((selectedParcels != null)) {
            selectedPersons = selectedParcels;
        }
        if ((groupParcels != null)) {
            selectedGroups = groupParcels;
        }
        String title = arguments.getString("title");
        // Views must exist before the title is set and before setupAdapter, which uses listView
        // and searchBarView.
        initViews(view);

        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        } else if (choiceMode) {
            titleView.setText(getString(R.string.pcenter_message_SelectGroup));
        } else {
            titleView.setText("小组");
        }
        setupAdapter();
    }

    private void initViews(View view) {
        // titlebar
        titleView = (TextView) view.findViewById(R.id.tvTitle);

        listView = (PullToRefreshAndLoadListView) view.findViewById(R.id.listView);
        noDataTip = (NoDataTipView) CoreViewUtils.findView(view, R.id.vg_no_list_tip);
        noDataTip.setTipText("没有数据");
        noDataTip.hideArrow();
        // Load-more is off, so the only way to load is a refresh, which runs loadGroups through
        // RefreshListener.
        listView.setPullLoadEnabled(false);
        listView.hideLoadingFooter();
        listView.setOnRefreshListener(new RefreshListener());
        listView.setOnItemClickListener(new GroupItemClickListener(this));

        // 底部
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer_more, listView, false);
        if (footerEnabled) {
            listView.addFooterView(footerView);
            listView.setFooterDividersEnabled(false);
        } else {
            listView.setFooterDividersEnabled(true);
        }
        footerView.setVisibility(View.GONE);
        waitView = view.findViewById(R.id.pbWait);
        waitView.setVisibility(View.GONE);
        loadingText = (TextView) waitView.findViewById(R.id.tvLoading);

        // After a failed load this icon reruns the list refresh, as handled in onClick.
        reloadIcon = (ImageView) view.findViewById(R.id.ivLoad);
        reloadIcon.setOnClickListener(this);

        // 搜索框
        searchBarView.setOnClickListener(this);

        // 已选部分
        selectedMemberLayout = view.findViewById(R.id.rl_selected_member);
        selectedMemberLayout.setVisibility(View.GONE);

        addMemberText = (TextView) view.findViewById(R.id.tv_add_member);
        addMemberText.setOnClickListener(this);

        rightButton = (Button) view.findViewById(R.id.btnRight);
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE); // 显示返回按钮
        reloadView = view.findViewById(R.id.viewReload);

        // 搜索
        if (getActivity() instanceof SelGroupSearchActivity) {
            // Inside the search activity, the confirm button comes from that activity instead of
            // this layout, and the top area is hidden.
            rightButton = ((SelGroupSearchActivity) getActivity()).getConfirmButton();
            //隐藏搜索区域
            view.findViewById(R.id.top).setVisibility(View.GONE);
        }
        if (choiceMode) {
            rightButton.setVisibility(View.VISIBLE); // 显示右侧按钮
        }
        // Listeners are attached after the possible swap, so onClick, which compares by identity,
        // sees whichever button is current.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    // 添加或移除
    private void toggleGroup(Group group) {
        // Matching by id lets groups that arrived through parcels, which are separate objects,
        // still match. The method returns right after the removal, so the for-each loop never
        // steps again after the list changes. Example: with [A, B] selected, toggling B leaves
        // [A], and toggling C then gives [A, C].
        for (Group selectedGroup : selectedGroups) {
            if (selectedGroup.getId().equals(group.getId())) {
                selectedGroups.remove(selectedGroup);
                return;
            }
        }
        selectedGroups.add(group);
    }

    /**
     * Uses the same id comparison as toggleGroup, so a group counts as selected even when it is a
     * different object.
     */
    boolean isGroupSelected(Group group) {
        for (Group selectedGroup : selectedGroups) {
            if (selectedGroup.getId().equals(group.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        inputMethodManager = (InputMethodManager) this.activity.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so cache updates reach updateJoinedGroup
        // for the rest of the fragment's life.
        GroupCache.getInstance().registerObserver(groupObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows and the selected count each time the screen comes back to the front; the
        // adapter check covers a resume before setupAdapter has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateConfirmButton();
    }

    /**
     * Scans only top-level Group rows, so groups inside folders are not updated. The first row
     * with the same bbsid and a different join status takes the new status and member count, and
     * the scan stops there; if the status is equal, the member count is left alone too.
     */
    void updateJoinedGroup(Group group) {
        for (Object object : displayList) {
            if (!(object instanceof Group)) {
                continue;
            }
            Group g = (Group) object;
            if (g.getBbsid().equals(group.getBbsid())) {
                if (g.getStatus_join() != group.getStatus_join()) {
                    g.setStatus_join(group.getStatus_join());
                    g.setMem_count(group.getMem_count());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUP_DETAIL) {
            // data is null when the detail screen closes without setting a result intent.
            Bundle args = data == null ? null : data.getBundleExtra("args");
            if (args != null) {
                Group group = args.getParcelable("groupInfo");
                // Only a join status of 1 is pushed to the list, while the name is refreshed
                // whenever the returned group has a bbsid.
                if (group.getStatus_join() == 1) {
                    updateJoinedGroup(group);
                }
                if (!StringUtils.isEmpty(group.getBbsid())) {
                    // 更新名称
                    updateGroupName(group);
                }
            }
        } else if (requestCode == REQUEST_SELECT_CONTACTS
                || requestCode == REQUEST_SEARCH) {
            // The incoming selections are copied into the existing lists rather than assigned to
            // the fields, so the list object handed to the adapter in setupAdapter is the one that
            // changes.
            if (resultCode == RESULT_SELECTED && data != null) {
                ArrayList<ContactPersonInfo> selectPersons = data
                        .getParcelableArrayListExtra("selectedItems");
                ArrayList<Group> selectGroups = data
                        .getParcelableArrayListExtra("selectedGroupItems");
                if (selectPersons != null) {
                    selectedPersons.clear();
                    selectedPersons.addAll(selectPersons);
                    selectPersons.clear();
                }

                if (selectGroups != null) {
                    selectedGroups.clear();
                    selectedGroups.addAll(selectGroups);
                    selectGroups.clear();
                }
                adapter.notifyDataSetChanged();
                updateConfirmButton();
            } else if (resultCode == Activity.RESULT_OK) {
                // The child finished the whole flow, so this screen passes the same data up and
                // closes as well.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }

        } else if (requestCode == REQUEST_CREATE_CHAT) {
            // A successful chat creation closes this screen with an empty result intent.
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    // 更新名称
    private void updateGroupName(Group group) {
        // Like updateJoinedGroup, this looks at top-level Group rows only and stops at the first
        // row with the same bbsid whose name differs.
        for (Object object : displayList) {
            if (!(object instanceof Group)) {
                continue;
            }
            Group g = (Group) object;
            if (g.getBbsid().equals(group.getBbsid())) {
                if (!g.getName().equals(group.getName())) {
                    g.setName(group.getName());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void setupAdapter() {
        if (StringUtils.isEmpty(keyword)) {// 有搜索就不显示
            listView.addHeaderView(searchBarView);
        }

        // Because the adapter shares displayList, loads and filters only need to refill it and
        // call notifyDataSetChanged.
        adapter = new GroupSelectorAdapter(activity, displayList);
        adapter.setOnGroupSelectedListener(this);
        // Check boxes appear only in choice mode with groups allowed; in person-only mode a group
        // row serves as the way into its member list.
        adapter.setCheckable(choiceMode && !onlyPersonMode);
        adapter.setSelectedGroups(selectedGroups);
        adapter.setMode(selectMode);
        listView.setAdapter(adapter);
        // Loading begins through the list's refresh; loadGroups itself is called only from
        // RefreshListener.
        listView.refresh();
    }

    /**
     * Chooses the source in priority order: a keyword search over groupList, then a folder's
     * groupList, then a network fetch of the top-level list. openFolder removes the keyword, so
     * folder screens take the second path.
     */
    private void loadGroups() {
        if (!StringUtils.isEmpty(keyword)) {
            filterGroups();
        } else if (currentFolder != null) {
            showFolderContents();
        } else {
            String url = ApiUrls.getGroupListUrl(activity, 100, null, 0, 1);

            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_GROUPS, args, new GroupLoaderCallbacks());
        }
    }

    /**
     * Case-sensitive substring match on group names, covering both plain groups and groups inside
     * folders; folders themselves are never added, so results form a flat list. Example: keyword
     * "ab" over [Group "ab1", Folder{Group "xab", Group "z"}] gives ["ab1", "xab"].
     */
    private void filterGroups() {
        if (!StringUtils.isEmpty(keyword)) {
            displayList.clear();
            if (groupList != null) {
                for (Object object : groupList) {
                    if (object instanceof Group) {
                        Group group = (Group) object;
                        if (group.getName().contains(keyword)) {
                            displayList.add(group);
                        }
                    } else {
                        // Every entry that is not a Group is treated as a GroupFolder.
                        GroupFolder folder = (GroupFolder) object;
                        List<Group> folderGroups = folder.getList();
                        if (folderGroups != null) {
                            for (Group group : folderGroups) {
                                if (group.getName().contains(keyword)) {
                                    displayList.add(group);
                                }
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // Ends the spinner started by the refresh, since no loader runs on this path.
            listView.onRefreshComplete();
            if (displayList.isEmpty()) {
                noDataTip.setTipText("亲，暂无可以匹配的搜索结果");
                noDataTip.setVisibility(View.VISIBLE);
            } else {
                noDataTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows groupList exactly as given, with no filtering; openFolder built it from the folder's
     * own groups.
     */
    private void showFolderContents() {
        displayList.clear();
        if (groupList != null) {
            displayList.addAll(groupList);
        }
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        if (displayList.isEmpty()) {
            noDataTip.setTipText("亲，文件夹还没有内容哦");
            noDataTip.setVisibility(View.VISIBLE);
        } else {
            noDataTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {// 返回按钮
            getActivity().onBackPressed();
        } else if (v.equals(reloadIcon)) {// 加载失败，需重新加载
            listView.refresh();
        } else if (v.equals(searchBarView)) { // 搜索栏
            Intent intent = new Intent(getActivity(), SelGroupSearchActivity.class);
            // getArguments returns this fragment's own bundle, so the puts below also change its
            // arguments. The search screen receives the current selection and the count.
            Bundle args = getArguments();
            args.putParcelableArrayList("selectedGroupItems", selectedGroups);
            args.putParcelableArrayList("selectedItems", selectedPersons);
            args.putBoolean("choiceModel", choiceMode);
            args.putInt("selCount", selectedGroups.size() + selectedPersons.size());
            // The search runs over what is shown now: from the top level that includes groups
            // inside folders, and from a folder only that folder's groups.
            args.putParcelableArrayList("groupList", displayList);
            // Removing groupFolder keeps the search instance from seeing itself as a folder view.
            args.remove("groupFolder");
            intent.putExtras(args);
            getActivity().startActivityForResult(intent, REQUEST_SEARCH);
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);

        } else if (v == rightButton) {
            if (selectMode == ExtraKeys.SOURCE_TYPE_7) {//发讨论组消息
                startCreateChat();
            } else {
                Intent intent = new Intent();
                // Before returning, each selected group takes the name of a displayed group with
                // the same id, whether at the top level or inside a folder. Selected groups that
                // are not shown here keep the name they were stored with.
                if (selectedGroups != null && displayList != null) {
                    for (Group selGroup : selectedGroups) {
                        for (Object object : displayList) {
                            if (object instanceof Group) {
                                Group group = (Group) object;
                                if (selGroup.getId().equals(group.getId())) {
                                    selGroup.setName(group.getName());
                                    break;
                                }
                            } else {
                                GroupFolder folder = (GroupFolder) object;
                                List<Group> folderGroups = folder.getList();
                                if (folderGroups != null) {
                                    for (Group group : folderGroups) {
                                        if (selGroup.getId().equals(group.getId())) {
                                            selGroup.setName(group.getName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                intent.putParcelableArrayListExtra("selectedGroupItems", selectedGroups);
                intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Every refresh, whether pulled, started by setupAdapter or started by the reload icon, reruns
     * loadGroups.
     */
    private class RefreshListener implements PullToRefreshListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            loadGroups();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupCache.getInstance().unregisterObserver(groupObserver);
    }

    /**
     * Adapter callback: it toggles the group, redraws, and then updates the count, so the button
     * shows the new total.
     */
    @Override
    public void onGroupSelected(Group group) {
        toggleGroup(group);
        adapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    private final class GroupLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<TData<Object>> {

        @Override
        public Loader<TData<Object>> onCreateLoader(int id, Bundle args) {
            // Only LOADER_GROUPS is served; the wait view stays up until handleLoadResult hides
            // it.
            if (id == LOADER_GROUPS) {
                reloadView.setVisibility(View.GONE);
                waitView.setVisibility(View.VISIBLE);
                return new DepDataLoader<Object>(
                        activity, args, Object.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<Object>> loader, TData<Object> data) {
            handleLoadResult(loader, data);
        }

        /**
         * Runs for every finished load. It hides the progress view, destroys the loader and ends
         * the refresh, then either rebuilds displayList or shows the reload view with a toast.
         */
        public void handleLoadResult(Loader<TData<Object>> loader, TData<Object> data) {
            waitView.setVisibility(View.GONE);
            loaderManager.destroyLoader(LOADER_GROUPS);
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            // Any result other than 1 goes to the error branch, which shows the loader's error
            // message or a default text.
            if (data.getResult() == 1) {
                GroupListBean bean = JsonHelper.getInstance().fromJson(data.getJson(), GroupListBean.class);
                // A missing data array is handled as an empty list, which brings up the no-data
                // tip.
                if (bean.getData() == null) {
                    bean.setData(new ArrayList<Group>());
                }
                List<Group> list = bean.getData();
                displayList.clear();
                for (int i = 0; i < list.size(); i++) {
                    Group tmp = list.get(i);
                    // Entries with isFolder 1 become GroupFolder rows that keep id, name, sort and
                    // child list. Long.parseLong needs a numeric folder id, or it throws
                    // NumberFormatException.
                    if (tmp.getIsFolder() == 1) {
                        GroupFolder folder = new GroupFolder(Long.parseLong(tmp.getId()), tmp.getIsFolder(), tmp.getName(), tmp.getSort(), tmp.getList());
                        displayList.add(folder);
                    } else {
                        displayList.add(tmp);
                    }
                }
                if (displayList.isEmpty()) {
                    noDataTip.setVisibility(View.VISIBLE);
                } else {
                    noDataTip.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else {
                // displayList is not touched on failure, so rows from the last successful load
                // stay visible.
                reloadView.setVisibility(View.VISIBLE);
                String msg = data.getErrorMsg();
                if (StringUtils.isBlank(msg)) {
                    msg = "数据加载失败";
                }
                ToastUtils.show(activity, msg);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<Object>> loader) {
        }
    }

    /**
     * Kept in a field so the very object registered in onActivityCreated is the one unregistered
     * in onDestroy.
     */
    GroupChangeListener groupObserver = new GroupObserverImpl(this);

    /**
     * Writes the group id, mode and current selections into this fragment's own arguments and
     * removes the keyword, then opens the member list through startFragmentForResult.
     */
    void openGroupMembers(Group group) {
        Intent intent = new Intent(getActivity(), GroupMemberListFragment.class);
        Bundle args = getArguments();

        args.putString("groupId", group.getId());
        args.putBoolean("choiceModel", choiceMode);
        args.putParcelableArrayList("selectedItems", selectedPersons);
        args.putParcelableArrayList("selectedGroupItems", selectedGroups);
        args.remove("kw");

        intent.putExtras(args);
        startFragmentForResult(intent, REQUEST_SELECT_CONTACTS);
    }

    /**
     * Opens another SelGroupsFragment for the folder. Unlike openGroupMembers, it copies the
     * arguments first, so this screen's bundle stays unchanged. The child gets the folder's groups
     * as groupList (empty when the folder has none), the folder name as title and no keyword, so
     * its loadGroups shows the folder contents.
     */
    void openFolder(GroupFolder folder) {
        Intent intent = new Intent(getActivity(), SelGroupsFragment.class);
        Bundle args = new Bundle(getArguments());

        args.putParcelable("groupFolder", folder);
        args.putParcelableArrayList("groupList", folder.getList() == null
                ? new ArrayList<Parcelable>() : new ArrayList<Parcelable>(folder.getList()));
        args.putParcelableArrayList("selectedItems", selectedPersons);
        args.putParcelableArrayList("selectedGroupItems", selectedGroups);
        args.putString("title", folder.getName());
        args.remove("kw");

        intent.putExtras(args);
        startFragmentForResult(intent, REQUEST_SELECT_CONTACTS);
    }

    /**
     * Hosts any fragment class in FragmentContainerActivity: the class named in the intent moves
     * to the "fragment" extra, and the intent's target becomes the container. Example: an intent
     * aimed at GroupMemberListFragment becomes one for FragmentContainerActivity with fragment set
     * to that class name. The host activity starts it, so onActivityResult here runs only if that
     * activity passes results on.
     */
    @Override
    public void startFragmentForResult(Intent content, int requestCode) {
        ComponentName componentName = content.getComponent();
        if (componentName == null) {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        }

        // Warning.At this point,we don't check that the component is instance of Fragment
        content.setClassName(componentName.getPackageName(), FragmentContainerActivity.class.getName());
        content.putExtra("fragment", componentName.getClassName());

        getActivity().startActivityForResult(content, requestCode);
    }

    private void showToast(int resId) {
        if (isAdded()) {
            String text = getResources().getString(resId);
            ToastUtils.show(getActivity(), text);
        }
    }

    private void showToast(String text) {
        if (isAdded()) {
            ToastUtils.show(getActivity(), text);
        }
    }

    /**
     * Shows the combined count of picked groups and persons; for example, 2 groups and 3 persons
     * show 5. The null check covers calls before initViews.
     */
    private void updateConfirmButton() {
        if (rightButton != null) {
            rightButton.setText("确定(" + (selectedGroups.size() + selectedPersons.size()) + ")");
        }
    }

    @Override
    public boolean allowBackPress() {
        return true;
    }

    /**
     * Returns the activity's launch intent with RESULT_SELECTED, the code a parent's
     * onActivityResult handles as updated selections.
     */
    @Override
    public void finishWithResult() {
        activity.setResult(SelGroupsFragment.RESULT_SELECTED, activity.getIntent());
    }

    // 成员
    private ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();

    // 小组
    private ArrayList<Group> selectedGroups = new ArrayList<Group>();

    /**
     * Merges both selections into one SelPersonInfo. An empty total shows a toast and keeps the
     * screen open; otherwise the chat creation screen opens with this fragment's arguments plus
     * that info, and its RESULT_OK comes back as REQUEST_CREATE_CHAT and closes this screen.
     */
    private void startCreateChat() {

        SelPersonInfo selPersonInfo = new SelPersonInfo();
        selPersonInfo.list_person.addAll(selectedPersons);
        selPersonInfo.list_group.addAll(selectedGroups);
        if (selPersonInfo.getSize() == 0) {
            ToastUtils.show(getActivity(), "请选择联系人");
        } else {

            Intent intent = new Intent(activity, CreateChatOrAddMemberActivity.class);
            Bundle args = getArguments();
            args.putParcelable("selPersonInfo", selPersonInfo);
            intent.putExtras(args);
            getActivity().startActivityForResult(intent, REQUEST_CREATE_CHAT);
        }
    }
}

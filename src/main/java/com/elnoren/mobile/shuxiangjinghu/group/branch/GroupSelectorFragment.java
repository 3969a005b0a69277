/*
 * Lets the user pick groups from the group tree, one level at a time, and hands the picks to the
 * listener held by GroupSelectionManager. A browsing instance loads the tree from GroupManager. It
 * opens a search instance, with from set to 1, in GroupSelectorSearchActivity, and the two swap
 * the selection through GroupSelectionManager's selected list. showGroup enters and leaves folders
 * and keeps each level's scroll position in a map keyed by group id. Confirming hands the
 * selection back to the browsing instance in search mode, or to the listener otherwise.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSelectorFragment extends BaseFragment2
        implements View.OnClickListener {

    private static final int PAGE_SIZE = 30;

    public static final int MODE_SINGLE = 1;

    /**
     * Argument key for the select mode. A missing value reads as 0, which is treated as
     * multi-select.
     */
    public static final String EXTRA_SELECT_MODE = "selectMode";

    int selectMode;

    private View toolbar;
    private Button btnLeft;
    private TextView titleView;
    private Button btnRight;
    private View searchBar;
    private ListView listView;
    View loadingView;
    View reloadView;
    TextView promptView;

    /**
     * 1 marks the search instance opened from the search bar; any other value means a browsing
     * screen.
     */
    private int from;
    private final static int REQUEST_SEARCH = 0x8989;

    private String title;

    Group currentGroup;
    GroupSelectorAdapter adapter;
    List<Group> groups = new ArrayList<>();
    /**
     * First visible row of each level. It is saved before leaving a level for a child and removed
     * for the level being left when going back to its parent.
     */
    private Map<Long, Integer> positions = new HashMap<>();
    /**
     * Groups picked so far. The adapter callback and the confirm button read it, and the search
     * instance receives it through GroupSelectionManager.
     */
    List<Group> selected = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener = new GroupSelectorItemClick(this);

    public static GroupSelectorFragment newInstance(Bundle bundle) {
        GroupSelectorFragment fragment = new GroupSelectorFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = null;

        // Without a login the activity is finished and a null view is returned.
        if (!LoginManager.getInstance(getActivity()).isLogin()) {
            getActivity().finish();
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                selectMode = arguments.getInt(EXTRA_SELECT_MODE, 0);
                from = arguments.getInt("from");
                title = arguments.getString("title", null);
            }
            // The search instance starts from the selection the browsing instance stored before
            // launching it. It loads no tree, so its list fills only from searches.
            if (isSearchMode()) {
                selected.addAll(GroupSelectionManager.getInstance().getSelected());
            }

            currentGroup = GroupManager.getInstance(getActivity()).getRootGroup();
            rootView = inflater.inflate(R.layout.fragment_group_selector2, container, false);
            initViews(rootView);

            if (!isSearchMode()) {
                loadGroups();
            }
        }
        return rootView;
    }

    private void initViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        if (isSearchMode()) {
            toolbar.setVisibility(View.GONE);
        }

        btnLeft = (Button) rootView.findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        if (title != null) {
            titleView.setText(title);
        } else {
            // With no title argument, from 1 gives "转发" and any other value gives "选取小组".
            if (from != 1) {
                titleView.setText("选取小组");
            } else {
                titleView.setText("转发");
            }
        }

        btnRight = (Button) rootView.findViewById(R.id.btnRight);
        btnRight.setOnClickListener(this);
        updateConfirmButton();

        listView = (ListView) rootView.findViewById(R.id.lv_group);

        // Only the browsing instance gets the search bar header; tapping it is handled in onClick.
        if (!isSearchMode()) {
            searchBar = LayoutInflater.from(getActivity()).inflate(R.layout.search_bar_normal, null);
            searchBar.setOnClickListener(this);
            listView.addHeaderView(searchBar);
        }

        // The adapter is backed by the groups list itself. showGroupList therefore refills that
        // list and calls notifyDataSetChanged instead of building a new adapter.
        adapter = new GroupSelectorAdapter(getActivity(), groups);
        adapter.setCallback(adapterCallback);

        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        loadingView = rootView.findViewById(R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        reloadView = rootView.findViewById(R.id.reload);
        reloadView.setVisibility(View.GONE);
        promptView = (TextView) rootView.findViewById(R.id.tv_prompt_message);
        // from 0 uses folder_empty_tip and any other value uses find_group_nodata_tip. The prompt
        // stays hidden until a list turns out empty.
        if (from == 0)
            promptView.setText(R.string.folder_empty_tip);
        else
            promptView.setText(R.string.find_group_nodata_tip);
        promptView.setVisibility(View.GONE);
    }

    private boolean isSearchMode() {
        return from == 1;
    }

    /**
     * In multi-select the button is visible and stays disabled while nothing is picked; with 3
     * picks it reads "确定(3)" in blue. Each call also hands the live selected list to
     * resultListener. Single mode hides the button.
     */
    final void updateConfirmButton() {

        if (selectMode != GroupSelectorFragment.MODE_SINGLE) {
            if (selected.isEmpty()) {
                btnRight.setEnabled(false);
                btnRight.setText("确定");
                btnRight.setTextColor(0xff999999);
            } else {
                btnRight.setEnabled(true);
                btnRight.setText("确定(" + selected.size() + ")");
                btnRight.setTextColor(0xff0099ff);
            }
            btnRight.setVisibility(View.VISIBLE);
            if (resultListener != null) {
                resultListener.onSelected(selected);
            }
        } else {
            btnRight.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.btnRight) {
            confirm();
        } else if (v.equals(searchBar)) {
            // Parks the selection in GroupSelectionManager and copies the arguments with from
            // forced to 1. The new fragment thus runs in search mode with the same select mode and
            // title.
            GroupSelectionManager.getInstance().setSelected(selected);
            Intent intent = new Intent(getActivity(), GroupSelectorSearchActivity.class);
            Bundle bundle = getArguments() != null ? new Bundle(getArguments()) : null;
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("from", 1);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, REQUEST_SEARCH);
        }
    }

    /**
     * Registers the load listener first, so a load triggered here is heard. With an empty cache it
     * asks GroupManager to load; otherwise it shows the current level at once. onDestroy removes
     * the listener again.
     */
    final void loadGroups() {
        GroupManager.getInstance(getActivity()).addLoadListener(loadListener);
        List<Group> cached = GroupManager.getInstance(getActivity()).getGroupList();
        if (cached.isEmpty()) {
            GroupManager.getInstance(getActivity()).loadGroups(getActivity(), GroupManager.LoadMode.LOAD);
        } else {
            showGroup(currentGroup, false);
        }
    }

    /**
     * direct is true when going back to a parent, and the level being left then forgets its
     * position. Otherwise the current level's position is saved before switching.
     */
    void showGroup(Group group, boolean direct) {
        if (group != null) {
            if (direct) {
                removePosition();
            } else {
                savePosition();
            }
            showGroupList(group);
        }
    }

    private void showGroupList(Group group) {
        int oldPosition = listView.getFirstVisiblePosition();

        currentGroup = group;

        // A null list is replaced by an empty one stored on the group itself, so later visits see
        // a list.
        if (group.getList() == null) {
            group.setList(new ArrayList<Group>());
        }
        groups.clear();
        groups.addAll(group.getList());

        adapter.notifyDataSetChanged();

        if (groups.isEmpty()) {
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }
        // A level never visited gives 0, the top. Going back from a folder scrolled to row 12 to a
        // parent saved at row 5 gives 5, which differs from 12, so the list jumps to row 5. When
        // the two match, nothing is reset.
        int position = restorePosition();

        // 恢复该层级之前的滚动位置
        if (position != oldPosition) {
            listView.setAdapter(adapter);
            listView.setSelection(position);
        }
    }

    private void savePosition() {
        if (positions != null && currentGroup != null && listView != null) {
            positions.put(GroupChatLauncher.getGroupId(currentGroup), listView.getFirstVisiblePosition());
        }
    }

    private void removePosition() {
        if (positions != null && currentGroup != null) {
            positions.remove(Long.valueOf(GroupChatLauncher.getGroupId(currentGroup)));
        }
    }

    private int restorePosition() {
        Integer position = null;
        if (positions != null && currentGroup != null) {
            position = positions.get(GroupChatLauncher.getGroupId(currentGroup));
        }
        return position != null ? position : 0;
    }

    public int getSelectMode() {
        return selectMode;
    }

    /**
     * Back goes up one level while the current group has a parent, and closes the screen only at
     * the root.
     */
    @Override
    public void onBackPressed() {
        if (hasParentGroup()) {
            goToParent();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen's picks replace this screen's selection, and the shared list is then
        // cleared. RESULT_OK confirms at once; any other result only refreshes the checkboxes and
        // the button.
        if (requestCode == REQUEST_SEARCH) {
            selected.clear();
            selected.addAll(GroupSelectionManager.getInstance().getSelected());
            GroupSelectionManager.getInstance().clearSelected();
            if (resultCode == Activity.RESULT_OK) {
                confirm();
            } else {
                adapter.notifyDataSetChanged();
                updateConfirmButton();
            }
        }
    }

    private boolean hasParentGroup() {
        return currentGroup != null && currentGroup.getParent() != null;
    }

    private void goToParent() {
        showGroup(currentGroup.getParent(), true);
    }

    @Override
    public void onDestroy() {
        // Pairs with addLoadListener in loadGroups, so the manager stops calling this destroyed
        // fragment.
        GroupManager.getInstance(getActivity()).removeLoadListener(loadListener);
        super.onDestroy();
    }

    final void confirm() {
        finishWithResult(true);
    }

    /**
     * In search mode the selection goes back through GroupSelectionManager, and done picks
     * RESULT_OK or RESULT_CANCELED. Otherwise the listener gets a copy of the selection, and only
     * when that copy is non-empty. The activity finishes in both cases, also when no listener is
     * set.
     */
    public void finishWithResult(boolean done) {
        if (isSearchMode()) {
            GroupSelectionManager.getInstance().setSelected(selected);
            if (done) {
                getActivity().setResult(Activity.RESULT_OK);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED);
            }
            getActivity().finish();
        } else {
            GroupSelectionManager.GroupSelectionListener listener = GroupSelectionManager.getInstance().getListener();
            if (listener != null) {
                List<Group> result = new ArrayList<>();
                result.addAll(selected);
                if (!result.isEmpty()) {
                    listener.onGroupsSelected(result);
                }
            }
            getActivity().finish();
        }
    }

    String searchText;
    boolean searching;

    /**
     * text must not be null, since it is trimmed. While a search runs, the new text is only stored
     * in searchText, and no second search starts here.
     */
    public void search(String text) {
        searchText = text.trim();
        if (!searching) {
            doSearch();
        }
    }

    final void doSearch() {

        if (searching) {
            return;
        }

        searching = true;
        final String text = searchText;

        // Empty text clears the list, resets the flag and returns without starting the task.
        if (StringUtils.isEmpty(text)) {
            groups.clear();
            adapter.notifyDataSetChanged();
            searching = false;
            return;
        }

        // The thread gets the application context rather than the activity, and searches with the
        // text captured above.
        final Context context = getActivity().getApplicationContext();
        new Thread(new GroupSearchTask(this, context, text)).start();
    }

    public interface GroupSelectorResultListener {
        void onSelected(List<Group> groups);
    }

    private GroupSelectorResultListener resultListener;

    public void setResultListener(GroupSelectorResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private GroupSelectorAdapter.GroupSelectorAdapterCallback adapterCallback = new GroupSelectorCallback(this);
    private GroupManager.GroupLoadListener loadListener = new GroupSelectorLoadListener(this);

    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructed
     * it.
     */
    Handler handler = new Handler();

    List<Group> cache = new ArrayList<>();
}

/*
 * Searches a list of groups handed in by the caller and shows the groups whose names match a
 * keyword. The fragment arguments supply the keyword, the groups to search and the group folders.
 * initAdapter builds the list adapter and starts a first filter pass, and setKeyword starts
 * another. Each pass runs SearchFilterTask on a new thread, which posts its matches back through
 * the shared handler into filteredGroups. SearchResultUpdater then refreshes the views. Tapping a
 * row opens that group's chat and finishes the activity, while the adapter's folder callback opens
 * a folder screen with that folder's groups.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteGroupListFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchFragment extends BaseFragment implements OnItemClickListener {
    private static final int REQUEST_TYPE_FOLDER = 0x01;
    private static final int REQUEST_TYPE_GROUP = 0x02;
    private static final int REQUEST_TYPE_SEARCH = 0x03;
    private static final int REQUEST_TYPE_HISTORY = 0x04;
    private static final int REQUEST_TYPE_RECENT = 0x05;
    private static final int REQUEST_TYPE_DEFAULT = REQUEST_TYPE_FOLDER;

    private static final int REQUEST_CODE_LOGIN = 998;

    private String userId;
    private UserInfo userInfo;

    /**
     * Folders from the arguments; findFolder matches groups against them by id and openFolder
     * passes the whole list on.
     */
    private ArrayList<GroupFolder> groupFolders;

    /**
     * Never set to true in this class, so initViews always switches swipe off for the list.
     */
    private boolean swipeEnabled = false;

    private boolean hasPendingLoad = false;

    private LoaderManager loaderManager;

    private ImageView loadingImage;
    private Activity hostActivity;

    private Button rightButton2;

    private int pageIndex;

    private boolean itemClicked;

    private View topBar;
    private TextView titleView;
    private SwipeListView listView;
    private View loadingView;
    private View loadingProgress;

    /**
     * Backing list of the adapter; it is replaced only in initAdapter, and otherwise cleared and
     * refilled in place by the task that SearchFilterTask posts.
     */
    List<Group> filteredGroups;
    GroupListAdapter adapter;

    View rootView;

    /**
     * Read and trimmed in place by SearchFilterTask on its worker thread.
     */
    String keyword;

    /**
     * Groups to search; when arguments exist, onAttach turns a missing list into an empty one.
     */
    ArrayList<Group> searchGroups;

    TextView emptyTip;

    /**
     * Created along with the fragment, so runnables posted from the filter thread run on the
     * thread that constructed the fragment.
     */
    Handler handler = new Handler();

    public static Fragment newInstance() {
        return new GroupSearchFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        loaderManager = getLoaderManager();
        userInfo = LoginManager.getInstance(activity).getUserInfo();
        // Without arguments, keyword, searchGroups and groupFolders stay null, and startFilter
        // then returns early because searchGroups is null.
        if (getArguments() != null) {
            keyword = getArguments().getString("kw");
            searchGroups = getArguments().getParcelableArrayList("searchFromGroups");
            groupFolders = getArguments().getParcelableArrayList("groupFolders");
            if (searchGroups == null) {
                searchGroups = new ArrayList<>();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the fragment's current view if there is one; otherwise it inflates the layout and
        // sets up the views and adapter once.
        rootView = getView();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.groups, null);
            initViews(rootView);
            initAdapter();
        }
        // Detaches a reused root from its old parent, because a view can have only one parent when
        // the container adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private String getUserId() {
        return ApiUrls.getUserId(getActivity());
    }

    private void initAdapter() {
        filteredGroups = new ArrayList<Group>();
        adapter = new GroupListAdapter(filteredGroups, getActivity());
        adapter.setFolderListener(new FolderOpenCallback(this));
        adapter.setEditMode(false);
        listView.setAdapter(adapter);
        userId = getUserId();
        rootView.setBackgroundColor(Color.parseColor("#ebecee"));
        // Runs last because the filter task writes into filteredGroups and notifies the adapter,
        // and both must exist by then.
        startFilter();
    }

    /**
     * Does a linear scan and returns the first folder whose id equals the group's folder id; it
     * returns null when there are no folders or none match.
     */
    GroupFolder findFolder(Group group) {
        if (groupFolders != null) {
            for (GroupFolder folder : groupFolders) {
                if (group.getFolderId() == folder.getId()) {
                    return folder;
                }
            }
        }
        return null;
    }

    void openFolder(GroupFolder folder) {
        // Passes the folder, every searched group, the folder's own groups and all folders to
        // NoteGroupListFragment through startFragment, then finishes the host activity.
        Intent i = new Intent(hostActivity, NoteGroupListFragment.class);
        i.putExtra("groupFolder", folder);
        i.putParcelableArrayListExtra("mGroups", searchGroups);
        i.putParcelableArrayListExtra("dirGroups", collectFolderGroups(folder));
        i.putParcelableArrayListExtra("mFolders", groupFolders);
        startFragment(i);
        getActivity().finish();
    }

    private void startFilter() {
        // With no groups to search, no thread starts and the list and empty tip keep their current
        // state.
        if (searchGroups == null || searchGroups.isEmpty()) {
            return;
        }
        // Each call starts its own thread, so passes started close together can finish in any
        // order, and the last one posted decides what is shown.
        Thread thread = new Thread(new SearchFilterTask(this));
        thread.start();
    }

    private void initViews(View rootView) {
        topBar = rootView.findViewById(R.id.top);

        View leftImage = rootView.findViewById(R.id.btnLeft);
        leftImage.setVisibility(View.GONE);

        listView = (SwipeListView) findView(rootView, R.id.listView);

        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        listView.setOpenLongClickMod(true);

        if (!swipeEnabled) {
            listView.setSwipeEnabled(false);
        }

        listView.setOnItemClickListener(this);

        loadingView = rootView.findViewById(R.id.viewLoading);
        loadingProgress = findView(rootView, R.id.pbWait);
        loadingImage = (ImageView) findView(rootView, R.id.ivLoad);
        final Button rightButton = (Button) rootView.findViewById(R.id.btnRight);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_group_add), null, null, null);
        rightButton.setVisibility(View.VISIBLE);
        rightButton2 = (Button) findView(rootView, R.id.btnRight2);
        rightButton2.setVisibility(View.GONE);

        loadingProgress.setVisibility(View.GONE);

        topBar.setVisibility(View.GONE);

        emptyTip = (TextView) rootView.findViewById(R.id.tvNoDataTip);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The flag is set when a group is opened and never cleared in this class, so each instance
        // opens only one group.
        if (itemClicked) {
            return;
        }

        // Debounce: rapid repeat taps are dropped before any group is read.
        if (ClickUtils.isFastClick()) {
            return;
        }

        Group group = (Group) parent.getItemAtPosition(position);
        if (group != null) {
            try {
                // Check whether the item is
                // a real group or an imaginary one
                if (StringUtils.isEmpty(group.getId())) {
                    return;
                } else if (Integer.parseInt(group.getId()) <= 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // The keyword is handed to the activity only when that activity is
            // SearchMyGroupActivity, and this happens before the chat opens and the activity
            // finishes.
            if (getActivity() instanceof SearchMyGroupActivity) {
                ((SearchMyGroupActivity) getActivity()).saveKeyword(keyword);
            }
            // Set before launching, so any further taps are ignored while the activity closes.
            itemClicked = true;
            GroupChatLauncher.openGroup(getActivity(), group);
            getActivity().finish();
        }
    }


    private void loadSearchGroups() {
        ArrayList<Group> original = getArguments().getParcelableArrayList("searchFromGroups");
        searchGroups = new ArrayList<>();

        for (int i = 0; i < original.size(); i++) {
            Group g = original.get(i);
            if (g.getSource() != -1 && g.getSource() != 1)
                searchGroups.add(g);
        }
    }

    /**
     * Public entry point for a new query; each call starts a fresh filter pass over the same
     * searchGroups.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        startFilter();
    }

    private ArrayList<Group> collectFolderGroups(GroupFolder folder) {
        // Uses the folder's own list when it is non-empty, and the cast requires that list to be
        // an ArrayList. A null or empty list falls back to filtering searchGroups by folder id;
        // for example, folder id 7 collects every searched group whose folder id is 7.
        ArrayList<Group> folderGroups = folder.getList() == null || folder.getList().isEmpty() ?
                new ArrayList<>() : (ArrayList<Group>) folder.getList();
        if (folderGroups.isEmpty()) {
            // The copy in allGroups is what gets scanned, so searchGroups itself is only iterated.
            ArrayList<Group> allGroups = new ArrayList<>();
            for (Group group : searchGroups) {
                allGroups.add(group);
            }
            folderGroups = new ArrayList<>();
            for (int i = 0; i < allGroups.size(); i++) {
                Group group = allGroups.get(i);
                if (group.getFolderId() == folder.getId()) {
                    folderGroups.add(group);
                }
            }
        }
        return folderGroups;
    }
}

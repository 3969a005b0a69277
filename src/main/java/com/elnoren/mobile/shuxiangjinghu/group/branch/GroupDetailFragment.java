/*
 * Shows one group's detail screen: a header bar, a profile row, an optional cover image and a tab
 * pager of topics and resource folders. Loading runs in two chained steps through the fragment's
 * LoaderManager. onCreateView starts the group-info loader, a successful result replaces group and
 * starts the topics loader, and the folder list it returns is posted through a Handler to rebuild
 * the tabs. The group field is the shared state: helper listeners in this package read and change
 * it and the package-private views, then call back into refreshJoinButton or loadCoverImage. The
 * right-hand menu and the second right button are shaped by the group's GroupAuth flags, its join
 * state and the UserAuth reported by the topic list.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.GroupImage;
import com.elnoren.mobile.shuxiangjinghu.group.UserAuth;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateTopicActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicCreateFolderActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupJoinDialog;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.ActionSheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupDetailFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Labels double as item keys. buildMenuItems adds them and onMenuItemSelected compares the
     * chosen text with them, so changing a label changes both sides.
     */
    private static String MENU_GROUP_CHAT = "一键群聊";
    private static String MENU_NOTICE = "发通知";
    private static String MENU_GROUP_SETTINGS = "小组设置";
    private static String MENU_GROUP_INFO = "小组详情";
    private static String MENU_CREATE_FOLDER = "建文件夹";
    private static String MENU_FORWARD_GROUP = "转发小组";
    private static String MENU_RESOURCE_MANAGE = "资料管理";

    /**
     * Starts as the parcel from the arguments and is replaced by the server copy in
     * handleGroupResult. The helper listeners read and change this same object.
     */
    Group group;
    /**
     * Stays null until the topic list reports it through GroupUserAuthListener. While it is null,
     * a member sees no new-topic button.
     */
    UserAuth userAuth;
    private View contentView;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    /**
     * Package-private so GroupJoinCallback can disable it while a join request runs.
     */
    Button rightButton2;
    private View searchBar;
    private View groupProfileView;
    private GroupAvatar groupAvatar;
    private TextView nameView;
    private TextView memberCountView;
    private TextView topicCountView;
    private ImageView coverImage;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TopicPagerAdapter pagerAdapter;
    private TopicListFragment topicFragment;
    /**
     * Shared by both loaders and the join flow. TopicsDisplayTask and GroupJoinCallback hide it
     * again.
     */
    View loadingView;
    private View reloadView;

    /**
     * Registered with the TopicManager singleton in onAttach and removed in onDestroy.
     */
    private TopicManager.StateListener showPicListener = new GroupShowPicListener(this);
    /**
     * Handed to the topic list fragment when the pager is first built in showTopicResources.
     */
    private TopicListFragment.UserAuthListener userAuthListener = new GroupUserAuthListener(this);

    public static GroupDetailFragment newInstance(Bundle args) {
        GroupDetailFragment fragment = new GroupDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TopicManager.getInstance().addStateListener(showPicListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_resource_list, container, false);
        // group must be set before bindViews, which reads its name for the title, and before
        // loadGroupInfo, which builds the request URL from its ids.
        group = getArguments().getParcelable("group");
        bindViews(rootView);
        loadGroupInfo();
        return rootView;
    }

    private void bindViews(View rootView) {
        contentView = rootView.findViewById(R.id.content_view);

        leftButton = (Button) rootView.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        titleView.setText(group.getName());

        rightButton = (Button) rootView.findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);

        rightButton2 = (Button) rootView.findViewById(R.id.btnRight2);
        rightButton2.setOnClickListener(this);

        searchBar = rootView.findViewById(R.id.searchBar);
        searchBar.setOnClickListener(this);

        groupProfileView = rootView.findViewById(R.id.group_profile);
        groupProfileView.setOnClickListener(this);

        groupAvatar = (GroupAvatar) rootView.findViewById(R.id.ga_avatar);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        memberCountView = (TextView) rootView.findViewById(R.id.tv_member_count);
        topicCountView = (TextView) rootView.findViewById(R.id.tv_topic_count);

        coverImage = (ImageView) rootView.findViewById(R.id.iv_group_cover);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // The tabs stay hidden until showTopicResources has built the pages.
        tabLayout.setVisibility(View.GONE);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_resource);
        // A high limit keeps up to ten pages on each side of the current one alive, so switching
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(10);

        loadingView = rootView.findViewById(R.id.loading);
        // Both views stay hidden until a loader starts or fails.
        loadingView.setVisibility(View.GONE);
        reloadView = rootView.findViewById(R.id.reload);
        reloadView.setVisibility(View.GONE);
    }

    /**
     * Runs after each successful group-info load. It reveals the menu button and redraws the
     * header from the fresh group.
     */
    private void refreshGroupView() {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
        rightButton.setVisibility(View.VISIBLE);

        refreshJoinButton();

        titleView.setText(group.getName());

        // With a logo image the avatar shows that single image as type 1. Without one, it is built
        // from the group's photo list as type 0.
        if (group.getLogo_img() != null) {
            groupAvatar.setImage(group.getLogo_img().getLitimg());
            groupAvatar.setAvatarType(1);
        } else {
            groupAvatar.setImage(group.getPhotoList());
            groupAvatar.setAvatarType(0);
        }

        nameView.setText(group.getName());
        memberCountView.setText("成员:" + group.getMem_count());
        topicCountView.setText("话题:" + group.getTopic_Count());

        loadCoverImage();
    }

    /**
     * A member (status_join 1) gets an icon-only new-topic button, shown only when UserAuth
     * carries an OperationAuth whose add flag is 1. A non-member gets a text join button. This is
     * called again whenever the join state or UserAuth changes.
     */
    final void refreshJoinButton() {
        if (group.getStatus_join() == 1) {
            rightButton2.setText("");
            rightButton2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_topic, 0, 0, 0);
            // The same button switches between the member and non-member looks. Clearing the
            // background removes the blue border the join look may have set earlier.
            rightButton2.setBackgroundResource(0);
            if (userAuth != null && userAuth.getOperationAuth() != null) {
                if (userAuth.getOperationAuth().getAdd() == 1) {
                    rightButton2.setVisibility(View.VISIBLE);
                } else {
                    rightButton2.setVisibility(View.GONE);
                }
            } else {
                rightButton2.setVisibility(View.GONE);
            }
        } else {
            rightButton2.setText("加入");
            rightButton2.setTextColor(0xFF0099FF);
            rightButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rightButton2.setBackgroundResource(R.drawable.bg_btn_common_border_blue_transparent);
            rightButton2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The items depend on the current GroupAuth flags, so the list is rebuilt on every open. The
     * listener dismisses the sheet before dispatching.
     */
    private void showRightMenu() {
        List<String> items = buildMenuItems();
        ActionSheet actionSheet = new ActionSheet();
        actionSheet.setup(getActivity(), items);
        actionSheet.show(rightButton, Gravity.TOP | Gravity.RIGHT);
        actionSheet.setOnItemSelectedListener(new MenuItemClickListener(this, actionSheet));
    }

    /**
     * Dispatches by label text. A label that matches no branch does nothing.
     */
    void onMenuItemSelected(String name) {
        if (StringUtils.isEqual(name, MENU_CREATE_FOLDER)) {
            openTopicFolderCreate();
        } else if (StringUtils.isEqual(name, MENU_GROUP_CHAT)) {
            openGroupChat();
        } else if (StringUtils.isEqual(name, MENU_NOTICE)) {
            openNotice(false);
        } else if (StringUtils.isEqual(name, MENU_GROUP_INFO)) {
            openGroupInfo();
        } else if (StringUtils.isEqual(name, MENU_RESOURCE_MANAGE)) {
            GroupChatLauncher.openResourceManager(getActivity(), group.getId(), group.getBbsid(), TopicListActivity.REQUEST_CODE_GROUP);
        } else if (StringUtils.isEqual(name, MENU_FORWARD_GROUP)) {
            forwardGroup();
        }
    }

    /**
     * The order is fixed: details come first and forwarding last. Between them, each optional item
     * appears only when its GroupAuth flag equals 1. Example: groupChat=1, sendNotice=1 and the
     * rest 0 give details, group chat, notice, forward. handleGroupResult sets a default GroupAuth
     * when the server sends none.
     */
    private List<String> buildMenuItems() {
        List<String> results = new ArrayList<>();
        GroupAuth groupAuth = group.getGroupAuth();
        results.add(MENU_GROUP_INFO);
        if (groupAuth.getGroupChat() == 1) { // 一键群聊
            results.add(MENU_GROUP_CHAT);
        }
        if (groupAuth.getAddTopicFolder() == 1) { // 建文件夹
            results.add(MENU_CREATE_FOLDER);
        }
        if (groupAuth.getSendNotice() == 1) { // 发通知
            results.add(MENU_NOTICE);
        }
        if (groupAuth.getAddData() == 1) {
            results.add(MENU_RESOURCE_MANAGE);
        }
        results.add(MENU_FORWARD_GROUP);
        return results;
    }

    private void openTopicFolderCreate() {
        Intent it = new Intent(context, TopicCreateFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreate", true);
        bundle.putInt("from", 61217);
        bundle.putParcelable("groupInfo", group);
        bundle.putBoolean("isResFolder", false);
        it.putExtras(bundle);
        // This is launched through the hosting activity rather than the fragment, so
        // REQUEST_CREATE_FOLDER comes back first to the activity's onActivityResult.
        getActivity().startActivityForResult(it, REQUEST_CREATE_FOLDER);
    }

    /**
     * The group is the only preselected entry for the new chat. The chat id returned under
     * REQUEST_GROUP_CHAT is stored back on group in onActivityResult.
     */
    private void openGroupChat() {
        SelPersonInfo sp = new SelPersonInfo();
        List<Group> glist = new ArrayList<>();
        glist.add(group);
        sp.list_group.addAll(glist);
        Intent it = new Intent(context, CreateChatOrAddMemberActivity.class);
        Bundle data = new Bundle();
        data.putParcelable("selPersonInfo", sp);
        data.putInt("chatCreateFrom", 1);
        it.putExtras(data);
        getActivity().startActivityForResult(it, REQUEST_GROUP_CHAT);
    }

    /**
     * The receiver is fixed to this group. With fromTopicMessage true, a tag is added from the
     * group id; for example, id 42 gives tag circleId42. The one call shown passes false.
     */
    private void openNotice(boolean fromTopicMessage) {
        SelPersonInfo sp = new SelPersonInfo();
        List<Group> glist = new ArrayList<>();
        glist.add(group);
        sp.list_group.addAll(glist);
        Intent it = new Intent(context, CreateNoticeActivity.class);
        it.putExtra("selPersonInfo", sp);
        it.putExtra("canChangeReceiver", false);
        if (fromTopicMessage) {
            it.putExtra("tag", "circleId" + group.getId());
        }
        startActivity(it);
    }

    private void openGroupInfo() {
        Intent intent = new Intent(getActivity(), GroupInfoActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        intent.putExtra("args", args);
        startActivityForResult(intent, 65026);
    }

    private void forwardGroup() {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(7);
        sourceData.setGroup(group);
        ForwardHelper.forward(getActivity(), sourceData);
    }

    /**
     * Shows the cover only when showPic is 1 and the logo has a non-empty image URL, and hides it
     * otherwise. It is called on each group refresh and whenever GroupShowPicListener changes
     * showPic.
     */
    final void loadCoverImage() {
        if (group.getShowPic() == 1) {
            if (group.getLogo_img() != null && !StringUtils.isEmpty(group.getLogo_img().getImgUrl())) {
                int maxWidth = DensityUtil.getScreenWidth(getActivity());
                int maxHeight = DensityUtil.dp2px(getActivity(), 146.0F);
                GroupImage logoImage = group.getLogo_img();
                String url = logoImage.getImgUrl();
                if (logoImage.getWidth() > maxWidth && logoImage.getHeight() > maxHeight) {
                    ErrorUtils.getResizedImageUrl(url, maxWidth, maxHeight, 2);
                }

                ErrorUtils.loadImage(getActivity(), coverImage, url);
                coverImage.setVisibility(View.VISIBLE);
            } else {
                coverImage.setVisibility(View.GONE);
            }
        } else {
            coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the tab pager from a folder list. It filters the list in place, keeps the topic
     * fragment as the first page, adds one FolderResourcesFragment per remaining folder, styles
     * the tabs, then restores the previous tab if it still exists.
     */
    void showTopicResources(List<com.elnoren.mobile.shuxiangjinghu.resource.Resource> list) {
        // 过滤
        Iterator<com.elnoren.mobile.shuxiangjinghu.resource.Resource> it = list.iterator();
        // Only resources whose cataid equals the fixed value "100000017" stay. Removing them
        // through the iterator avoids a ConcurrentModificationException on the list.
        while (it.hasNext()) {
            if (!StringUtils.isEqual(it.next().getCataid(), "100000017")) {
                it.remove();
            }
        }

        int currentItem = 0;
        // The first call creates the adapter and the single topic fragment. Later calls reuse that
        // fragment and remember which tab was selected.
        if (pagerAdapter == null) {
            pagerAdapter = new TopicPagerAdapter(getFragmentManager());

            Bundle args = new Bundle();
            args.putParcelable("group", group);
            topicFragment = TopicListFragment.newInstance(args);
            topicFragment.setUserAuthListener(userAuthListener);
            pagerAdapter.addPage(topicFragment, "话题");
        } else {
            currentItem = viewPager.getCurrentItem();
            // Clearing the pages and views before re-adding them drops the old folder fragments.
            // getItemPosition then makes the pager rebuild every page.
            pagerAdapter.clearPages();
            viewPager.removeAllViews();
            pagerAdapter.addPage(topicFragment, "话题");
        }

        // Page titles come from each folder's info, so tab i+1 shows folder i.
        for (int i = 0, size = list.size(); i < size; i++) {
            com.elnoren.mobile.shuxiangjinghu.resource.Resource folder = list.get(i);

            Bundle args = new Bundle();
            args.putParcelable("group", group);
            args.putParcelable("folder", folder);
            FolderResourcesFragment fragment = FolderResourcesFragment.newInstance(args);
            pagerAdapter.addPage(fragment, ResourceUtils2.getFolderInfo(folder).getFolderName());
        }
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // Up to four tabs share the width as fixed tabs. Five or more become scrollable.
        if (tabLayout.getTabCount() <= 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }

        int currentPos = viewPager.getCurrentItem();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView tabItemView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_layout, null);
            tabItemView.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setCustomView(tabItemView);
            if (tabLayout.getTabCount() <= 4) {
                // The width left after 16dp per tab is split evenly. Example: a 1080px screen at
                // density 3 with 3 tabs gives (1080 - 144) / 3 = 312px per tab.
                int width = (DensityUtil.getScreenWidth(getActivity())
                        - DensityUtil.dp2px(getActivity(), 16 * tabLayout.getTabCount())) / tabLayout.getTabCount();
                tabItemView.setMaxWidth(width);
            } else {
                tabItemView.setMaxWidth(DensityUtil.dp2px(getActivity(), 110.0F));
            }
            if (i == currentPos) {
                tabItemView.setSelected(true);
            }
        }
        tabLayout.setVisibility(View.VISIBLE);
        // If the folder list shrank so the saved index is past the last page, the first tab is
        // used. Example: saved index 3 with only 2 pages gives 0.
        if (currentItem >= pagerAdapter.getCount()) {
            currentItem = 0;
        }

        if (currentItem != 0) {
            viewPager.setCurrentItem(currentItem);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes the header, search bar and profile clicks by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            getActivity().onBackPressed();
        } else if (id == R.id.btnRight) {
            showRightMenu();
        } else if (id == R.id.btnRight2) {
            if (group != null) {
                UserInfo userInfo = LoginManager.getInstance(getActivity()).getCurrentUser();
                if (group.getStatus_join() == 1) {
                    // Users with login state 1 and a blank real name are sent to
                    // CompleteUserNameActivity instead of topic creation.
                    if (userInfo.getLoginState() == 1 && StringUtils.isBlank(userInfo.getRealName())) {
                        Intent intent = new Intent(getActivity(), CompleteUserNameActivity.class);
                        startActivity(intent);
                    } else {
                        // 添加话题
                        Intent intent = new Intent(getActivity(), CreateTopicActivity.class);
                        Bundle args = new Bundle();
                        args.putParcelable("groupInfo", group);
                        intent.putExtra("args", args);
                        // onActivityResult matches 65298 and reloads topics when the returned
                        // TopicId is positive.
                        startActivityForResult(intent, 65298);
                    }
                } else {
                    showJoinDialog();
                }
            }
        } else if (id == R.id.searchBar) {
            if (group != null) {
                GroupChatLauncher.openSearch(getActivity(), group, null);
            }
        } else if (id == R.id.group_profile) {
            GroupChatLauncher.openGroupProfile(getActivity(), group);
        }
    }

    /** GroupDataCompleteListener switches on these ids too. */
    static final int LOADER_GROUP_INFO = 12177;
    static final int LOADER_TOPICS = 12178;

    /**
     * Shared by both loaders. It parses the response before onLoadFinished hands the result back
     * here.
     */
    private DataLoader.OnCompleteListener loadCompleteListener = new GroupDataCompleteListener(this);

    /**
     * Destroying any existing loader first makes initLoader build a new one with the new args
     * rather than reuse the old one. The reload view is hidden and its listener cleared while the
     * request runs.
     */
    final void loadGroupInfo() {
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getGroupInfoUrl(group.getId(),
                group.getBbsid(), LoginManager.getInstance(getActivity()).getCurrentUser().getId(), 256));
        getLoaderManager().destroyLoader(LOADER_GROUP_INFO);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        getLoaderManager().initLoader(LOADER_GROUP_INFO, args, new ResultLoaderCallbacks());
    }

    /**
     * Called after a successful group load or from the topics reload button, so group already
     * holds the server copy.
     */
    public void loadTopics() {
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getFolderListUrl(1, group.getId(), -1L, 1));
        getLoaderManager().destroyLoader(LOADER_TOPICS);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        getLoaderManager().initLoader(LOADER_TOPICS, args, new ResultLoaderCallbacks());
    }

    /**
     * Both loaders share this callback class. onCreateLoader returns null for any other id.
     */
    private final class ResultLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            switch (id) {
                case LOADER_GROUP_INFO:
                case LOADER_TOPICS:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnCompleteListener(loadCompleteListener);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleLoadResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            // The loader is destroyed as soon as its result is handled, so the next initLoader
            // with the same id starts a fresh load instead of redelivering this result.
            getLoaderManager().destroyLoader(loaderId);
            switch (loaderId) {
                case LOADER_GROUP_INFO:
                    handleGroupResult(result);
                    break;
                case LOADER_TOPICS:
                    handleTopicsResult(result);
                    break;
            }
        }
    }

    /**
     * Status 1 means success. The parsed Group replaces the field, but a previous lastUpdateTime
     * above 0 is kept: with a local 5, the new group gets 5, while 0 leaves the server value.
     */
    private void handleGroupResult(Result result) {
        if (result.getStatus() == 1) {
            long lastUpdateTime = group.getLastUpdateTime();
            group = (Group) result.getData();
            if (lastUpdateTime > 0) {
                group.setLastUpdateTime(lastUpdateTime);
            }
            // A default GroupAuth is set when none came back, so buildMenuItems can read its
            // flags.
            if (group.getGroupAuth() == null) {
                group.setGroupAuth(new GroupAuth());
            }
            refreshGroupView();

            // Topics load only after the group has loaded, so the topic request uses the refreshed
            // group id.
            loadTopics();
        } else {
            // On failure, the reload view retries the group load and a toast shows the server
            // message.
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new ReloadGroupClickListener(this));
            ToastUtils.showMessage(getActivity(), result.getMessage());
        }
    }

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper.
     */
    private final Handler handler = new Handler();

    private void handleTopicsResult(Result result) {
        if (result.getStatus() == 1) {
            List<com.elnoren.mobile.shuxiangjinghu.resource.Resource> data = (List<com.elnoren.mobile.shuxiangjinghu.resource.Resource>) result.getData();
            // Display is posted instead of run inline because the pager's fragment transactions
            // are not allowed inside onLoadFinished.
            handler.post(new TopicsDisplayTask(this, data));
        } else {
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new ReloadTopicsClickListener(this));
            ToastUtils.showMessage(getActivity(), result.getMessage());
        }
    }

    /**
     * Keeps pages in two parallel lists that addPage and clearPages keep in step, so fragment i
     * has title i.
     */
    static class TopicPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();

        private final List<String> titles = new ArrayList<>();

        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as gone on each notifyDataSetChanged, so the
            // pager recreates them all after clearPages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void clearPages() {
            fragments.clear();
            titles.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * REQUEST_CREATE_FOLDER reloads the topic list unless the returned folderType is 2.
     * REQUEST_GROUP_CHAT stores a non-empty returned chat id on group.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CREATE_FOLDER) { // 创建文件夹
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    int folderType = bundle.getInt("folderType", 0);
                    if (folderType != 2) {
                        if (topicFragment != null) {
                            topicFragment.loadPage(true);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_GROUP_CHAT) { // 建群
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = intent.getBundleExtra("data");
                if (bundle != null) {
                    String chatId = bundle.getString("groupChatId");
                    if (!StringUtils.isEmpty(chatId)) {
                        group.setGroupChatId(chatId);
                    }
                }
            }
        } else if (requestCode == 65298
                && intent != null && intent.getIntExtra("TopicId", 0) > 0) { // 添加话题成功
            GroupCache.getInstance().clear();
            if (topicFragment != null) {
                topicFragment.loadPage(true);
            }
        }
    }

    private static final int REQUEST_CREATE_FOLDER = 13809;// 创建文件夹
    private static final int REQUEST_GROUP_CHAT = 13810;// 一键群聊

    /**
     * Shares this fragment's LoaderManager with LOADER_GROUP_INFO and LOADER_TOPICS, so it must differ from both.
     */
    private static final int LOADER_JOIN = 12179;

    /**
     * The dialog receives this fragment's LoaderManager and LOADER_JOIN. GroupJoinCallback updates
     * the button and loading view around the request.
     */
    private void showJoinDialog() {
        // The status check repeats the caller's, so a member never gets the dialog.
        if (group.getStatus_join() != 1) {
            GroupJoinDialog dialog = GroupJoinDialog.newInstance(context, group,
                    getLoaderManager(), LOADER_JOIN);
            dialog.setListener(new GroupJoinCallback(this));
            dialog.show(contentView, new ApplyResultListener(this));
        }
    }

    final void sendWebAppViewerBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity");
        context.sendBroadcast(intent);
    }

    final void sendSupermarketBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppGroupSupermaketFragment");
        context.sendBroadcast(intent);
    }

    /**
     * Unregisters the listener added in onAttach, so TopicManager stops calling into this
     * fragment.
     */
    @Override
    public void onDestroy() {
        TopicManager.getInstance().removeStateListener(showPicListener);
        super.onDestroy();
    }
}

/*
 * Shows the details of a course chat group: a paged member list between a header and a footer,
 * flower data for the members, and actions to quit or disband the class, open exam and web pages,
 * and search members. onCreateView only inflates the layout and finds the views. onActivityCreated
 * reads the "courseInfo" argument, fetches the group with its members and builds the adapter over
 * displayedMembers. It then binds the header, footer and members through initData. Member loading
 * runs as GroupMemberLoadTask on a shared single-thread executor, while loadMore re-slices
 * allMembers locally once hasLoaded is true.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.aphone.AphoneSession;
import com.elnoren.fanya.common.api.ApiEndpoints;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.CourseDetailFooterView;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.CourseDetailHeaderView;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.GroupInfoFooterView;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.TitleBarView;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.cache.ContactCache;
import com.elnoren.mobile.shuxiangjinghu.contacts.loader.ContactFetcher;
import com.fanzhou.task.TaskCallbackAdapter;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FlowerPetalBinder;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.model.MoocMemberItem;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroup;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 班级/群详情
 */
public class ChatGroupDetailFragment extends BaseFragment2 implements View.OnClickListener,
        CourseDetailFooterView.CourseDetailFooterListener, CourseDetailHeaderView.CourseDetailHeaderListener,
        GroupInfoFooterView.GroupFooterListener {

    /**
     * Request code for the member search screen; onActivityResult refreshes the list when this
     * code comes back, whatever the result code.
     */
    public static final int REQUEST_SEARCH_MEMBER = 43777;
    /**
     * Request code for the friend validation screen; the list is refreshed only if that screen
     * returns RESULT_OK.
     */
    private static final int REQUEST_VALIDATE_FRIEND = 0xff07;
    /**
     * Number of extra members each loadMore call reveals, added on top of the current pageSize.
     */
    private static final int PAGE_SIZE = 20;
    // 第一次显示成员个数
    private static final int INITIAL_PAGE_SIZE = 5;
    /**
     * Parcelable read from the "courseInfo" argument; supplies the chat id, course id, class id
     * and teacher flag used by the actions here.
     */
    ChatCourseInfo courseInfo;
    /**
     * Group returned by ChatManager2 with its members; it may be null, in which case no header or
     * footer is created and no members are loaded.
     */
    EMGroup group;

    private EMChatOptions chatOptions;
    /**
     * The adapter holds this exact list, so refreshMembers changes it in place with clear and
     * addAll; replacing the reference would leave the adapter showing the old list.
     */
    ArrayList<ContactPersonInfo> displayedMembers;
    /**
     * Full member list that loadMore slices from; after a local refresh, displayedMembers holds
     * its first pageSize entries.
     */
    ArrayList<ContactPersonInfo> allMembers;
    GroupMemberAdapter adapter;
    private TitleBarView titleBar;
    private boolean isOwner = false;

    ContactCache contactCache;

    private com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager contactManager;

    private FlowerManager flowerManager;
    /**
     * Replaced by the list handed to onFlowerResult in loadFlowerInfo; stays the empty list made
     * in onActivityCreated if that callback never fires.
     */
    public List<UserFlower> flowers = null;
    private FlowerPetalBinder moocMemberManager;
    private LoaderManager loaderManager;
    CourseDetailHeaderView headerView;
    CourseDetailFooterView footerView;


    View loadingView;
    SwipeListView listView;

    /**
     * Static, so every instance of this fragment shares one worker thread and member load tasks
     * run one after another in submission order.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Created in startMemberBatch on the calling thread; MemberBatchThread posts each batch
     * through it, so it must exist before that thread starts.
     */
    Handler handler;

    /**
     * Grows by PAGE_SIZE on each loadMore and is not reset in this class, e.g. 5, then 25, then
     * 45.
     */
    int pageSize = INITIAL_PAGE_SIZE;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied; the
        // fragment framework adds the returned view to the container.
        View rootView = inflater.inflate(R.layout.fragment_course_detail, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        chatOptions = EMChatManager.getInstance().getChatOptions();

        // The arguments must hold a "courseInfo" parcelable; without arguments, or without that
        // key, the calls on courseInfo below fail.
        Bundle arguments = getArguments();
        courseInfo = arguments.getParcelable("courseInfo");
        contactCache = ContactCache.getInstance(hostActivity);
        loaderManager = hostActivity.getSupportLoaderManager();
        moocMemberManager = new FlowerPetalBinder(hostActivity, loaderManager);
        contactManager = new com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager(hostActivity);
        flowerManager = FlowerManager.getInstance();
        flowers = new ArrayList<UserFlower>();
        displayedMembers = new ArrayList<>();
        allMembers = new ArrayList<>();
        // This member list feeds the header count, the flower query and member loading; a null
        // group leaves an empty list with no header or footer.
        group = ChatManager2.getGroupWithMembers(courseInfo.getChatid());
        GroupAuth auth = new GroupAuth();
        adapter = new GroupMemberAdapter(hostActivity, displayedMembers, auth, contactManager, moocMemberManager, courseInfo);
        adapter.setListener(new GroupMemberActionListener(this));
        // initData adds the header and footer views before setAdapter is called below; on older
        // ListView versions, adding them after setAdapter throws.
        initData();
        listView.setAdapter(adapter);
        listView.setSwipeEnabled(false);
        listView.setOnItemClickListener(new MemberItemClickListener(this));
    }


    /**
     * Opens the profile screen for one uid; MemberItemClickListener calls it only for members
     * whose member type is 0.
     */
    protected void openUserInfo(String uid) {
        Intent intent = new Intent(hostActivity, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    /**
     * The "removeFriend" extra is the inverse of add, so add=true asks to add a friend and
     * add=false to remove one.
     */
    void openValidateFriend(String uid, boolean add) {
        Intent intent = new Intent(hostActivity, ValidateFriendActivity.class);
        intent.putExtra("friendid", uid);
        intent.putExtra("removeFriend", !add);
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    /**
     * Builds the removal prompt from the member's name, falling back to the nick when the name is
     * empty; cancel dismisses the dialog through DismissDialogListener.
     */
    void confirmRemoveMember(final ContactPersonInfo info) {

        final ConfirmDialog confirmDlg = new ConfirmDialog(hostActivity);
        String name = info.getName();
        confirmDlg.setMessage("确认要将" + (StringUtils.isEmpty(name) ? info.getNick() : name) + "从群聊中删除吗(>﹏<)");
        confirmDlg.setNegativeButton("取消", new DismissDialogListener(this, confirmDlg));
        confirmDlg.setPositiveButton("确定",new NoopDialogListener(this));
        confirmDlg.show();
    }

    private void initViews(View rootView) {
        titleBar = (TitleBarView) rootView.findViewById(R.id.viewTitleBar);
        loadingView = rootView.findViewById(R.id.viewLoading);
        titleBar.backButton.setVisibility(View.VISIBLE);

        listView = (SwipeListView) rootView.findViewById(R.id.lvGroupCourseUser);
    }

    private void initData() {
        titleBar.titleView.setText("群聊信息");
        String uid = ApiUrls.getUid(hostActivity);
        bindGroup(group, uid);
        moocMemberManager.setDataListener(new MemberChangeListener(this));
    }


    /**
     * The null checks create the header and footer only once, so repeated calls rebind them
     * instead of stacking extra views. isOwner is true when the group owner's id equals the
     * current uid.
     */
    private void bindGroup(EMGroup group, String uid) {
        if (null != group) {
            isOwner = group.getOwner().equals(uid);
            if (headerView == null) {
                headerView = new CourseDetailHeaderView(hostActivity);
                listView.addHeaderView(headerView);
            }

            if (footerView == null) {
                footerView = new CourseDetailFooterView(hostActivity);
                listView.addFooterView(footerView);
                footerView.moreButton.setOnClickListener(new LoadMoreClickListener(this));
            }

            headerView.setCourseDetailHeaderListener(this);
            headerView.bind(group, courseInfo);
            footerView.setCourseDetailFooterListener(this);
            footerView.bind(group, courseInfo);
        }
        refreshMembers(true);
        // 群为空时没有创建头部
        if (headerView != null) {
            headerView.memberCountView.setText(getString(R.string.pcenter_contents_member) + "(" + group.getMembers().size() + ")");
        }
        loadFlowerInfo();
    }

    /**
     * Widens the window by PAGE_SIZE and re-slices with refresh=false; while hasLoaded is still
     * false, this starts a new load task instead.
     */
    final void loadMore() {

        pageSize += PAGE_SIZE;
        refreshMembers(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_SEARCH_MEMBER) {
            adapter.notifyDataSetChanged();
        }
    }

    boolean hasLoaded = false;

    /**
     * With refresh=false and hasLoaded true, slices allMembers locally without loading; otherwise
     * passes an empty uid list to GroupMemberLoadTask. Example: with 30 members, pageSize 25 shows
     * 25 and keeps the more button; the next loadMore makes pageSize 45, which is at least 30, so
     * all 30 show and the button hides.
     */
    void refreshMembers(final boolean refresh) {

        if (null != group) {
            // headerView exists here only because bindGroup creates it whenever group is non-null,
            // so bindGroup must have run first.
            headerView.memberCountView.setText(getString(R.string.pcenter_contents_member)
                    + "(" + group.getMembers().size() + ")");
            if (!refresh && hasLoaded) {
                displayedMembers.clear();
                if (this.pageSize >= allMembers.size()) {
                    displayedMembers.addAll(allMembers);
                    footerView.moreButton.setVisibility(View.GONE);
                } else {
                    displayedMembers.addAll(allMembers.subList(0, this.pageSize));
                    footerView.moreButton.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                List<String> needContacts = new ArrayList<>();
                new GroupMemberLoadTask(this, refresh, needContacts).executeOnExecutor(executor, new Void[0]);
            }
        }
    }

    /**
     * Hands the uid list to ContactFetcher; once some were fetched, the members are shown again
     * with their names.
     */
    void loadContacts(List<String> need) {
        ContactFetcher.getInstance(hostActivity).saveContacts(need, new TaskCallbackAdapter() {
            @Override
            public void onPostExecute(Object result) {
                // The fetched contacts are stored; the members show them from the next refresh.
                if (isAdded() && result instanceof List && !((List) result).isEmpty()) {
                    refreshMembers(true);
                }
            }
        });
    }

    /**
     * Returns null for a null or empty uid, otherwise a new record that carries only the uid.
     */
    ContactPersonInfo createPersonInfo(String uid) {
        ContactPersonInfo info = null;
        if (!TextUtils.isEmpty(uid)) {
            info = new ContactPersonInfo();
            info.setUid(uid);
        }
        return info;
    }

    /**
     * Skips the request when there is no group, the group has no members, or no user is logged in.
     * Otherwise it asks FlowerManager for the flowers of all members as one comma-separated id
     * string with an empty page flag.
     */
    private void loadFlowerInfo() {
        if (group == null) {
            return;
        }
        List<String> memberIdList = new ArrayList<>(group.getMembers());
        if (memberIdList.isEmpty()) {
            return;
        }
        UserInfo user = LoginManager.getInstance(hostActivity).getCurrentUser();
        String memberIds = "";
        if (user == null) {
            return;
        }
        String pageFlag = "";
        memberIds = joinUids(memberIdList);
        if (!StringUtils.isEmpty(memberIds)) {
            flowerManager.loadFlowers(hostActivity
                    , loaderManager, user.getId(), memberIds, pageFlag, new FlowerManager.FlowerQueryListener() {
                @Override
                public void onQueryResult(List datasource, boolean enableLoadMore) {}

                @Override
                public void onFlowerResult(List<UserFlower> flowerss, String jsonString) {
                    // Only this callback changes state; errors and empty responses leave flowers
                    // as it was.
                    flowers = flowerss;
                }

                @Override
                public void onNoRequestNecessary() {}

                @Override
                public void onLoadError() {}

                @Override
                public void onDataError(String errorInfo) {}
            });
        }
    }

    /**
     * Joins ids with commas and no trailing comma, e.g. [u1, u2, u3] gives "u1,u2,u3"; a null or
     * empty list gives an empty string.
     */
    private String joinUids(List<String> memberIdList) {
        String memberUids = "";
        if (memberIdList == null || memberIdList.isEmpty()) {
            return memberUids;
        }
        int size = memberIdList.size();
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                memberUids += memberIdList.get(i);
            } else {
                memberUids += memberIdList.get(i) + ",";
            }
        }
        return memberUids;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    private void showQuitConfirm() {
        new ConfirmDialog(hostActivity).setMessage("您确定要退课吗？")
                .setPositiveButton(R.string.ok, new QuitCourseClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Shows the loading view, which QuitCourseTask hides when it finishes while the fragment is
     * still added.
     */
    final void quitCourse(String classId) {
        loadingView.setVisibility(View.VISIBLE);
        new QuitCourseTask(this).execute(classId);
    }

    /**
     * disband=true leads to the disband prompt, otherwise to the quit prompt; each path confirms
     * in a dialog before any request is sent.
     */
    @Override
    public void onGroupAction(EMGroup group, boolean disband) {
        if (disband) {
            showDisbandConfirm();
        } else {
            showQuitConfirm();
        }
    }

    private void showDisbandConfirm() {
        new ConfirmDialog(hostActivity).setMessage("您确定要解散班级吗？")
                .setPositiveButton(R.string.ok, new ClassDisbandClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    final void disbandClass() {
        loadingView.setVisibility(View.VISIBLE);
        new DisbandClassTask(this).execute();
    }


    @Override
    public void onInviteClick() {

    }

    @Override
    public void onManageMembersClick() {

    }

    /**
     * Teachers get the teacher exam page formatted with the course id; others get the student page
     * formatted with the course id and class id, each with its own title.
     */
    @Override
    public void onExamClick() {
        AphoneSession session = AphoneSession.getInstance();
        if (courseInfo.isTeacher()) {
            String url = String.format(ApiEndpoints.getTeacherExamUrl(), courseInfo.getCourseid());
            session.openWebPage((Context) hostActivity, "已发放", 2, url);
        } else {
            String url = String.format(ApiEndpoints.getStudentExamUrl(), courseInfo.getCourseid(), courseInfo.getClassid());
            session.openWebPage((Context) hostActivity, "考试", 2, url);
        }
    }

    @Override
    public void onActivityHistoryClick() {

        // Opens the activity history page for this course and class in the web viewer, passing the
        // params under the "webViewerParams" extra.
        Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getActivityHistoryUrl(courseInfo.getCourseid(), courseInfo.getClassid(), 3));
        params.setUseClientTool(1);
        params.setTitle("课堂活动历史");
        intent.putExtra("webViewerParams", params);
        hostActivity.startActivity(intent);
    }

    @Override
    public void onCourseStatusClick() {

    }

    @Override
    public void onClassManageClick() {

        // Opens the class management page for this class and course in the same web viewer.
        Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getClassManageUrl(courseInfo.getClassid(), courseInfo.getCourseid()));
        params.setUseClientTool(1);
        params.setTitle("班级管理");
        intent.putExtra("webViewerParams", params);
        hostActivity.startActivity(intent);
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must run on such a thread; batches
     * are then delivered back to it one by one.
     */
    void startMemberBatch(List<ContactPersonInfo> personList) {
        handler = new Handler();
        new MemberBatchThread(this, personList).start();
    }

    /**
     * Hands one batch to FlowerPetalBinder; MemberDataListener refreshes the adapter when its data
     * changes.
     */
    void updateMoocMembers(List<MoocMemberItem> list) {
        moocMemberManager.loadMemberData(list, new MemberDataListener(this));
    }

    @Override
    public void onSearchMemberClick() {
        // Adds the group id to this fragment's own arguments bundle and passes all of the
        // arguments on to the search screen.
        Intent i = new Intent(hostActivity, SearchImGroupMemberActivity.class);
        getArguments().putString("imGroupId", group.getGroupId());
        i.putExtras(getArguments());
        getActivity().startActivityForResult(i, REQUEST_SEARCH_MEMBER);
    }
}

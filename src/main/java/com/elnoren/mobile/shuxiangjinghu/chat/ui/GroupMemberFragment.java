/*
 * Shows an instant-messaging group's members in a swipeable list, with a search header, an
 * add-member button and per-row actions. onAttach reads the arguments and creates the helpers.
 * onCreateView binds the views, builds the adapter in initList and calls loadMembers, which
 * refills the shared members list from the group's member ids and the local contacts. Ids with no
 * local contact go to ContactFetcher; MemberLoadTask then starts batched course-member lookups or
 * a flower lookup and reloads the list. Most helper classes in this package hold this fragment and
 * work directly on its package-private fields (members, adapter, group, handler, selectedContact).
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactPersonDao;
import com.elnoren.mobile.shuxiangjinghu.contacts.loader.ContactFetcher;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.SelPersonActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FlowerPetalBinder;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.model.MoocMemberItem;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.search.widget.SearchBar;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.easemob.chat.EMGroup;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GroupMemberFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them.
     */
    public static final int REQUEST_SEARCH = 43777;
    public static final int REQUEST_SELECT_PERSON = 43778;
    private static final int REQUEST_CODE_ACTION = 45052;
    private static final int REQUEST_VALIDATE_FRIEND = 65287;

    // 线程池
    private static Executor threadPool = Executors.newCachedThreadPool();

    private View titleBar;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    /**
     * Set in onAttach and used by the helper classes for toasts, results and finishing checks.
     */
    Activity activity;
    /**
     * Created in initList; which constructor is used depends on mode.
     */
    GroupMemberAdapter adapter;
    private ContactManager contactHelper;
    private ContactPersonDao contactManager;

    /**
     * The list the adapter was built with. loadMembers clears and refills it in place, so the
     * adapter always sees the same object.
     */
    private ArrayList<ContactPersonInfo> members = new ArrayList<ContactPersonInfo>();

    private UserInfo currentUser;

    public int loadingCount = 0;

    View loadingView;
    private View reloadView;
    private TextView noDataView;
    /**
     * Set by MemberActionListener2 just before friend validation opens; onActivityResult reads it
     * back to check the new friend state.
     */
    ContactPersonInfo selectedContact;

    private LoaderManager loaderManager;

    private FlowerPetalBinder moocMemberManager;

    private FlowerManager flowerManager;
    /**
     * Replaced with an empty list in onAttach and then handed to the adapter, so
     * FlowerLoadCallback2 must append to this same object.
     */
    public List<UserFlower> flowerList = null;

    // 参数
    String imGroupId;
    /**
     * Read from EXTRA_FROM (0 when absent). SOURCE_TYPE_12 selects the course-member adapter and
     * keeps the add button hidden.
     */
    private int mode;
    /**
     * Loaded with member ids in initList and again after people are added. RemoveMemberTask2 also
     * replaces it; loadMembers reads only this field.
     */
    EMGroup group;
    private String keyword;

    /**
     * When non-null, MemberLoadTask starts batched course-member lookups, and MemberBatchThread2
     * reads its class and course ids.
     */
    ChatCourseInfo courseInfo;
    /**
     * Created in startBatchFetch, so it posts to the thread that called it.
     */
    Handler handler;

    SwipeListView listView;

    /**
     * The args bundle is read in onAttach for kw, imGroupId, EXTRA_FROM and courseInfo.
     */
    public static GroupMemberFragment newInstance(Bundle args) {
        GroupMemberFragment fragment = new GroupMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Everything created here is needed before onCreateView. flowerList and moocMemberManager go
     * into the adapter, and contactManager is read by loadMembers.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        contactHelper = new ContactManager(this.activity);

        loaderManager = getLoaderManager();
        contactManager = ContactPersonDao.getInstance(activity);
        flowerManager = FlowerManager.getInstance();
        moocMemberManager = new FlowerPetalBinder(this.activity, loaderManager);
        flowerList = new ArrayList<UserFlower>();

        currentUser = LoginManager.getInstance(this.activity).getCurrentUser();

        // 获取参数
        Bundle args = getArguments();
        // Without arguments the host activity is finished, and the parameter fields keep their
        // defaults.
        if (args == null) {
            getActivity().finish();
        } else {
            keyword = args.getString("kw");
            imGroupId = args.getString("imGroupId");
            mode = args.getInt(ExtraKeys.EXTRA_FROM);
            courseInfo = args.getParcelable("courseInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initList uses the views found by bindViews, and loadMembers needs the
        // adapter that initList creates.
        View view = inflater.inflate(R.layout.fragment_group_member, container, false);
        bindViews(view);
        initList();
        loadMembers(true);
        return view;
    }

    private void bindViews(View view) {
        titleBar = view.findViewById(R.id.viewTitleBar);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_group_add), null,
                null, null);
        rightButton.setVisibility(View.GONE);

        listView = (SwipeListView) view.findViewById(R.id.lvGroupMember);
        listView.setFooterDividersEnabled(false);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);

        // Inflated with no parent. It becomes a list header only when there is no keyword.
        SearchBar searchBar = (SearchBar)LayoutInflater.from(activity).inflate(
                R.layout.search_bar_normal, null);
        searchBar.setSearchText(R.string.elnoren_finding);

        loadingView = view.findViewById(R.id.viewLoading);
        reloadView = view.findViewById(R.id.viewReload);
        noDataView = (TextView) view.findViewById(R.id.noDataTip);
        noDataView.setText(R.string.has_no_data);

        // With a keyword the whole title bar is hidden and no search header is added.
        if (!TextUtils.isEmpty(keyword)) {
            titleBar.setVisibility(View.GONE);
        } else {
            listView.addHeaderView(searchBar);
        }

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        searchBar.setOnClickListener(this);
        // Redraws the list whenever the binder reports changed course-member data.
        moocMemberManager.setDataListener(new MemberDataListener2(this));
    }

    private void initList() {
        // Fetches the group together with its member ids; loadMembers later iterates those ids.
        group = ChatManager2.getGroupWithMembers(imGroupId);

        titleView.setText("群聊成员");
        leftButton.setVisibility(View.VISIBLE);

        // setDelMem(1) is applied only when the mode is not SOURCE_TYPE_12 and the current uid
        // equals the group owner.
        GroupAuth auth = new GroupAuth();

        if (mode != ExtraKeys.SOURCE_TYPE_12) { // 群成员
            if (group.getOwner().equals(ApiUrls.getUid(activity))) { // 是否群主
                auth.setDelMem(1);
            }
        }

        if (mode != ExtraKeys.SOURCE_TYPE_12) {
            // Outside SOURCE_TYPE_12 the adapter shows flowers and the add button appears. In
            // SOURCE_TYPE_12 mode it uses the course-member binder and the course info instead.
            adapter = new GroupMemberAdapter(activity, members, auth, contactHelper, flowerList);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            adapter = new GroupMemberAdapter(activity, members, auth, contactHelper, moocMemberManager, courseInfo);
        }

        listView.setOnItemClickListener(new MemberItemClickListener2(this));
        adapter.setListener(new MemberActionListener2(this));
        listView.setAdapter(adapter);

        listView.showLoadEnd(true, activity.getResources().getString(R.string.list_end));
    }

    /**
     * The prompt uses the name, or the nick when the name is empty. The positive button hands the
     * contact to RemoveConfirmListener, which calls removeMember.
     */
    void confirmRemove(final ContactPersonInfo info) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        String name = info.getName();
        name = StringUtils.isEmpty(name) ? info.getNick() : name;
        dialog.setMessage("确认要将" + name + "从群聊中删除吗(>﹏<)");
        dialog.setNegativeButton("取消", new DismissDialogListener2(this, dialog));
        dialog.setPositiveButton("确定", new RemoveConfirmListener(this, info));
        dialog.show();
    }

    /**
     * Only the uid is passed. RemoveMemberTask2 removes that user in the background and then
     * reloads the list.
     */
    void removeMember(ContactPersonInfo info) {
        RemoveMemberTask2 task = new RemoveMemberTask2(this);
        task.execute(new String[]{info.getUid()});
    }

    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            hideSoftInput();
            activity.finish();
        } else if (view.getId() == R.id.searchBar) {
            openSearch();
        } else if (view == rightButton) {
            // Opens person selection with SOURCE_TYPE_4, this group's id and an empty selection.
            // An OK result is handled under REQUEST_SELECT_PERSON.
            Intent intent = new Intent(activity, SelPersonActivity.class);
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_4);
            intent.putExtra("imGroupId", imGroupId);
            intent.putExtra("selectedItems", new SelPersonInfo());
            getActivity().startActivityForResult(intent, REQUEST_SELECT_PERSON);
        }
    }

    private void openSearch() {
        Intent intent = new Intent(activity, SearchImGroupMemberActivity.class);
        // The search screen receives the same arguments this fragment was created with.
        intent.putExtras(getArguments());
        getActivity().startActivityForResult(intent, REQUEST_SEARCH);
    }

    /**
     * removeFriend carries the inverse of add; MemberActionListener2 always passes add as true.
     */
    void openValidate(String friendid, boolean add) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", friendid);
        intent.putExtra("removeFriend", !add);
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    protected void openProfile(String puid) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("uid", puid);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SEARCH) { // 搜索
        } else if (requestCode == REQUEST_SELECT_PERSON && resultCode == Activity.RESULT_OK) {
            // The group is fetched again before reloading, because loadMembers reads only the
            // cached field. The host activity's result is then marked OK.
            group = ChatManager2.getGroupWithMembers(imGroupId);
            activity.setResult(Activity.RESULT_OK);
            loadMembers(true);
        } else if (requestCode == REQUEST_VALIDATE_FRIEND && resultCode == Activity.RESULT_OK) {
            // Reloads without flowers, and only when the contact picked before validation is now a
            // friend.
            if (contactHelper.isFriend(selectedContact.getUid())) {
                loadMembers(false);
            }
        }
    }

    /**
     * Rebuilds members from the group's ids. With no keyword, two synthetic rows (member types 4
     * and 3, empty uid) come first. Each id with a local contact is added if it matches the
     * keyword, and the owner is marked manager 5. Ids without a local contact are queued for
     * fetching, and MemberLoadTask later calls loadMembers(false) again.
     */
    void loadMembers(boolean loadFlowers) {
        // Cleared first, so a null group ends with an empty list and the no-data view.
        members.clear();
        if (group != null) {
            List<String> mids = new ArrayList<String>(group.getMembers());
            // Notifies the adapter and returns early, which skips the sort and empty-view update below.
            if (mids == null || mids.isEmpty()) {
                adapter.notifyDataSetChanged();
                return;
            }

            List<String> uids = new ArrayList<String>();

            // These rows appear only in the unfiltered list.
            if (StringUtils.isBlank(keyword)) {
                ContactPersonInfo contactBatch = new ContactPersonInfo();
                contactBatch.setMemberType(4);
                contactBatch.setUid("");
                members.add(contactBatch);

                ContactPersonInfo contactInvite = new ContactPersonInfo();
                contactInvite.setMemberType(3);
                contactInvite.setUid("");
                members.add(contactInvite);
            }

            ContactPersonInfo person = null;
            for (String mid : mids) {
                person = contactManager.getContact(mid);
                if (person != null) {
                    if (StringUtils.isBlank(keyword) || matchesKeyword(person)) {
                        if (mid.equals(group.getOwner())) {
                            person.setManager(5);
                        }
                        members.add(person);
                        // Local contacts are queued only when loadFlowers is true. With ids [a,
                        // b], where only a is local: loadMembers(true) queues [a, b] and
                        // loadMembers(false) queues [b].
                        if (loadFlowers) {
                            uids.add(mid);
                        }
                    }
                } else if (StringUtils.isBlank(keyword)) {
                    person = createContact(mid);
                    if (mid.equals(group.getOwner())) {
                        members.add(0, person);
                    } else {
                        members.add(person);
                    }
                    uids.add(mid);
                }
            }

            // The repeat pass through MemberLoadTask uses loadFlowers false. It therefore queues
            // only ids still missing a local contact, and none once every id has one.
            if (!uids.isEmpty()) {
                fetchContacts(uids);
            }
        }

        // Sorting runs after all inserts, so MemberComparator decides the final order.
        sortMembers(members);
        adapter.notifyDataSetChanged();

        // With no keyword and a non-empty group, the two synthetic rows keep the list non-empty.
        // The no-data view shows only for a null group or a keyword that matched nobody.
        if (members.isEmpty()) {
            listView.hideLoadEnd();
            noDataView.setVisibility(View.VISIBLE);
        } else {
            listView.showLoadEnd(true, null);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Tries the show name, then the simple pinyin, then the full pinyin, and returns true at the
     * first one that contains the keyword. A blank keyword or a null contact gives false, which is
     * why loadMembers checks for a blank keyword first.
     */
    private boolean matchesKeyword(ContactPersonInfo contact) {
        boolean match = false;
        if (StringUtils.isBlank(keyword) || contact == null) {
            return match;
        }

        String text = contact.getShowName();
        match = containsKeyword(text, keyword);
        if (match) {
            return true;
        }

        text = contact.getSimplepinyin();
        match = containsKeyword(text, keyword);
        if (match) {
            return true;
        }

        text = contact.getFullpinyin();
        match = containsKeyword(text, keyword);
        return match;
    }

    /**
     * A case-sensitive substring test, retried with every space removed from the text but not from
     * the keyword. The text "zhang san" contains "angsa" only on the retry, and a blank text never
     * matches.
     */
    private boolean containsKeyword(String text, String keyword) {
        boolean match = false;
        if (StringUtils.isBlank(text)) {
            return match;
        }
        match = text.contains(keyword);
        if (!match) { // 去掉空格再找找看
            text = text.replaceAll(" ", "");
            match = text.contains(keyword);
            if (match) {
                return true;
            }
        }
        return match;
    }

    /**
     * saveContacts receives the queued ids. MemberLoadTask gets the fetched contacts as a list in
     * its onPostExecute.
     */
    private void fetchContacts(final List<String> uids) {
        ContactFetcher contactFetcher = ContactFetcher.getInstance(activity);
        contactFetcher.saveContacts(uids, new MemberLoadTask(this));
    }

    /**
     * Copies only the uid, show name, nick, picture and school name; a null person gives null.
     */
    private GroupMember toGroupMember(ContactPersonInfo person) {
        if (person == null) {
            return null;
        }
        GroupMember member = new GroupMember();
        member.setUid(person.getUid());
        member.setName(person.getShowName());
        member.setNick(person.getNick());
        member.setPic(person.getPic());
        member.setSchoolname(person.getSchoolname());
        return member;
    }

    /**
     * Returns null for an empty id; otherwise returns a contact with only the uid set.
     */
    private ContactPersonInfo createContact(String mid) {
        ContactPersonInfo contact = null;
        if (TextUtils.isEmpty(mid)) {
            return contact;
        }

        contact = new ContactPersonInfo();
        contact.setUid(mid);
        return contact;
    }

    /**
     * Sorts in place, so the adapter's list shows the new order; a null list is ignored.
     */
    private void sortMembers(ArrayList<ContactPersonInfo> members) {
        if (members != null) {
            Collections.sort(members, new MemberComparator(this));
        }
    }

    /**
     * Requests flowers for every id in the group for the current user, and reports to
     * MemberFlowerCallback. It stops early if the group, its ids or the user is missing.
     */
    private void loadMemberFlowers() {
        if (group == null) {
            return;
        }

        List<String> uids = new ArrayList<String>(group.getMembers());
        if (uids.isEmpty()) {
            return;
        }

        UserInfo user = LoginManager.getInstance(activity).getCurrentUser();
        if (user == null) {
            return;
        }

        String users = joinIds(uids);
        if (!StringUtils.isEmpty(users)) {
            flowerManager.loadUserFlowers(activity, loaderManager, user.getId(), users, "", new MemberFlowerCallback(this));
        }
    }

    /**
     * Joins with commas and no trailing comma: [a, b, c] gives "a,b,c", one id gives itself, and
     * null or empty gives "".
     */
    private String joinIds(List<String> uids) {
        if (uids == null || uids.isEmpty()) {
            return "";
        }

        String ids = "";
        int size = uids.size();
        for (int i = 0; i < size; i++) {
            if (i == (size - 1)) {
                ids += uids.get(i);
            } else {
                ids += uids.get(i) + ",";
            }
        }
        return ids;
    }

    /**
     * Same joining as joinIds, applied to the contacts' uids.
     */
    private String joinUids(List<ContactPersonInfo> members) {
        if (members == null || members.isEmpty()) {
            return "";
        }

        String ids = "";
        int size = members.size();
        for (int i = 0; i < size; i++) {
            if (i == (size - 1)) {
                ids += members.get(i).getUid();
            } else {
                ids += members.get(i).getUid() + ",";
            }
        }
        return ids;
    }

    /**
     * A new Handler binds to the calling thread's Looper, so this must run on a thread that has
     * one. MemberBatchThread2 posts each batch through this handler.
     */
    void startBatchFetch(List<ContactPersonInfo> members) {
        handler = new Handler();
        MemberBatchThread2 ith = new MemberBatchThread2(this, members);
        ith.start();
    }

    /**
     * Runs once per batch of at most 20 items on the handler's thread; MoocMemberListener redraws
     * the list after each batch.
     */
    void refreshMoocMembers(List<MoocMemberItem> infos) {
        moocMemberManager.loadMoocMembers(infos, new MoocMemberListener(this));
    }

    /**
     * Unlike loadMemberFlowers, this asks only for the given contacts' uids. FlowerLoadCallback2
     * appends the results to flowerList.
     */
    void loadFlowersFor(List<ContactPersonInfo> members) {
        if (members == null || members.isEmpty()) {
            return;
        }

        UserInfo user = LoginManager.getInstance(activity).getCurrentUser();
        if (user == null) {
            return;
        }

        String uids = joinUids(members);
        if (!StringUtils.isEmpty(uids)) {
            flowerManager.loadUserFlowers(activity, loaderManager, user.getId(), uids, "", new FlowerLoadCallback2(this));
        }
    }
}

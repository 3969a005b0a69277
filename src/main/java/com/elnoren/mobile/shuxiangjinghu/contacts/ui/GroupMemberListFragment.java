/*
 * Shows the members of one group page by page and, depending on its arguments, opens a member's
 * profile, picks members for a new chat, or forwards content to one member. loadMembers builds a
 * list or keyword-search URL for the next page and runs it through a LoaderManager loader.
 * MemberLoaderCallbacks merges that page into mMembers, rebuilds mPersons for the adapter, decides
 * whether more pages remain and starts the flower-count fetch. The selection lives in
 * mSelectedPersons and mSelectedGroups, which the adapter, the dialog listeners and the
 * search-screen round trip read or refill. Confirming can return the selection to the caller,
 * return @-mention entries, or go through startCreateChat to the chat-creation screen.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatMessageBody;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.holder.EmptyContactHolderD;
import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.elnoren.mobile.shuxiangjinghu.widget.AttachmentDialog;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.ImageItem;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupMemberListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ContactPersonAdapter2.FriendActionListener {

    /**
     * Page size used both in the request URLs and in the page arithmetic of loadMembers and
     * onMembersLoaded.
     */
    private static final int PAGE_SIZE = 40;

    /**
     * Single loader id; loadMembers and onMembersLoaded both destroy it, so every page request
     * gets a new loader with fresh arguments.
     */
    private static final int MEMBER_LOADER_ID = 21;

    /**
     * Request and result codes that onActivityResult dispatches on. They must stay distinct from
     * each other, and RESULT_SELECTION must differ from Activity.RESULT_OK, or one branch would
     * catch another screen's result.
     */
    public static final int REQUEST_CREATE_CHAT = 5;
    private static final int REQUEST_SEARCH_MEMBER = 69;
    public static final int REQUEST_VALIDATE_FRIEND = 3;
    public static final int RESULT_SELECTION = 11;
    private static int REQUEST_LOGIN_INFO = 66;
    public static int REQUEST_ATTACHMENT = 2046;

    private Activity mActivity;
    private Button mLeftButton;
    private Button mRightButton;
    private TextView mTitleView;
    private SwipeListView mListView;
    View mReloadView, mLoadingView;
    private View mSearchHeader;
    private CheckBox mSelectAllBox;

    private LoaderManager mLoaderManager;
    private ViewGroup mNoListTipView;
    private View mTopView;

    private List<GroupMember> mMembers;

    /**
     * Display rows built from mMembers by refreshMemberList. It is package-visible because
     * MemberRefreshListener replaces it and SelectAllCheckListener copies it.
     */
    List<ContactPersonInfo> mPersons;
    ContactPersonAdapter2 mAdapter;
    /**
     * Total member count and page count reported by the server for the latest page;
     * onMembersLoaded uses them to decide whether more can be loaded.
     */
    private int mAllCount, mPageCount;

    private int mMode; // 进入方式

    private String mGroupId; // 群ID，选取群成员
    private String mUid; // 当前用户ID

    /**
     * Sort order sent with each request. Arguments without an order read as 0 and are coerced to
     * 1.
     */
    private int mOrder = 1;
    private TextView mLoadingText;
    private String mKeyword;

    private boolean mChoiceMode = false;
    /**
     * Current person selection. The same list object is handed to the adapter, so in-place edits
     * show up on notifyDataSetChanged.
     */
    ArrayList<ContactPersonInfo> mSelectedPersons = new ArrayList<ContactPersonInfo>();
    private ArrayList<Group> mSelectedGroups = new ArrayList<Group>();
    /**
     * Set by sendToPerson for the single-attachment case, and read by the attachment listeners and
     * by the REQUEST_ATTACHMENT result branch.
     */
    AttachmentDialog mAttachmentDialog;
    /**
     * Flower entries from the latest fetch: loadFlowerData clears them, FlowerLoadCallback fills
     * them and applyFlowerCount looks them up by uid.
     */
    List<FriendFlowerData> mFlowerResults = new ArrayList<FriendFlowerData>();
    private boolean mFromAtTo = false;//由@跳转过来


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The loader manager and user id are captured on attach, so loadMembers has both when
        // onActivityCreated calls it.
        mLoaderManager = getLoaderManager();
        mUid = ApiUrls.getUid(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so updateFriendInfo redraws rows only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Subscribe
    public void updateFriendInfo(EmptyContactHolderD event) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search bar is inflated on its own so onActivityCreated can add it as a list header
        // only when no keyword is given.
        mSearchHeader = inflater.inflate(R.layout.search_bar_normal, null);
        View v = inflater.inflate(R.layout.fragment_group_member_list, null);
        bindViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMembers = new ArrayList<GroupMember>();
        mPersons = new ArrayList<ContactPersonInfo>();
        Bundle args = getArguments();
        if (args != null) {
            mMode = args.getInt(ExtraKeys.EXTRA_FROM);
            mGroupId = args.getString("groupId");
            mChoiceMode = args.getBoolean("choiceModel", false);
            mFromAtTo = args.getBoolean("isFromAtTo", false);
            mOrder = args.getInt("order");
            // Bundle.getInt yields 0 for a missing key, so an absent order falls back to 1.
            if (mOrder == 0) {
                mOrder = 1;
            }
            mKeyword = args.getString("kw");

            ArrayList<ContactPersonInfo> selected = args.getParcelableArrayList("selectedItems");
            ArrayList<Group> selectedGroups = args.getParcelableArrayList("selectedGroupItems");
            // Selections passed in replace the empty defaults, so choices made on an earlier
            // screen stay checked.
            if (selected != null) {
                mSelectedPersons = selected;
            }
            if (selectedGroups != null) {
                mSelectedGroups = selectedGroups;
            }
        }

        // With a keyword the top bar is hidden and no search header is added; without one, the
        // search bar becomes the first list row.
        if (!StringUtils.isEmpty(mKeyword)) {
            mTopView.setVisibility(View.GONE);
        } else {
            mListView.addHeaderView(mSearchHeader);
        }

        mSearchHeader.setOnClickListener(this);
        mAdapter = new ContactPersonAdapter2(getActivity(), mPersons);
        mAdapter.setActionListener(this);
        mAdapter.setSelectionMode(mChoiceMode);
        // The adapter receives the selection list itself, which is why onActivityResult and
        // SelectAllCheckListener clear and refill it instead of reassigning it.
        mAdapter.setSelectedPersons(mSelectedPersons);
        mAdapter.setMode(mMode);
        mListView.setAdapter(mAdapter);

        // The loading view stays visible until onMembersLoaded hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        initViews();
        loadMembers();
        mListView.setOnItemClickListener(this);
    }

    private void bindViews(View rootView) {
        mLeftButton = (Button) findView(rootView, R.id.btnLeft);
        mRightButton = (Button) findView(rootView, R.id.btnRight);

        mTitleView = (TextView) findView(rootView, R.id.tvTitle);
        mLoadingView = findView(rootView, R.id.viewLoading);
        mLoadingText = (TextView) findView(rootView, R.id.tvLoading);

        mNoListTipView = (ViewGroup) findView(rootView, R.id.vg_no_list_tip);

        mListView = (SwipeListView) findView(rootView, R.id.listView);
        mReloadView = rootView.findViewById(R.id.viewReload);
        mTopView = rootView.findViewById(R.id.top);
    }

    private void initViews() {
        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setOnClickListener(this);
        mTitleView.setText(mActivity.getString(R.string.pcenter_message_addfirend_MemberList));


        // Refresh is enabled, any running indicator is cleared, and load-more stays off until the
        // first page shows that more members exist.
        mListView.enableRefresh();
        mListView.onRefreshComplete();
        mListView.setHasMoreData(false);
        mListView.setOnRefreshListener(new MemberRefreshListener(this));
        mListView.setLoadNextPageListener(new MemberLoadMoreListener(this));

        if (mChoiceMode) {
            // When the search activity hosts this fragment, its confirm button replaces the
            // fragment's own right button, so the count and clicks go to the visible button.
            if (getActivity() instanceof GroupMemberSearchActivity) {
                mRightButton = ((GroupMemberSearchActivity) getActivity()).getConfirmButton();
            }
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(this);

            updateConfirmCount();
        }
    }

    private void setupSelectAllListener() {
        mSelectAllBox.setOnCheckedChangeListener(new SelectAllCheckListener(this));
    }

    void updateSelectAllText(boolean isChecked) {
        if (isChecked) {
            mSelectAllBox.setText("取消全选");
        } else {
            mSelectAllBox.setText("全选");
        }
    }

    final void loadMembers() {
        // initLoader reuses an existing loader with the same id, so the old loader is destroyed
        // first to make the new URL take effect.
        mLoaderManager.destroyLoader(MEMBER_LOADER_ID);
        int countNext = mMembers.size();
        // The next page follows from the members already held: 0 gives page 1, 40 gives page 2,
        // and 45 gives page 2 again. A partly filled page is requested again, and its rows are
        // merged by uid.
        int pageNext = countNext / PAGE_SIZE + 1;
        String url;
        if (StringUtils.isEmpty(mKeyword)) {
            url = ApiUrls.getGroupMemberListUrl(mGroupId, "", mUid, mOrder, pageNext, PAGE_SIZE);
        } else {
            url = ApiUrls.getGroupMemberSearchUrl(mGroupId, "", mUid, mKeyword, mOrder, pageNext, PAGE_SIZE);
        }
        Bundle b = new Bundle();
        b.putString("url", url);
        mLoaderManager.initLoader(MEMBER_LOADER_ID, b, new MemberLoaderCallbacks());
    }

    @Override
    public void onClick(View v) {
        if (v == mLeftButton) {
            goBack();
        } else if (v == mRightButton) {
            confirmSelection();
        } else if (v == mSearchHeader) {
            openSearch();
        }
    }

    private void openSearch() {
        Intent intent = new Intent(getActivity(), GroupMemberSearchActivity.class);
        Bundle bundle = getArguments();
        intent.putParcelableArrayListExtra("selectedGroupItems", mSelectedGroups);
        intent.putParcelableArrayListExtra("selectedItems", mSelectedPersons);
        intent.putExtra("isFromAtTo", mFromAtTo);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("choiceModel", mChoiceMode);
        // selCount counts persons and groups together.
        intent.putExtra("selCount", mSelectedGroups.size() + mSelectedPersons.size());
        // putExtras runs last, so any same-named key in the fragment's arguments takes precedence
        // over the values set above.
        intent.putExtras(bundle);
        // When the search screen hosts this fragment, its goBack answers with RESULT_SELECTION and
        // a confirm may answer with RESULT_OK; onActivityResult handles both.
        getActivity().startActivityForResult(intent, REQUEST_SEARCH_MEMBER);
        getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition takes the search header row into account, so the position maps to the
        // right person.
        final ContactPersonInfo personInfo = (ContactPersonInfo) parent.getItemAtPosition(position);
        // Choice mode wins over the source mode and only toggles the selection. Otherwise,
        // SOURCE_TYPE_6 forwards to the person, SOURCE_TYPE_5 opens a chat with just that person,
        // and any other mode opens the profile screen.
        if (mChoiceMode) {
            toggleSelection(personInfo);
        } else if (mMode == ExtraKeys.SOURCE_TYPE_5 || mMode == ExtraKeys.SOURCE_TYPE_6) {
            if (mMode == ExtraKeys.SOURCE_TYPE_6) {
                sendToPerson(personInfo);
            } else {
                mSelectedPersons = new ArrayList<ContactPersonInfo>();
                mSelectedPersons.add(personInfo);
                startChatWithSelection();
            }
        } else {
            Intent intent = new Intent(getActivity(), LoginInfoActivity.class);
            intent.putExtra("uid", personInfo.getUid());
            getActivity().startActivityForResult(intent, REQUEST_LOGIN_INFO);
        }
    }

    private void sendToPerson(ContactPersonInfo item) {
        Bundle extras = getArguments();
        // Without arguments nothing happens. Exactly one attachment gets a preview dialog that can
        // also collect a description and images; zero or several attachments get a plain
        // confirmation that names the recipient.
        if (extras != null) {
            List<Attachment> list = extras.getParcelableArrayList("attachmentList");
            String name = item.getName();
            if (list == null || list.isEmpty() || list.size() > 1) {
                ConfirmDialog dialog = new ConfirmDialog(mActivity);
                dialog.setContentText("确定转发给：\n\n" + name);
                dialog.setNegativeButton("取消", new DismissDialogListener(this, dialog));
                dialog.setPositiveButton("确定", new ConfirmForwardListener(this, dialog, item));
                dialog.show();
            } else {
                mAttachmentDialog = new AttachmentDialog(mActivity);
                mAttachmentDialog.setTitleText("发送给 " + name);
                mAttachmentDialog.setAttachment(list.get(0), false);
                mAttachmentDialog.setNegativeButton("取消", new CancelAttachmentListener(this));
                mAttachmentDialog.setPositiveButton("确定", new SendAttachmentListener(this, item));
                mAttachmentDialog.show();
            }
        }
    }

    protected void loadFlowerData(List<ContactPersonInfo> persons) {
        // Works on a copy so the caller's list is left as it is. Each person who already has
        // flower data is removed, and i-- keeps the next element from being skipped: for [A(has),
        // B(has), C], both A and B go, leaving [C].
        List<ContactPersonInfo> personsPrepared = new ArrayList<ContactPersonInfo>(persons);
        for (int i = 0; i < personsPrepared.size(); i++) {
            if (personsPrepared.get(i).getUserFlowerData() != null) {
                personsPrepared.remove(i);
                i--;
            }
        }

        // Nothing is fetched when everyone already has data. Otherwise, earlier results are
        // cleared first so FlowerLoadCallback's addAll holds only this round.
        if (!personsPrepared.isEmpty()) {
            mFlowerResults.clear();
            FriendFlowerManager manager = new FriendFlowerManager(mActivity);
            manager.collectUids(personsPrepared);
            manager.fetchFlowers(new FlowerLoadCallback(this));
        }

    }

    final void assignFlowers() {
        // Hands a copy of the current rows to FlowerDataLoadTask2, so later changes to mPersons do
        // not alter the list the task receives.
        if (mPersons != null) {
            ArrayList<ContactPersonInfo> persons = new ArrayList<ContactPersonInfo>(mPersons);
            new FlowerDataLoadTask2(this, persons).execute();
        }
    }

    private void resetState() {

    }

    void applyFlowerCount(ContactPersonInfo personInfo) {
        // Iterates a snapshot of mFlowerResults. Only the first entry with a matching uid is
        // applied, and a person without an entry keeps the current value.
        List<FriendFlowerData> flowerDataSet = new ArrayList<FriendFlowerData>(mFlowerResults);
        for (FriendFlowerData ffd : flowerDataSet) {
            if (ffd.getUid().equals(personInfo.getUid())) {
                personInfo.setUserFlowerData(ffd.getCount());
                break;
            }
        }
    }

    private void mergeMembers(List<GroupMember> members) {
        // Drops each incoming member whose uid is already held, then appends the rest: with
        // existing uids {a, b} and incoming [b, c], only c is added. The incoming list is modified
        // in place.
        for (GroupMember m : mMembers) {
            String uid = m.getUid();
            for (int i = 0; i < members.size(); i++) {
                if (StringUtils.isEqual(uid, members.get(i).getUid())) {
                    members.remove(i);
                }
            }
        }
        if (!members.isEmpty()) {
            mMembers.addAll(members);
        }
    }

    @Override
    public boolean interceptBackPressed() {
        return true;
    }

    @Override
    public void goBack() {
        // Outside choice mode the base behaviour applies. In choice mode, back returns the current
        // selection with RESULT_SELECTION instead of cancelling, and the list screen copies it in
        // onActivityResult.
        if (!mChoiceMode) {
            super.goBack();
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("selectedItems", mSelectedPersons);
            data.putParcelableArrayListExtra("selectedGroupItems", mSelectedGroups);
            getActivity().setResult(RESULT_SELECTION, data);
            getActivity().finish();
        }
    }

    private void confirmSelection() {
        if (mChoiceMode) {
            // An @-mention pick with at least one person returns AtToInfo entries. An empty one
            // falls through: SOURCE_TYPE_4 goes straight to chat creation, and any other mode
            // returns both selection lists with RESULT_OK.
            if (mFromAtTo && mSelectedPersons.size() > 0) {
                confirmAtTo();
            } else {
                if (mMode == ExtraKeys.SOURCE_TYPE_4) {
                    startChatWithSelection();
                } else {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("selectedItems", mSelectedPersons);
                    data.putParcelableArrayListExtra("selectedGroupItems", mSelectedGroups);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            }
        }
    }

    private void confirmAtTo() {
        Intent data = new Intent();
        ArrayList<AtToInfo> atToList = new ArrayList<AtToInfo>();
        for (ContactPersonInfo contactPersonInfo : mSelectedPersons) {
            // Only the uid and name travel back; groups in mSelectedGroups are left out.
            atToList.add(new AtToInfo(contactPersonInfo.getUid(), contactPersonInfo.getName()));
        }
        data.putExtra("atToList", atToList);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void refreshMemberList() {
        // Rebuilds every row from mMembers. A null member yields null from toPersonInfo and is
        // skipped.
        mPersons.clear();
        for (GroupMember m : mMembers) {
            ContactPersonInfo personInfo = toPersonInfo(m);
            if (personInfo != null) {
                mPersons.add(personInfo);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void toggleSelection(final ContactPersonInfo personInfo) {
        boolean containsPerson = false;
        // Looks for a selected person with the same uid. The loop breaks right after remove, so
        // the iterator is never used after the list changes. A person with no match is added, so
        // each click toggles.
        Iterator<ContactPersonInfo> iter = mSelectedPersons.iterator();
        while (iter.hasNext()) {
            ContactPersonInfo sp = iter.next();
            if (sp.getUid().equals(personInfo.getUid())) {
                mSelectedPersons.remove(sp);
                containsPerson = true;
                break;
            }
        }
        if (!containsPerson) {
            mSelectedPersons.add(personInfo);
        }

        mAdapter.notifyDataSetChanged();
        updateConfirmCount();
    }

    private ContactPersonInfo toPersonInfo(GroupMember m) {
        // Copies uid, name, picture, puid and school name; a null member gives null.
        ContactPersonInfo p = null;
        if (m != null) {
            p = new ContactPersonInfo();
            p.setUid(m.getUid());
            p.setName(m.getName());
            p.setPic(m.getPic());
            p.setPuid(m.getPuid());
            p.setSchoolname(m.getSchoolname());
        }
        return p;
    }

    final void updateConfirmCount() {
        // Persons and groups are counted together, so 2 people and 1 group show 确定(3). Outside
        // choice mode the button is left as it is.
        String text = "确定(" + (mSelectedPersons.size() + mSelectedGroups.size()) + ")";
        if (mChoiceMode) {
            mRightButton.setText(text);
        }
    }

    @Override
    public void onPersonAction(ContactPersonInfo item, boolean isFriend) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", item.getUid());
        // The validation screen gets the uid, with removeFriend set to the inverse of isFriend.
        intent.putExtra("removeFriend", !isFriend);
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_LOGIN_INFO) {
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_SEARCH_MEMBER) {
            // RESULT_SELECTION carries the search screen's selection back. It is copied into the
            // existing lists so the adapter's reference stays valid, and the returned lists are
            // then cleared.
            if (resultCode == GroupMemberListFragment.RESULT_SELECTION && data != null) {
                ArrayList<ContactPersonInfo> selectedItems = data.getParcelableArrayListExtra("selectedItems");
                ArrayList<Group> selectedGroupItems = data.getParcelableArrayListExtra("selectedGroupItems");
                if (selectedItems != null) {
                    mSelectedPersons.clear();
                    mSelectedPersons.addAll(selectedItems);
                    selectedItems.clear();
                }
                if (selectedGroupItems != null) {
                    mSelectedGroups.clear();
                    mSelectedGroups.addAll(selectedGroupItems);
                    selectedGroupItems.clear();
                }
                mAdapter.notifyDataSetChanged();
                updateConfirmCount();
            } else if (resultCode == Activity.RESULT_OK) {

                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
            }
        } else if (requestCode == REQUEST_CREATE_CHAT) {
            // After the chat is created, the host finishes with RESULT_OK and an empty intent.
            if (resultCode == Activity.RESULT_OK) {
                Intent iData = new Intent();
                mActivity.setResult(Activity.RESULT_OK, iData);
                mActivity.finish();
            }
        } else if (requestCode == REQUEST_ATTACHMENT) {
            // Only a successful pick is forwarded, and only while an attachment dialog exists.
            if (resultCode == Activity.RESULT_OK && mAttachmentDialog != null) {
                mAttachmentDialog.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    // 创建群或添加群成员
    final void startChatWithSelection() {
        // Passes no description and no images, so no message bodies are attached, even in
        // SOURCE_TYPE_6.
        startCreateChat("", null);
    }

    void startCreateChat(String desc, List<ImageItem> images) {
        SelPersonInfo info = new SelPersonInfo();
        info.list_person.addAll(mSelectedPersons);
        info.list_group.addAll(mSelectedGroups);
        info.updateData(false);
        // When the combined size is 0, a toast asks for a contact and nothing starts.
        if (info.getSize() == 0) {
            ToastUtils.show(getActivity(), "请选择联系人");
        } else {
            Intent intent = new Intent(mActivity, CreateChatOrAddMemberActivity.class);
            // The fragment's own arguments bundle is reused and written to, so extras given to
            // this screen also reach the chat-creation screen.
            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putParcelable("selPersonInfo", info);
            // In SOURCE_TYPE_6 the description becomes a text body first, followed by one image
            // body per existing file, in order. The list is attached only when it is non-empty.
            if (mMode == ExtraKeys.SOURCE_TYPE_6) {
                ArrayList<ChatMessageBody> chatMessageBodyList = new ArrayList<>();
                if (!TextUtils.isEmpty(desc)) {
                    chatMessageBodyList.add(buildTextBody(desc));
                }
                if (images != null && !images.isEmpty()) {
                    ChatMessageBody body;
                    for (ImageItem item : images) {
                        body = buildImageBody(item.getImagePath());
                        if (body != null) {
                            chatMessageBodyList.add(body);
                        }
                    }
                }
                if (!chatMessageBodyList.isEmpty()) {
                    args.putParcelableArrayList("chatMessageBodyList", chatMessageBodyList);
                }
            }
            intent.putExtras(args);
            getActivity().startActivityForResult(intent, REQUEST_CREATE_CHAT);
        }
    }

    private ChatMessageBody buildTextBody(String txt) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(txt);
        body.setMessageBody(txtBody);
        return body;
    }

    private ChatMessageBody buildImageBody(String fileUrl) {
        ChatMessageBody body = null;
        // Returns null for an empty path or for a path that is not a regular file, and
        // startCreateChat skips such entries.
        if (!TextUtils.isEmpty(fileUrl)) {
            File file = new File(fileUrl);
            if (file.isFile()) {
                body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                ImageMessageBody imgBody = new ImageMessageBody(file);
                body.setMessageBody(imgBody);
            }
        }
        return body;
    }

    class MemberLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<GroupMember>> {

        final GroupMemberListFragment outer = GroupMemberListFragment.this;

        private MemberLoaderCallbacks() {
        }

        @Override
        public Loader<TDataList<GroupMember>> onCreateLoader(int id, Bundle args) {
            // Only MEMBER_LOADER_ID is handled; the URL travels inside args.
            if (id == MEMBER_LOADER_ID) {
                return new DataListLoader<GroupMember>(getActivity(), args,
                        GroupMember.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<GroupMember>> loader, TDataList<GroupMember> data) {
            onMembersLoaded(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TDataList<GroupMember>> loader) {
        }

        public void onMembersLoaded(Loader<TDataList<GroupMember>> loader, TDataList<GroupMember> data) {
            // The loader is destroyed once its data is handled, so the next loadMembers builds a
            // new one. The refresh and load-more indicators are stopped whether the request
            // succeeded or not.
            mLoaderManager.destroyLoader(MEMBER_LOADER_ID);
            mListView.onRefreshComplete();
            mListView.onLoadComplete();
            mLoadingView.setVisibility(View.GONE);

            // A result of 1 is treated as success; any other value goes to the error branch.
            if (data.getResult() == 1) {
                mAllCount = data.getData().getAllCount();
                mPageCount = data.getData().getPageCount();
                // Rebinding when mPersons is empty lets the adapter pick up the new list object
                // that MemberRefreshListener assigns on pull-to-refresh.
                if (mPersons.isEmpty()) {
                    mAdapter.setPersonList(mPersons);
                }
                List<GroupMember> members = data.getData().getList();
                mergeMembers(members);

                if (!mMembers.isEmpty()) {
                    refreshMemberList();
                }
                // 没有人员
                if (mMembers.isEmpty()) {
                    mNoListTipView.setVisibility(View.VISIBLE);
                } else if (mMembers.size() >= mAllCount) {
                    // Holding at least the reported total ends paging, whatever the page count
                    // says.
                    mListView.setHasMoreData(false);
                } else if (mPageCount > (mMembers.size() - PAGE_SIZE + 1) / PAGE_SIZE + 1) {
                    // Reached when the server's page count exceeds the pages already covered. With
                    // 40 members and mPageCount 3, (40 - 40 + 1) / 40 + 1 = 1, and 3 > 1 enables
                    // loading more.
                    mListView.setHasMoreData(true);
                } else {
                    mListView.setHasMoreData(false);
                }

                if (!mPersons.isEmpty()) {
                    // Flower counts are requested after every successful page, but only for rows
                    // that lack them.
                    loadFlowerData(mPersons);
                }
            } else {
                String error = data.getErrorMsg();
                // Falls back to a generic message when the server's message is blank, then shows
                // the reload view and sends its clicks to a ResetListClickListener.
                if (StringUtils.isBlank(error)) {
                    error = getActivity().getString(R.string.exception_data_get_error);
                }
                ToastUtils.show(getActivity(), error);
                mReloadView.setVisibility(View.VISIBLE);
                mReloadView.setOnClickListener(new ResetListClickListener(this));
            }
        }
    }
}

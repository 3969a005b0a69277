/*
 * Shows and edits the share range of one note book, which is a list of friend groups (PersonGroup)
 * and circle groups (Group). onCreateView reads the book from the arguments. It resolves the
 * comma-separated friend group ids through ContactManager2 and parses the circle groups from the
 * book's groupInfos JSON. Both go into shareItems, friend groups first. A swipe-delete with
 * confirmation, or a new selection returned from ShareRangeSelectActivity, changes the typed lists
 * and rebuilds shareItems. saveShareChanges then writes ids and JSON back onto the book and
 * upserts it through NoteBookDao. Pressing back asks NoteSyncManager to commit the book by its
 * cid.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.FriendsListFragment;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.GroupMemberListFragment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteShareRangeFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Request code that links startFragmentForResult in onClick with the branch in
     * onActivityResult.
     */
    private static final int REQUEST_SHARE_RANGE = 9816;

    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private View loadingView;
    private TextView loadingText;
    SwipeListView listView;
    ShareRangeAdapter adapter;
    Activity activity;

    private Bundle arguments;
    private NoteBook noteBook;
    /**
     * Adapter backing list: personGroups entries first, then groups entries, holding the same
     * instances as those two lists.
     */
    List<Object> shareItems = new ArrayList<Object>();
    List<PersonGroup> personGroups = new ArrayList<PersonGroup>();
    List<Group> groups = new ArrayList<Group>();
    /**
     * Created in onAttach, which Android runs before onCreateView, so it is ready when the friend
     * group ids are resolved.
     */
    private ContactManager2 personGroupCache;
    private String friendsGroupIds = "";
    private String circleGroupIds = "";
    private String groupInfos = "";
    /**
     * Also set in onAttach; it is used by saveShareChanges to store the edited book.
     */
    private NoteBookDao noteManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notebook_edit, container, false);
        arguments = getArguments();
        //noteBook信息
        if (arguments != null) {
            // The "noteBook" Parcelable argument is required here, since the code below reads its
            // fields.
            noteBook = arguments.getParcelable("noteBook");
        }

        //好友分组
        String friendsGroupIds = noteBook.getFriendsGroupIds();
        if (!TextUtils.isEmpty(friendsGroupIds)) {
            // Ids are stored with a trailing comma, for example "3,7,"; String.split drops
            // trailing empty strings, and the isEmpty check skips any empty ones left, such as a
            // leading one from ",3".
            String[] ids = friendsGroupIds.split(",");
            for (String id : ids) {

                if (!TextUtils.isEmpty(id)) {
                    // Ids the cache cannot resolve (a null result) are left out of the list.
                    PersonGroup personGroup = personGroupCache.getPersonGroup(id);
                    if (personGroup != null) {
                        personGroups.add(personGroup);
                    }
                }

            }
        }
        // Friend groups are added before circle groups, the same order onActivityResult uses when
        // it rebuilds.
        if (!personGroups.isEmpty()) {
            shareItems.addAll(personGroups);
        }

        //圈子
        String groupInfos = noteBook.getGroupInfos();
        if (!TextUtils.isEmpty(groupInfos)) {
            try {
                JSONObject jsonObject = new JSONObject(groupInfos);
                // Expected shape, as written by collectGroupInfos:
                // {"circleGroup":[{"groupId":...,"groupName":...}]}; a missing key gives null and
                // no groups.
                JSONArray jsonArray = jsonObject.optJSONArray("circleGroup");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject optJSONObject = jsonArray.getJSONObject(i);
                        if (optJSONObject != null) {
                            Group group = new Group();

                            // optString yields an empty string for a missing field, so an
                            // incomplete entry still becomes a Group.
                            String groupId = optJSONObject.optString("groupId");
                            String groupName = optJSONObject.optString("groupName");

                            group.setId(groupId);
                            group.setName(groupName);
                            groups.add(group);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A JSON parse error is printed and leaves whatever groups were parsed before it.
        if (!groups.isEmpty()) {
            shareItems.addAll(groups);
        }
        // Views are set up only after the share lists are filled, so the adapter created in
        // initViews shows them at once.
        initViews(view);
        return view;
    }

    /**
     * Keeps the activity and builds the DAO and contact cache that onCreateView and
     * saveShareChanges depend on.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        noteManager = NoteBookDao.getInstance(activity);
        personGroupCache = new ContactManager2(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Adding and swipe-deleting are allowed only for a book with an empty pcid; otherwise the add
     * button is hidden and swiping is disabled.
     */
    @SuppressWarnings("ConstantConditions")
    private void initViews(View view) {
        view.findViewById(R.id.rlContainer).setBackgroundColor(Color.WHITE);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        titleView.setText("共享范围");
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        leftButton.setTextSize(16);
        leftButton.setTextColor(getResources().getColor(R.color.account_gray));
        leftButton.setOnClickListener(this);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_group_add, 0);
        rightButton.setOnClickListener(this);

        loadingView = view.findViewById(R.id.pbWait);
        loadingView.setVisibility(View.GONE);
        loadingText = (TextView) view.findViewById(R.id.tvLoading);

        listView = (SwipeListView) view.findViewById(R.id.lv);

        if (TextUtils.isEmpty(noteBook.getPcid())) {
            rightButton.setVisibility(View.VISIBLE);
            listView.setSwipeMode(com.fanzhou.widget.SwipeMode.ENABLED);
        } else {
            rightButton.setVisibility(View.GONE);
            listView.setSwipeMode(com.fanzhou.widget.SwipeMode.DISABLED);
        }


        loadingText.setText("正在保存..");

        // The adapter reads shareItems directly, so it shows the lists already filled in
        // onCreateView.
        adapter = new ShareRangeAdapter();
        listView.setAdapter(adapter);

        listView.setHasMoreData(false);
        listView.finishLoad();
        // Rows are resolved through listView.getItemAtPosition, then sent by type: circle groups
        // open the member list, and friend groups open the friend list with the group under
        // "personGroup".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = listView.getItemAtPosition(position);
                if (item instanceof Group) { //群
                    openGroupDetail((Group) item);
                } else if (item instanceof PersonGroup) { //好友分组
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("personGroup", (PersonGroup) item);
                    Intent intent = new Intent(activity, FriendsListFragment.class);
                    intent.putExtras(bundle);
                    startFragment(intent);
                }
            }
        });
    }

    /**
     * Reuses this fragment's own arguments bundle, putting "groupId" into it and removing "kw",
     * and passes it on as the intent extras.
     */
    private void openGroupDetail(Group item) {
        Intent intent = new Intent(getActivity(), GroupMemberListFragment.class);
        Bundle bundle = getArguments();
        bundle.putString("groupId", item.getId());
        bundle.remove("kw");
        intent.putExtras(bundle);
        startFragment(intent);
    }


    /**
     * Left cancels with RESULT_CANCELED and closes the host activity; right opens the selector
     * with the current lists as the preselection.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (v.equals(rightButton)) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(activity, ShareRangeSelectActivity.class);
            // The casts hold because groups and personGroups start as ArrayList and are only
            // cleared and refilled, never reassigned.
            intent.putParcelableArrayListExtra("selectedGroupItems", (ArrayList<Group>) groups);
            intent.putParcelableArrayListExtra("selectPersonGroups", (ArrayList<PersonGroup>) personGroups);
            intent.putExtras(bundle);
            startFragmentForResult(intent, REQUEST_SHARE_RANGE);
        }
    }


    /**
     * Shows each share entry's name, with a swipe-revealed delete that asks for confirmation
     * before removing.
     */
    class ShareRangeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareItems == null ? 0 : shareItems.size();
        }

        @Override
        public Object getItem(int position) {
            return shareItems == null ? null : shareItems.get(position);
        }

        /**
         * Every row reports id 0, so ids carry no identity.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.fragment_notebook_share_range_item, null);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
            final Object item = shareItems.get(position);
            // shareItems only holds PersonGroup and Group entries, so any non-PersonGroup is cast
            // to Group.
            if (item instanceof PersonGroup) {
                nameView.setText(((PersonGroup) item).getName());
            } else {
                nameView.setText(((Group) item).getName());
            }
            // The listener is set again on every bind so it captures this position's item even
            // when the row view is recycled.
            convertView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.closeSwipe();
                    confirmRemove(item);
                }
            });
            return convertView;
        }
    }

    /**
     * Only the positive button changes anything; the negative listener has an empty body.
     */
    public void confirmRemove(final Object item) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("确定要删除吗？").setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item is removed from shareItems and also from its typed list, so
                        // shareItems stays equal to personGroups followed by groups and the saved
                        // data matches what is shown.
                        if (item instanceof PersonGroup) {
                            shareItems.remove(item);
                            personGroups.remove(item);
                        } else if (item instanceof Group) {
                            shareItems.remove(item);
                            groups.remove(item);
                        }
                        // The list is refreshed first and then saved straight away; each deletion
                        // is stored without a separate save step.
                        adapter.notifyDataSetChanged();
                        saveShareChanges();
                    }
                }).show();
    }

    /**
     * Both collect steps write onto noteBook before the upsert, so the DAO gets the new ids and
     * the new JSON together.
     */
    final void saveShareChanges() {
        collectGroupIds();
        collectGroupInfos();
        noteManager.upsertNoteBook(noteBook);
    }

    /**
     * Example: friend groups with ids 3 and 7 give "3,7,", and an empty list gives "". The same
     * format is used for the circle group ids.
     */
    private void collectGroupIds() { //收集分享的好友分组和圈子 id
        // save friends group
        StringBuilder builder = new StringBuilder();
        for (PersonGroup info : personGroups) {
            builder.append("" + info.getId()).append(",");
        }
        // These fields keep the last serialized values; the book gets them through its setters
        // just below.
        friendsGroupIds = builder.toString();

        // save circle groups
        StringBuilder circleBuilder = new StringBuilder();
        for (Group info : groups) {

            circleBuilder.append("" + info.getId()).append(",");
        }
        circleGroupIds = circleBuilder.toString();

        // update to NoteBook
        noteBook.setFriendsGroupIds(friendsGroupIds);
        noteBook.setCircleGroupIds(circleGroupIds);
    }

    /**
     * Builds the JSON that onCreateView parses; with no groups it still writes {"circleGroup":[]}.
     */
    private void collectGroupInfos() { //收集分享 圈子 名字 id
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // The array is attached before it is filled; the object holds that same JSONArray, so
            // entries appended later show in toString.
            json.put("circleGroup", array);
            for (Group info : groups) {
                JSONObject item = new JSONObject();
                item.put("groupId", info.getId());
                item.put("groupName", info.getName());
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces the book's whole groupInfos, so any other keys the old JSON had are not kept.
        groupInfos = json.toString();
        noteBook.setGroupInfos(groupInfos);

    }


    /**
     * Only REQUEST_SHARE_RANGE is handled; a cancelled or empty result for it goes to super, and
     * other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE_RANGE) {   //选择分享
            if (resultCode == Activity.RESULT_OK && data != null) {
                boolean isFromGroup = data.getBooleanExtra("isFromGroup", false);
                ArrayList<Group> list_selectGroup;
                ArrayList<PersonGroup> personGroupList;
                // The isFromGroup flag picks which list the result replaces; the other list keeps
                // its current contents.
                if (!isFromGroup) {

                    personGroupList = data.getParcelableArrayListExtra("selectPersonGroups");
                    if (personGroupList != null) {
                        personGroups.clear();
                        personGroups.addAll(personGroupList);
                    }

                    // shareItems is rebuilt from both lists in the same order as onCreateView, so
                    // both result branches leave it consistent.
                    shareItems.clear();
                    if (personGroups != null && !personGroups.isEmpty()) {
                        shareItems.addAll(personGroups);
                    }
                    if (groups != null && !groups.isEmpty()) {
                        shareItems.addAll(groups);
                    }

                    adapter.notifyDataSetChanged();

                } else {
                    // A missing extra leaves groups unchanged, but shareItems is still rebuilt and
                    // the book saved.
                    list_selectGroup = data.getParcelableArrayListExtra("selectedGroupItems");
                    if (list_selectGroup != null) {
                        groups.clear();
                        groups.addAll(list_selectGroup);
                    }

                    shareItems.clear();
                    if (personGroups != null && !personGroups.isEmpty()) {
                        shareItems.addAll(personGroups);
                    }
                    if (groups != null && !groups.isEmpty()) {
                        shareItems.addAll(groups);
                    }

                    adapter.notifyDataSetChanged();

                }

                saveShareChanges();

            } else {
                // A result with RESULT_OK but null data also lands here.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Each back press requests a commit sync for this book before the normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        // A new random id for each request, passed as the sync task id.
        String taskId = UUID.randomUUID().toString();

        NoteSyncManager syncManager = NoteSyncManager.getInstance(getActivity());
        // The book is named by its cid; the changes were already stored locally by
        // saveShareChanges.
        syncManager.requestSyncWith(taskId, "type_commit_notebook", noteBook.getCid());
        super.onBackPressed();
    }


}

/*
 * Paged list of a topic's members on top of the shared list fragment. It builds page URLs from the
 * topic id, shows the member total as a read-count label, and lets a row start friend validation.
 * After setup and again whenever the base list reports loaded data, members still lacking flower
 * data are passed to the friend flower manager. FlowerDataCallback then merges the results into
 * the same items by uid and refreshes the adapter. An event-bus subscription, live between onStart
 * and onStop, redraws the list when a contact holder event arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.BaseListFragment;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.holder.EmptyContactHolderD;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactPersonAdapter2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.PraiseUserAdapter;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicMemberListFragment extends BaseListFragment<ContactPersonInfo>
        implements ContactPersonAdapter2.FriendActionListener {

    /**
     * Matched in onActivityResult to recognize the return from the validation screen.
     */
    private static final int REQUEST_CODE_VALIDATE = 0xFE33;

    private String topicId;
    private int readCount;
    private FriendFlowerManager friendManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Read before the base setup, so topicId and readCount are ready for any overridden hook
        // it calls, such as buildPageUrl.
        topicId = getArguments().getString("topicId");
        readCount = getArguments().getInt("readCount");

        super.onActivityCreated(savedInstanceState);
        // Shows the count from the arguments until onDataLoaded replaces it with the loaded total.
        updateReadCountLabel();

        // Created here, before the first requestFlowerData call, which depends on it.
        friendManager = new FriendFlowerManager(context);
        requestFlowerData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register in onStart and unregister in onStop, so events arrive only while the fragment
        // is started and each register is paired with one unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Any posted EmptyContactHolderD lands here; its content is unused and the whole list is
     * redrawn, or nothing happens while no adapter exists.
     */
    @Subscribe
    public void updateFriendInfo(EmptyContactHolderD holder) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateReadCountLabel() {
        // Example: a readCount of 12 gives "12 " followed by the localized read-count string.
        String label = readCount + " " + getString(R.string.topiclist_code_readcount);
        titleBar.readCountView.setText(label);
    }

    @Override
    protected String buildPageUrl(int page, int size) {
        // page and size come from the base paging logic; topicId from the arguments selects whose
        // members are fetched.
        return ApiUrls.getTopicMembers(context, topicId, page, size);
    }

    @Override
    protected Class<ContactPersonInfo> getItemClass() {
        return ContactPersonInfo.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        PraiseUserAdapter memberAdapter =new PraiseUserAdapter(context, items);
        // Routes each row's friend action to onPersonAction below.
        memberAdapter.setActionListener(this);
        return memberAdapter;
    }

    @Override
    protected void onDataLoaded() {
        // The loaded total replaces the argument value, so the label follows the latest load.
        readCount = totalCount;
        updateReadCountLabel();
        requestFlowerData();
    }

    /**
     * Only people still missing flower data are passed to the manager; results arrive in
     * FlowerDataCallback, which calls appendItems and then notifyDataSetChanged. An empty pending
     * list still goes through both manager calls.
     */
    protected void requestFlowerData() {
        List<ContactPersonInfo> pendingContacts = getPeopleWithoutFlowers();
        friendManager.collectUids(pendingContacts);
        friendManager.fetchFlowers(new FlowerDataCallback(this));
    }

    private List<ContactPersonInfo> getPeopleWithoutFlowers() {
        List<ContactPersonInfo> noFlowerList = new ArrayList<>();
        // Iterating a copy means a change to items during the loop cannot raise
        // ConcurrentModificationException here.
        List<ContactPersonInfo> source = new ArrayList<>(items);
        for (ContactPersonInfo person : source) {
            if (person.getUserFlowerData() == null) {
                noFlowerList.add(person);
            }
        }
        return noFlowerList;
    }

    /**
     * 追加贡献值信息
     * @param flowerDataList
     */
    void appendItems(List<FriendFlowerData> flowerDataList) {
        // Shallow copy: the loop walks the copy, but setPuid and setUserFlowerData change the same
        // person objects that items holds.
        List<ContactPersonInfo> source = new ArrayList<>(items);

        // Cost is flowers times members. For example, 3 flowers and 20 members take up to 60 uid
        // comparisons. The break means only the first member with a matching uid is updated, and a
        // flower with no match is dropped.
        for (FriendFlowerData flower : flowerDataList) {
            for (ContactPersonInfo person : source) {
                // equals is called on the person's uid, so a member uid must be non-null; a null
                // flower uid simply never matches.
                if (person.getUid().equals(flower.getUid())) {
                    // An existing puid is kept; only an empty one is filled from the flower data.
                    if (StringUtils.isEmpty(person.getPuid())) {
                        person.setPuid(flower.getPuid());
                    }
                    person.setUserFlowerData(flower.getCount());
                    break;
                }
            }
        }
    }

    /**
     * Opens the validation screen for the member's uid. removeFriend is the inverse of isFriend:
     * isFriend false sends removeFriend true.
     */
    @Override
    public void onPersonAction(ContactPersonInfo person, boolean isFriend) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", person.getUid());
        intent.putExtra("removeFriend", !isFriend);
        startActivityForResult(intent, REQUEST_CODE_VALIDATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return for this request code redraws the list; other codes and
        // cancelled results are ignored.
        if (requestCode == REQUEST_CODE_VALIDATE && resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }
}

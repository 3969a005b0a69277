/*
 * Shows a paged list of the users who read a note, with their total in the title, and lets each
 * row start a friend add or remove request. BaseListFragment does the paging; this class supplies
 * it with the read-users URL, ContactPersonInfo items and a PraiseUserAdapter built over the
 * shared items list. Once at creation and again after every page, it asks FriendFlowerManager for
 * flower data on the items that lack it. ReadUserLoadCallback then writes the results back and
 * redraws the list. An EventBus subscriber, registered from onStart to onStop, redraws whenever an
 * EmptyContactHolderD event arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.common.BaseListFragment;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.holder.EmptyContactHolderD;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactPersonAdapter2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReadUserFragment extends BaseListFragment<ContactPersonInfo> implements ContactPersonAdapter2.FriendActionListener {
    /**
     * Request code for the friend validation screen; results that carry any other code are
     * ignored.
     */
    private static final int REQUEST_VALIDATE_FRIEND = 65075;

    private String noteId;

    private int readCount;

    private FriendFlowerManager friendManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments are read before super.onActivityCreated, so noteId is already set if the
        // base class builds a page URL at that point.
        noteId = getArguments().getString("noteId");
        readCount = getArguments().getInt("readCount");
        super.onActivityCreated(savedInstanceState);

        showPraiseCount();
        friendManager = new FriendFlowerManager(context);
        // Must follow the friendManager assignment, because loadFriends hands the collected
        // persons to that manager.
        loadFriends();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void updateFriendInfo(EmptyContactHolderD object) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes readCount into the title bar, not a praise count.
     */
    private void showPraiseCount() {
        titleBar.titleView.setText(readCount + "人读过这个笔记");
    }

    @Override
    protected String buildPageUrl(int offset, int pageSize) {
        // Unlike the praise list, this URL builder also takes the context, and noteId is passed
        // unchanged, so a null noteId stays null.
        return ApiUrls.getNoteReadUsersUrl(context, noteId, offset, pageSize);
    }

    @Override
    protected Class<ContactPersonInfo> getItemClass() {
        return ContactPersonInfo.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        PraiseUserAdapter adapter = new PraiseUserAdapter(context, items);
        adapter.setActionListener(this);
        return adapter;
    }

    @Override
    protected void onDataLoaded() {
        // The server's total replaces the count from the arguments. For example, 30 from the
        // arguments becomes 31 when the page reports 31 in total.
        readCount = totalCount;
        showPraiseCount();
        // Called again after each page so that newly loaded items also get flower data.
        loadFriends();
    }

    protected void loadFriends() {
        List<ContactPersonInfo> personList = collectNonFriends();
        friendManager.collectUids(personList);
        friendManager.fetchFlowers(new ReadUserLoadCallback(this));
    }

    // Persons whose flower data has not been loaded yet
    private List<ContactPersonInfo> collectNonFriends() {

        List<ContactPersonInfo> pList = new ArrayList<>();

        // Scans items directly, which is the same list the adapter was built over. Only items
        // without flower data are requested again.
        List<ContactPersonInfo> pers = new ArrayList<>(items);
        for (ContactPersonInfo p : pers) {
            if (p.getUserFlowerData() == null) {
                pList.add(p);
            }
        }

        return pList;
    }

    // Copies the loaded flower counts onto the matching persons
    void appendItems(List<FriendFlowerData> fList) {
        // For each flower entry, the first item whose uid is non-empty and equal takes the count.
        // Items with an empty uid never match, and unlike the praise list no puid is copied over.
        List<ContactPersonInfo> pups = new ArrayList<>(items);
        for (FriendFlowerData fd : fList) {
            for (ContactPersonInfo pp : pups) {
                if (!TextUtils.isEmpty(pp.getUid()) && pp.getUid().equals(fd.getUid())) {
                    pp.setUserFlowerData(fd.getCount());
                    break;
                }
            }
        }

    }

    @Override
    public void onPersonAction(ContactPersonInfo p, boolean add) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", p.getUid());
        // The extra holds the opposite of add, so add=true sends removeFriend=false.
        intent.putExtra("removeFriend", !add);
        // The activity starts the screen, so this fragment's onActivityResult runs only if the
        // activity forwards the result.
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_VALIDATE_FRIEND) {
            return;
        }

        // A successful result only redraws the rows; the items themselves are unchanged.
        if (resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }
}

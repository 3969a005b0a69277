/*
 * Shows a paged list of the users who praised a note, with their total in the title, and lets each
 * row start a friend add or remove request. BaseListFragment does the paging; this class supplies
 * it with the page URL builder, the item class and a PraiseUserAdapter built over the shared items
 * list. Once at creation and again after every page, it asks FriendFlowerManager for flower data
 * on the users that still lack it. PraiseUserLoadCallback then copies the results onto the items
 * and redraws the list. An EventBus subscription, active from onStart to onStop, also triggers a
 * redraw.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.common.BaseListFragment;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.holder.EmptyContactHolderD;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactPersonAdapter2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.note.NotePraiseUser;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotePraiseUserFragment extends BaseListFragment<NotePraiseUser> implements ContactPersonAdapter2.FriendActionListener {

    protected int praiseCount;
    /**
     * Request code for the friend validation screen; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int REQUEST_VALIDATE_FRIEND = 65059;

    private String noteId;

    private FriendFlowerManager friendManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments are read before super.onActivityCreated, so noteId and praiseCount are
        // already set if the base class builds a page URL at that point.
        noteId = getArguments().getString("noteId");
        praiseCount = getArguments().getInt("praiseCount");
        super.onActivityCreated(savedInstanceState);
        showPraiseCount();
        friendManager = new FriendFlowerManager(context);
        // Runs after friendManager is assigned, because loadFriends uses it. It also needs adapter
        // to be non-null, because collectNonFriends casts adapter and reads from it.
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

    /**
     * Any EmptyContactHolderD posted on the bus only causes a redraw; the event's contents are
     * never read.
     */
    @Subscribe
    public void updateFriendInfo(EmptyContactHolderD object) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void showPraiseCount() {
        titleBar.titleView.setText(praiseCount + "人觉得这个笔记很赞");
    }

    @Override
    protected String buildPageUrl(int offset, int pageSize) {
        // Appending "" turns a null noteId into the text "null" instead of passing null to the URL
        // builder.
        return ApiUrls.getNotePraiseUsersUrl(noteId + "", offset, pageSize);
    }

    @Override
    protected Class<NotePraiseUser> getItemClass() {
        return NotePraiseUser.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        PraiseUserAdapter adapter = new PraiseUserAdapter(context, items);
        adapter.setActionListener(this);
        return adapter;
    }

    @Override
    protected void onDataLoaded() {
        // The server's total replaces the count passed in the arguments. For example, an argument
        // of 12 becomes 13 when the loaded page reports 13 in total.
        praiseCount = totalCount;
        showPraiseCount();
        // Called again after each page so that newly loaded rows also get flower data.
        loadFriends();
    }

    protected void loadFriends() {
        List<ContactPersonInfo> personList = collectNonFriends();
        friendManager.collectUids(personList);
        friendManager.fetchFlowers(new PraiseUserLoadCallback(this));
    }

    // Persons whose flower data has not been loaded yet
    private List<ContactPersonInfo> collectNonFriends() {

        List<ContactPersonInfo> pList = new ArrayList<>();

        // Users that already carry flower data are skipped, so each call only requests data for
        // rows that have none.
        List<ContactPersonInfo> pers = new ArrayList<>(((PraiseUserAdapter) adapter).getPersonList());
        for (ContactPersonInfo p : pers) {
            if (p.getUserFlowerData() == null) {
                pList.add(p);
            }
        }

        return pList;
    }

    // Copies the loaded flower counts (and missing puids) onto the matching users
    void appendItems(List<FriendFlowerData> fList) {
        // For each flower entry, the first item with an equal uid takes the count and fills its
        // puid if it is blank; entries with no matching item are dropped. The work grows with
        // entries times items.
        List<NotePraiseUser> pups = new ArrayList<>(items);
        for (FriendFlowerData fd : fList) {
            for (NotePraiseUser pp : pups) {
                if (pp.getUid().equals(fd.getUid())) {
                    if (StringUtils.isEmpty(pp.getPuid())) {
                        pp.setPuid(fd.getPuid());
                    }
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
        // The extra holds the opposite of add, so add=false sends removeFriend=true.
        intent.putExtra("removeFriend", !add);
        // The activity starts the screen, so the result goes to the activity's onActivityResult;
        // this fragment's onActivityResult sees it only if the activity forwards it.
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_VALIDATE_FRIEND) {
            return;
        }

        // Only RESULT_OK causes a redraw; the list data is not changed here.
        if (resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows a paged list of the people one user follows or of that user's followers, fetching each
 * page through a support Loader. Refresh, retry and cache requests all go to getSpecialFocusCount.
 * That method works out the next page from how many people are already held and starts
 * ContactsLoaderCallbacks, which merge each page back through mergePersons. The user and the list
 * direction come from the fragment arguments; updateEmptyTip and getSpecialFocusCount both read
 * the user.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.widget.ListMode;

import java.util.List;

/**
 * 个人关注或者被关注列表
 */
public class UserContactsFragment extends ContactListFragment {

    private static int PAGE_SIZE = 20;//内容数量

    protected LoaderManager loaderManager2;
    /**
     * Fixed loader id shared with ContactsLoaderCallbacks, which destroys the loader by this id
     * after each result.
     */
    static int LOADER_ID = 88;

    /**
     * A value of 1 lists the people this user follows; any other value lists the user's followers.
     */
    private int isFollower = 0;
    private UserInfo user;
    protected int personCount;

    /**
     * Static entry point through which ContactsLoaderCallbacks reaches the private assignShowDesc.
     */
    static void mergePersons(UserContactsFragment fragment, List list) {
        fragment.assignShowDesc(list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The loader manager, the user and the direction are all set before
        // super.onActivityCreated runs.
        loaderManager2 = getLoaderManager();
        Bundle bundle = getArguments();
        if (bundle != null) {
            user = (UserInfo) bundle.getSerializable("user");
            isFollower = bundle.getInt("isfollower");
        }
        super.onActivityCreated(savedInstanceState);
        personList.setMode(ListMode.LOAD_MORE);
    }

    @Override
    protected void refreshList() {
        getSpecialFocusCount();
    }

    @Override
    protected void loadRemoteContacts() {
        if (persons != null && persons.size() > 0) {
            persons.clear();
        }
        getSpecialFocusCount();
    }

    @Override
    protected void updateEmptyTip() {
        String name = "ta";
        // Sex 1 gives 他 and sex 0 gives 她; any other value keeps the neutral "ta".
        int sex = user.getSex();
        if (sex == 1) {
            name = "他";
        } else if (sex == 0) {
            name = "她";
        }

        if (isFollower == 1) {
            noDataTip.setTipText(name + "还没有关注任何人哦");
        } else {
            noDataTip.setTipText("还没有任何人关注" + name);
        }
    }

    protected void getSpecialFocusCount() {
        progressBar.setVisibility(View.VISIBLE);
        if (loadingText != null)
            loadingText.setText(R.string.loading_data_please_wait);
        loaderManager2.destroyLoader(LOADER_ID);
        // The page index is size/20 plus 1, plus 1 more when there is a remainder: 0 people gives
        // page 1, 40 gives page 3, and 45 gives 3 + 1 = 4.
        int pageIndex = persons.size() / PAGE_SIZE + 1;
        if ((persons.size() % PAGE_SIZE) > 0)
            pageIndex++;
        String url = ApiUrls.getFollowListUrl(isFollower == 1, -1, user.getPuid(), pageIndex, PAGE_SIZE);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        loaderManager2.initLoader(LOADER_ID, bundle, new ContactsLoaderCallbacks(this));
    }

    @Override
    public void refreshListView() {
        super.refreshListView();
        // On tab 0, when the list is not the followed list, the load-more state set by the
        // superclass is kept.
        if (tabIndex == 0 && isFollower != 1) {
            return;
        }
        personList.setHasMoreData(true);
        personList.setLoadMore(true, null);
    }

    @Override
    protected void populateFromCache() {
        getSpecialFocusCount();
    }

    @Override
    protected void reloadFromServer() {
        populateFromCache();
    }

    private void assignShowDesc(List<ContactPersonInfo> list) {
        if (list != null) {
            // The loop walks backward so that removing an item does not shift indices still to be
            // visited; duplicates are judged by ContactPersonInfo equality, and the caller's list
            // is changed in place.
            for (int i = list.size() - 1; i >= 0; i--) {
                ContactPersonInfo personInfo = list.get(i);
                if (persons.contains(personInfo))
                    list.remove(i);
            }
            persons.addAll(list);
        }
    }
}

/*
 * Lists the members of one class in pages of PAGE_SIZE, reading the Clazz from the "clazz"
 * argument. Each loadMembers call requests the next page, starting at the number of members
 * already held. It runs first on creation, then from the load-next-page listener and the reload
 * view.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;
import android.view.View;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.common.BaseDataListFragment;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.List;

public class ClazzMemberFragment extends BaseDataListFragment {

    private static final int PAGE_SIZE = 20;

    List<ContactPersonInfo> members;
    ContactPersonAdapter adapter;
    private Clazz clazz;
    int pageIndex = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleBar.titleView.setText("班级成员");

        // getArguments must be non-null and hold a Clazz under "clazz", because every loadMembers
        // call reads clazz.id.
        clazz = getArguments().getParcelable("clazz");
        members = new ArrayList<>();
        adapter = new ContactPersonAdapter(activity, members);
        listView.setAdapter(adapter);
        listView.onRefreshComplete();

        reloadView.setOnClickListener(new RefreshClickListener(this));
        listView.setLoadNextPageListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(new ContactPersonClickListener(this));

        loadMembers();
    }

    final void loadMembers() {
        loadingView.setVisibility(View.VISIBLE);

        // The offset is members.size(): after two full pages of 20, the next request starts at 40.
        String url = ApiUrls.getClazzMemberListUrl(clazz.id, members.size(), PAGE_SIZE);
        new PersonListLoadTask(this).execute(url);
    }

}

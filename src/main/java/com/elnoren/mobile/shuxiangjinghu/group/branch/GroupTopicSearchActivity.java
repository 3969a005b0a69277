package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListFragment2;
import com.elnoren.mobile.shuxiangjinghu.search.ui.BaseSearchActivity;

/**
 * Search of a group's topics (the group page's search bar): each keyword shows the group's topic
 * list ("group" extra) filtered by it.
 */
public class GroupTopicSearchActivity extends BaseSearchActivity {

    @Override
    protected void onSearch(String keyword) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", getIntent().getParcelableExtra("group"));
        args.putString("keyword", keyword);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_search, TopicListFragment2.newInstance(args))
                .addToBackStack(getClass().getName()).commitAllowingStateLoss();
    }
}

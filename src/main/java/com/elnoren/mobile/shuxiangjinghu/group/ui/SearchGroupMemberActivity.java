/*
 * Searches a group's members. The group and the intent_from mode are read from the "args" bundle,
 * and each search pushes a GroupMemberFragment built from the search text. When the screen closes
 * in mode 44030 after at least one search, the deleted and newly appointed admin members from the
 * latest fragment are returned with RESULT_OK.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.search.ui.BaseSearchActivity;

/**
 * 搜索群成员activity
 */
public class SearchGroupMemberActivity extends BaseSearchActivity {
    private GroupMemberFragment memberFragment;
    private Group group;
    private int intentFrom; // 是普通跳转 还是有删除人或者任命管理员操作进入的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        searchType = 12;
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra("args");
        // Without an args bundle, group stays null and intentFrom stays 0.
        if (args != null) {
            group = args.getParcelable("groupInfo");
            intentFrom = args.getInt("intent_from");
        }
    }

    @Override
    protected void doSearch(String searchContent) {
        Bundle args = new Bundle();
        args.putInt("intent_from", intentFrom);
        args.putString("searchContent", searchContent);
        args.putParcelable("groupInfo", group);
        memberFragment = GroupMemberFragment.newInstance(args);
        // commitAllowingStateLoss commits even after state has been saved, at the cost of this
        // transaction possibly not being restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, memberFragment).addToBackStack(this.getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // Only the most recent search fragment's lists are returned, and intentFrom is echoed back
        // as request_result_code so the caller can tell which mode produced them.
        if (memberFragment != null && intentFrom == 44030) {
            Intent intent = new Intent();
            intent.putExtra("request_result_code", intentFrom);
            Bundle args = new Bundle();
            args.putSerializable("delMembers", memberFragment.deletedMembers);
            args.putSerializable("setAdminMembers", memberFragment.adminMembers);
            intent.putExtra("args", args);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}

/*
 * Sends each toolbar menu callback to the matching action on the sub-data fragment. Only add
 * checks the login state first. Sort is the only action that builds its intent here.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.AppConfig;

class ToolbarActionListener extends com.elnoren.mobile.shuxiangjinghu.main.ui.ActionMenuCallback {
    final MyAndFriendsSubDataFragment fragment;
    ToolbarActionListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddClick() {
        // When getLoginStatus returns 0, the login screen is started instead of openAddResource.
        if (LoginManager.getInstance(fragment.activity).getLoginStatus() == 0) {
            Intent intent = new Intent(AppConfig.ACTION_LOGIN);
            intent.putExtra("animType", 2);
            // The host activity starts it, so the result with request code 887 arrives in the
            // activity's onActivityResult, not the fragment's.
            fragment.getActivity().startActivityForResult(intent, 887);
        } else {
            fragment.openAddResource();
        }
    }

    @Override
    public void onRefreshClick() {
        fragment.refreshData();
    }

    @Override
    public void onCreateFolderClick() {
        fragment.createFolder();
    }

    @Override
    public void onScanClick() {
        fragment.openScan();
    }

    @Override
    public void onSearchClick() {
        fragment.openSearch();
    }

    @Override
    public void onManageClick() {
        fragment.openManage();
    }

    @Override
    public void onHistoryClick() {
        fragment.openHistory();
    }

    @Override
    public void onSettingsClick() {
        fragment.openSettings();
    }

    @Override
    public void onSortClick() {
        // The intent targets FolderSortFragment and goes through the fragment's launchForResult
        // with request code 2.
        Intent intent = new Intent(fragment.activity, FolderSortFragment.class);
        fragment.launchForResult(intent, 2);
    }

    @Override
    public void onShuffleClick() {
        // shufflePages is always called with 0 from here.
        fragment.shufflePages(0);
    }

    @Override
    public void onShareClick() {
        fragment.openShare();
    }

    @Override
    public void onMoreClick() {
        fragment.openMore();
    }

}

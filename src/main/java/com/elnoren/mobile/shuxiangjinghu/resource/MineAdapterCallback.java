/*
 * Bridges MineAdapter to MineFragment. It builds the confirmation dialogs for clearing all
 * records, deleting one recent record and cancelling the common mark, and it switches the fragment
 * between load modes 0 and 1. It also opens a user's bookshelf. All the state it reads or writes
 * lives on the fragment (loadMode, isLoading, isRefreshing, loaders, list view, adapter), and the
 * dialog listeners reach that state through this object's fragment field.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;

class MineAdapterCallback implements MineAdapter.Callback {
    final MineFragment fragment;

    MineAdapterCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showClearAllDialog() {
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
        dialog.setMessage(fragment.getString(R.string.bookCollections_Clearallherecords));
        dialog.setPositiveButton(fragment.getString(R.string.validate_listview_Sure), new ClearAllConfirmListener(this));
        dialog.setNegativeButton(fragment.getString(R.string.validate_listview_Cancel), new ClearAllCancelListener(this));
        // The dialog can't be cancelled, so the two buttons are the only way out; both of them
        // reset the list view state.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showDeleteRecentDialog(ResourceLog resourceLog) {
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
        dialog.setMessage(fragment.getString(R.string.bookCollections_delete_recently_item));
        dialog.setPositiveButton(fragment.getString(R.string.validate_listview_Sure), new DeleteRecentConfirmListener(this, resourceLog));
        dialog.setNegativeButton(fragment.getString(R.string.validate_listview_Cancel), new DeleteRecentCancelListener(this));
        // Both buttons dismiss the dialog; only the positive one removes the log.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public int getCurrentMode() {
        return fragment.loadMode;
    }

    @Override
    public void setCurrentMode(int mode) {

        // Picking the mode already in use does nothing, so no loader is destroyed or restarted.
        if (fragment.loadMode != mode) {
            fragment.loadMode = mode;
            // each mode stops the other mode's loader before reloading
            if (fragment.loadMode == 0) {
                fragment.getLoaderManager().destroyLoader(3844);
                fragment.loadMoreView.setLoadEnable(true);
                fragment.loadMoreView.startLoad();
            } else {
                // Mode 1 also sets isRefreshing, which is the flag isCurrentLoaded checks for that
                // mode.
                fragment.getLoaderManager().destroyLoader(3843);
                fragment.isRefreshing = true;
                fragment.loadMoreView.setLoadEnable(true);
                fragment.loadMoreView.startLoad();
            }
            // Redraws the list so it shows the new mode.
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reloadCurrent() {
        // Mode 0 reloads through loadFriendCollections(true) and sets isLoading; any other mode
        // restarts the load-more view the same way setCurrentMode does.
        if (fragment.loadMode == 0) {
            fragment.isLoading = true;
            fragment.loadFriendCollections(true);
        } else {
            fragment.isRefreshing = true;
            fragment.loadMoreView.setLoadEnable(true);
            fragment.loadMoreView.startLoad();
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isCurrentLoaded() {
        // True only when the active mode's own flag is set. For example, mode 0 with only
        // isRefreshing true gives false, and any mode other than 0 or 1 always gives false.
        return (fragment.loadMode == 0 && fragment.isLoading)
                || (fragment.loadMode == 1 && fragment.isRefreshing);
    }

    @Override
    public void openUserProfile(SharedData dentify) {
        // Opens BookshelfFragment inside ContainerFragmentActivity: the fragment's class name goes
        // under "class", and a Bundle with the uid and name goes under "data".
        Intent intent = new Intent(fragment.context, ContainerFragmentActivity.class);
        intent.putExtra("class", BookshelfFragment.class.getName());
        Bundle bundle = new Bundle();
        // Joining with an empty string turns the uid into text, whatever its numeric type.
        bundle.putString("uid", "" + dentify.getUid());
        bundle.putString("name", dentify.getUname());
        intent.putExtra("data", bundle);
        fragment.startActivity(intent);
    }

    @Override
    public int getTabIndex(String type) {
        // A type missing from publicCounts maps to 0 instead of failing when the null is unboxed.
        Integer index = fragment.publicCounts.get(type);
        return index == null ? 0 : index;
    }

    @Override
    public void confirmCancelCommon(ResourceLog resourceLog) {
        // The list view state is reset before either branch runs.
        fragment.listView.resetState();
        // Only a log whose topSign is 1 asks for confirmation before toggleTop; any other value
        // toggles at once.
        if (resourceLog.getTopSign() == 1) {
            ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("确定要取消常用吗？");
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.ok, new CancelCommonConfirmListener(this, resourceLog));
            dialog.setNegativeButton(R.string.cancel, new CancelCommonCancelListener(this));
            dialog.show();
        } else {
            fragment.toggleTop(resourceLog);
        }
    }
}

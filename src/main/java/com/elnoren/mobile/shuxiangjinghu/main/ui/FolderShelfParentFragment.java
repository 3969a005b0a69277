/*
 * Container that opens a folder shelf for the Resource passed in the activity intent and pushes
 * further pages on top of it. A broadcast receiver, registered while the view exists, pops
 * everything back to that shelf whenever sendCleanBroadcast is called. Tab callbacks and
 * setChildRefreshing reach child fragments by looking them up under their class name as tag.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.ContainerFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderShelfFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceHomeFragment;
import com.fanzhou.widget.FragmentTabHost;

public class FolderShelfParentFragment extends ContainerFragment implements FragmentTabHost.TabListener {

    private FolderShelfFragment shelfFragment;
    private SubscriptionFragment.EditModeListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        registerCleanReceiver();
        return view;
    }

    @Override
    protected void setupShelfFragment() {
        // The intent carries the resource inside a "data" bundle, as
        // MineSearchFragment.openResource packs it; with no bundle the folder info is built from a
        // null resource.
        Bundle bundle = getActivity().getIntent().getBundleExtra("data");
        Resource resource = bundle != null ? (Resource) bundle.getParcelable("resource") : null;
        shelfFragment = FolderShelfFragment.newInstance(ResourceUtils.getFolderInfo(resource), null, null);
        addFragment(shelfFragment, false);
    }

    public FolderShelfFragment getShelfFragment() {
        return shelfFragment;
    }

    public void setChildRefreshing(boolean isRefreshing) {
        // Only a child added under SubscriptionFragment's class name is found; with none present
        // the call does nothing.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(SubscriptionFragment.class.getName());
        if (fragment != null && fragment instanceof SubscriptionFragment) {
            SubscriptionFragment subscriptionFragment = (SubscriptionFragment) fragment;
            subscriptionFragment.setEditMode(isRefreshing);
        }
    }

    private CleanChildrenFragment cleanReceiver;
    private final static String cleanChildrenAction = "action_broadcast_clean_children_fragment";

    private void registerCleanReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(cleanChildrenAction);
        cleanReceiver = new CleanChildrenFragment();
        // Registered on the activity here and unregistered in onDestroyView, so each registration
        // pairs with one view of this fragment.
        getActivity().registerReceiver(cleanReceiver, filter);
    }

    /**
     * Static, so any screen can ask open folder containers to return to their shelf; a null
     * context sends nothing.
     */
    public static void sendCleanBroadcast(Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent(cleanChildrenAction));
        }
    }

    /**
     * 收到广播后回到书架界面
     */
    public class CleanChildrenFragment extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // isAdded keeps the pop from running when the fragment is no longer attached, and a
            // missing shelf fragment leaves nothing to pop back to.
            if (isAdded() && shelfFragment != null) {
                popToFragment(shelfFragment);
            }
        }
    }

    public void setListener(SubscriptionFragment.EditModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTabRefresh() {
        // Refresh only reaches a child registered under ResourceHomeFragment's class name that
        // extends BaseFragment.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ResourceHomeFragment.class.getName());
        if (fragment != null && fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            baseFragment.refresh();
        }
    }

    @Override
    public void onTabReselected() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check skips unregistering when no receiver was registered.
        if (cleanReceiver != null) {
            getActivity().unregisterReceiver(cleanReceiver);
        }
    }
}

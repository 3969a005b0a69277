/*
 * Hosts two note lists as child fragments, a DynamicListFragment and the user's own
 * NoteListFragment, and switches between them on NoteTabEvent messages from the event bus. The
 * dynamic list is added at start; the own list is created the first time its tab is chosen, and
 * after that tabs switch by hiding one child and showing the other. currentFragment tracks the
 * visible child, and back handling is offered to it first.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.BaseFragment2;
import com.elnoren.core.BaseTabFragment;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteTabEvent;
import com.fanzhou.widget.FragmentTabHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 笔记Tab界面
 */

public class NoteTabFragment extends BaseTabFragment implements FragmentTabHost.TabListener {
    protected DynamicListFragment friendFragment;
    protected NoteListFragment myFragment;
    protected Fragment lastFragment;
    /**
     * The child that receives back handling; it is set on every add and every tab switch.
     */
    protected Fragment currentFragment;

    @Override
    protected void initFragments() {
        // 默认显示动态笔记
        friendFragment = new DynamicListFragment();
        // The tab's own arguments are passed unchanged to the first dynamic list.
        friendFragment.setArguments(getArguments());
        addTabFragment(friendFragment, false);
        currentFragment = friendFragment;
    }

    @Override
    protected void addFragment(Fragment fragment, int tab, boolean animation) {
        // Every added fragment becomes currentFragment, so back presses go to the newest child.
        currentFragment = fragment;
        FragmentManager fm = getChildFragmentManager();
        // 添加FragmentCallback
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setFragmentCallback(this);
        }

        FragmentTransaction tx = fm.beginTransaction();
        // Each child is tagged with its class name; with animation it also goes on the back stack
        // under that name.
        tx.add(tab, fragment, fragment.getClass().getName());
        if (animation) {
            tx.addToBackStack(fragment.getClass().getName());
        }
        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of losing it if that state is later restored.
        tx.commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected() {
        // Reselecting the tab refreshes every added child that is a BaseFragment, whether visible
        // or hidden.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (final Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                final BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment.refresh();
            }
        }
    }

    @Override
    public void onTabUnselected() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means tab events arrive only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onNoteTitleTabChanged(NoteTabEvent event) {
        int id = event.getCheckedId();
        // Only type 0 events switch tabs; the checked id picks the dynamic or own list, and the
        // event's note group is put in as selNoteGroup.
        if (event.getType() == 0) {
            Bundle arguments = getArguments();
            if (arguments == null) {
                // When this fragment has no arguments a new Bundle is made; it is not stored back,
                // so it reaches only a child created in this call.
                arguments = new Bundle();
            }
            arguments.putParcelable("selNoteGroup", event.getNoteGroup());
            if (id == R.id.rbtnFriend) {
                // 动态笔记
                if (friendFragment == null) {
                    // The first visit to a tab creates its child with the current arguments; an
                    // existing child is shown and refreshed instead, so its arguments are not
                    // updated.
                    friendFragment = new DynamicListFragment();
                    friendFragment.setArguments(arguments);
                    addTabFragment(friendFragment, false);
                } else {
                    // 隐藏我的笔记界面
                    if (myFragment != null && myFragment.isAdded()) {
                        // Each hide and show is a separate plain commit, which, unlike
                        // commitAllowingStateLoss, throws if state has already been saved.
                        getChildFragmentManager().beginTransaction().hide(myFragment).commit();
                    }
                    if (lastFragment != null && lastFragment.isAdded()) {
                        getChildFragmentManager().beginTransaction().hide(lastFragment).commit();
                    }
                    getChildFragmentManager().beginTransaction().show(friendFragment).commit();
                    friendFragment.refresh();
                }
                // currentFragment follows the chosen tab whether its child was created or shown.
                currentFragment = friendFragment;
            } else if (id == R.id.rbtnMy) {
                // 我的笔记
                if (myFragment == null) {
                    myFragment = new NoteListFragment();
                    myFragment.setArguments(arguments);
                    addTabFragment(myFragment, false);
                } else {
                    // 隐藏动态笔记界面
                    if (friendFragment != null && friendFragment.isAdded()) {
                        getChildFragmentManager().beginTransaction().hide(friendFragment).commit();
                    }
                    if (lastFragment != null && lastFragment.isAdded()) {
                        getChildFragmentManager().beginTransaction().hide(lastFragment).commit();
                    }
                    // 显示我的笔记界面
                    getChildFragmentManager().beginTransaction().show(myFragment).commit();
                    myFragment.refresh();
                }
                currentFragment = myFragment;
            }
        }
    }


    @Override
    public boolean canGoBack() {
        // Back goes to the current child only if it is added and is a BaseFragment2; otherwise the
        // base class decides.
        if (currentFragment != null && currentFragment.isAdded() && BaseFragment2.class.isInstance(currentFragment)) {
            // 交给当前界面处理返回
            return ((BaseFragment2) currentFragment).canGoBack();
        }
        return super.canGoBack();
    }

    @Override
    public void goBack() {
        // If the child cannot go back, the base goBack runs instead.
        if (currentFragment != null && currentFragment.isAdded() && BaseFragment2.class.isInstance(currentFragment)) {
            BaseFragment2 baseFragment2 = (BaseFragment2) currentFragment;
            // 交给当前界面处理返回
            if (baseFragment2.canGoBack()) {
                baseFragment2.goBack();
                return;
            }
        }
        super.goBack();
    }
}

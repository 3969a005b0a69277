/*
 * Maps each note group menu entry to a fragment action or a new screen: creating a group, opening
 * the group home, the attention trend screen, the folder editor, the own-topic view, or the group
 * sort screen.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.attention.feed.AttentionTrendFragment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteGroupMenu;

class NoteSortMenuCallback implements NoteGroupMenu.NoteSortMenuListener {

    final GroupListFragment2 fragment;

    NoteSortMenuCallback(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateGroupClick() {
        Intent intent = new Intent(fragment.getActivity(), CreateNewGroupActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onSortClick() {
        fragment.openGroupHome();
    }

    @Override
    public void onAttentionClick() {
        // Nothing opens when no host has set attentionCallback.
        if (fragment.attentionCallback != null) {
            AttentionTrendFragment f = AttentionTrendFragment.newInstance(true);
            fragment.attentionCallback.openFragment(f);
        }
    }

    @Override
    public void onClearFolders() {
        // The editor is opened with null rather than a specific folder.
        fragment.openFolderEditor(null);
    }

    @Override
    public void onRefreshGroups() {
        fragment.openMyTopic();
    }

    @Override
    public void onSortGroupsClick() {
        Intent intent = new Intent(fragment.getActivity(),
                GroupListInNoteSortCoverActivity.class);
        // Uses the same four lists, keys and request code 65285 as the long-press path, so both
        // entries reach the same result handling.
        Bundle bundle = new Bundle();
        bundle.putSerializable("rootDirGroups", fragment.rootGroups);
        bundle.putSerializable("mFolders", fragment.folders);
        bundle.putSerializable("recommendGroups", fragment.marketGroups);
        bundle.putSerializable("mGroups", fragment.allGroups);
        intent.putExtras(bundle);
        fragment.getActivity().startActivityForResult(intent, 65285);
    }

}

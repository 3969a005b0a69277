/*
 * Opens the group member search screen on click, passing the fragment's group inside a Bundle
 * stored under the args extra.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MemberSearchClickListener implements View.OnClickListener {

    final SearchMemberFragment fragment;

    MemberSearchClickListener(SearchMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GroupMemberSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", fragment.group);
        intent.putExtra("args", bundle);
        // Request code 61415 goes through the host activity, whose onActivityResult receives the
        // result.
        fragment.getActivity().startActivityForResult(intent, 61415);
    }
}

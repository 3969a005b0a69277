/*
 * Opens the detail screen for a tapped notice row. Null rows and rows whose source type is 3 are
 * ignored. The notice id goes in a Bundle, and the host activity starts the screen with
 * REQUEST_NOTICE_BODY, the code NoticeListFragment's onActivityResult matches to swap in the
 * returned notice.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeListFragment owner;

    NoticeItemClickListener(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoticeInfo notice = (NoticeInfo) parent.getItemAtPosition(position);
        // Returns early for a missing row and for source type 3, so those rows do nothing when
        // tapped.
        if (notice == null || notice.getSourceType() == 3) {
            return;
        }
        Intent intent = new Intent(owner.activity, NoticeBodyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("noticeId", notice.getId());
        intent.putExtras(bundle);
        // Started from the host activity, not the fragment, with the request code that the list's
        // result handler checks.
        owner.getActivity().startActivityForResult(intent, NoticeListFragment.REQUEST_NOTICE_BODY);
    }
}

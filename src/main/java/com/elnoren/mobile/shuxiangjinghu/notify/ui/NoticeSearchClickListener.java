/*
 * Opens the notice search screen when the search bar is tapped, copying all of the list fragment's
 * arguments (course id, tag, class list and the rest) into the intent so the search keeps the same
 * scope.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class NoticeSearchClickListener implements View.OnClickListener {
    final NoticeListFragment owner;

    NoticeSearchClickListener(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, NoticeSearchActivity.class);
        Bundle bun = owner.getArguments();
        if (bun != null) {
            // Arguments are copied only when present; otherwise the search screen starts with no
            // extras.
            intent.putExtras(bun);
        }
        owner.startActivity(intent);
    }
}

/*
 * Opens the user page of a topic's creator when the avatar on a personal topic row is tapped,
 * starting it from the row's context.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

/**
 * The avatar of a personal topic row: opens the creator's page.
 */
class TopicAvatarClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;
    final Topic4Newest item;

    TopicAvatarClickListener(ShareDynamicItemView itemView, Topic4Newest item) {
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), LoginInfoActivity.class);
        // The int creator id is sent as its decimal text, not as an int, under the key "uid"; for
        // example, 42 becomes "42".
        intent.putExtra("uid", "" + item.getCreaterId());
        itemView.getContext().startActivity(intent);
    }
}

/*
 * Opens UserAvatarViewerActivity showing the group's small logo image when the group avatar is
 * clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupInfoLogoClickListener implements View.OnClickListener {
    final GroupInfoHeaderView header;
    final Group group;

    GroupInfoLogoClickListener(GroupInfoHeaderView header, Group group) {
        this.header = header;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // Groups without a logo image ignore the click. The URL is stored under "imageUrl" in a
        // Bundle, which is then added as the "args" extra.
        if (group.getLogo_img() != null) {
            Intent intent = new Intent(header.context, UserAvatarViewerActivity.class);
            Bundle args = new Bundle();
            args.putString("imageUrl", group.getLogo_img().getLitimg());
            intent.putExtra("args", args);
            header.context.startActivity(intent);
        }
    }
}

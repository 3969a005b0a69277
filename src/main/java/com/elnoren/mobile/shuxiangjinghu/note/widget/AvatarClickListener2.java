/*
 * Opens the profile screen of a shared note's creator when the avatar is tapped, sending the
 * creator id as uid. The note is fixed when the listener is built, and ShareNoteItemView builds a
 * new listener on each setNoteInfo call.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

class AvatarClickListener2 implements View.OnClickListener {
    final ShareNoteItemView itemView;
    final NoteInfo info;

    AvatarClickListener2(ShareNoteItemView itemView, NoteInfo info) {
        this.itemView = itemView;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), LoginInfoActivity.class);
        intent.putExtra("uid", info.getCreaterId());
        itemView.getContext().startActivity(intent);
    }
}

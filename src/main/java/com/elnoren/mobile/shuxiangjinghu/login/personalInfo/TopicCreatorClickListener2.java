/*
 * Opens LoginInfoActivity for the creator of the note captured at bind time, starting it from the
 * holder's context. No listener is involved, so the click always acts.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

/**
 * The avatar of a note row: opens the profile of the note's creator.
 */
class TopicCreatorClickListener2 implements View.OnClickListener {
    final DynamicViewHolder holder;
    final NoteInfo note;

    TopicCreatorClickListener2(DynamicViewHolder holder, NoteInfo note) {
        this.holder = holder;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.holder.context, LoginInfoActivity.class);
        // The creator id is turned into a string, since the extra is passed as "uid" text.
        intent.putExtra("uid", "" + this.note.getCreaterId());
        this.holder.context.startActivity(intent);
    }
}

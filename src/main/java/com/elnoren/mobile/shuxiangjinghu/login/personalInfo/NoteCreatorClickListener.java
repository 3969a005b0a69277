/*
 * Opens the profile screen of a note's creator when the clicked view is tapped. The holder
 * supplies the context that starts the activity.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

class NoteCreatorClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;
    final NoteInfo note;

    NoteCreatorClickListener(DynamicViewHolder holder, NoteInfo note) {
        this.holder = holder;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.holder.context, LoginInfoActivity.class);
        // The creator id is passed as returned by the note, with no conversion to a string, unlike
        // the topic listeners.
        intent.putExtra("uid", this.note.getCreaterId());
        this.holder.context.startActivity(intent);
    }
}

/*
 * Opens LoginInfoActivity for a topic's creator when the creator name is tapped. The topic is the
 * one captured when the row was bound.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

class CreatorClickListener implements View.OnClickListener {
    final GroupDynamicItemView outer;
    final Topic4Newest topic;

    CreatorClickListener(GroupDynamicItemView outer, Topic4Newest topic) {
        this.outer = outer;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outer.getContext(), LoginInfoActivity.class);
        // Concatenating with an empty string turns the numeric id into text, e.g. 42 becomes "42",
        // so the extra named uid arrives as a string.
        intent.putExtra("uid", topic.getCreaterId() + "");
        outer.getContext().startActivity(intent);
    }
}

/*
 * Opens the profile screen of a topic's creator on click. It starts the activity through the
 * holder's context, just as TopicCreatorClickListener does.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

class TopicAuthorClickListener2 implements View.OnClickListener {
    final DynamicViewHolder holder;
    final Topic4Newest topic;

    TopicAuthorClickListener2(DynamicViewHolder holder, Topic4Newest topic) {
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.holder.context, LoginInfoActivity.class);
        // Concatenating with an empty string turns whatever getCreaterId returns into a string, so
        // the "uid" extra is always a String.
        intent.putExtra("uid", "" + this.topic.getCreaterId());
        this.holder.context.startActivity(intent);
    }
}

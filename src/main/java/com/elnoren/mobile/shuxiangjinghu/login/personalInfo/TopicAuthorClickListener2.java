package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

/**
 * Opens the profile screen of the topic's creator from a second tap target; the holder supplies
 * the context used to launch it.
 */
class TopicAuthorClickListener2 implements View.OnClickListener {
    final DynamicViewHolder holder;
    final Topic4Newest topic;

    TopicAuthorClickListener2(DynamicViewHolder dynamicViewHolder, Topic4Newest topic4Newest) {
        this.holder = dynamicViewHolder;
        this.topic = topic4Newest;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.holder.context, LoginInfoActivity.class);
        // Concatenating with an empty string stores "uid" as a String extra, whatever type
        // getCreaterId returns.
        intent.putExtra("uid", "" + this.topic.getCreaterId());
        this.holder.context.startActivity(intent);
    }
}

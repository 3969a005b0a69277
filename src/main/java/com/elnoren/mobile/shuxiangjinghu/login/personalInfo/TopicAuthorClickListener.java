/*
 * Opens the profile screen for a topic's creator: on click it starts LoginInfoActivity from the
 * holder's context. The topic is captured when bindTopicWithImages creates this listener, and that
 * method attaches a new listener on every bind.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

 class TopicAuthorClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;
    final Topic4Newest newest;

    TopicAuthorClickListener(DynamicViewHolder holder, Topic4Newest newest) {
        this.holder = holder;
        this.newest = newest;
    }

    @Override
    public void onClick(View v) {
        // 话题创建者
        // 跳转到个人信息页面
        Intent i = new Intent(holder.context, LoginInfoActivity.class);
        // The "" prefix sends the creator id as a string extra whatever its declared type.
        i.putExtra("uid", "" + newest.getCreaterId());
        holder.context.startActivity(i);
    }
}

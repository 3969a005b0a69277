/*
 * Clickable text span for a topic's creator. A tap opens the login info screen for the body's
 * source creator id, using the adapter's activity as the starting context.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicBody;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;

class CreatorClickSpan extends ClickableSpan {
    final TopicBodyView adapter;
    final TopicBody topicBody;

    CreatorClickSpan(TopicBodyView adapter, TopicBody body) {
        this.adapter = adapter;
        this.topicBody = body;
    }

    @Override
    public void onClick(View widget) {
        LoginInfoLauncher.startLoginInfo(adapter.activity, topicBody.getSource_createrId());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Calling super first applies the standard link colour and underline; the next two lines
        // then remove the underline and make the background fully transparent.
        super.updateDrawState(ds);
        ds.setUnderlineText(false); // 去除超链接的下划线
        ds.bgColor = Color.parseColor("#00000000");
    }
}

/*
 * Clickable text span that opens the profile of a topic body's source creator through
 * LoginInfoLauncher, starting from TopicBodyView's host.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicBody;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;

class SourceCreatorSpanAlt extends ClickableSpan {
    final TopicBodyView owner;
    final TopicBody body;

    SourceCreatorSpanAlt(TopicBodyView owner, TopicBody body) {
      this.owner = owner;
      this.body = body;
    }

    public void onClick(View widget) {
      LoginInfoLauncher.startLoginInfo(owner.host, body.getSource_createrId());
    }

    public void updateDrawState(TextPaint ds) {// 覆盖ClickableSpan,定义自己的样式
      super.updateDrawState(ds);
      // Keeps the base span's link styling but drops the underline and sets a fully transparent
      // background color, so the text gets no highlight fill.
      ds.setUnderlineText(false);
      ds.bgColor = Color.parseColor("#00000000");
    }
}

package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a link ("title", "content", "url" in the extras) to WeChat through the share SDK; the
 * result closes the screen (ForwardShareListener).
 */
public class ForwardInnerActivity extends SwipeModeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        String url = getIntent().getStringExtra("url");
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withTitle(title)
                .withText(content)
                .withTargetUrl(url)
                .setCallback(new ForwardShareListener(this))
                .share();
    }
}

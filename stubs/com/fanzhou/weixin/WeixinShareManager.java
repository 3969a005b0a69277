// Stand-in for the maker's WeChat share module (com.fanzhou.weixin; the WeChat SDK is not part of this build): a share reports that it was not done.
package com.fanzhou.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class WeixinShareManager {
    private static WeixinShareManager instance;
    private final Context context;

    private WeixinShareManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WeixinShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinShareManager(context);
        }
        return instance;
    }

    /**
     * Shares a web page to a WeChat chat or, with toTimeline, to the moments.
     * @return false: WeChat sharing is not available, nothing was shared
     */
    public boolean share(String url, String title, Bitmap thumb, String description, boolean toTimeline) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "微信分享不可用，未分享", Toast.LENGTH_SHORT).show();
            }
        });
        return false;
    }
}

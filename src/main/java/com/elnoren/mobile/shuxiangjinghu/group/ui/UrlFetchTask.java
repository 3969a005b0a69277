/*
 * Runnable that fetches the API URL built from url and param, then posts a non-blank response to
 * TopicBodyView's handler as message what 0 with the text in obj.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Message;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

class UrlFetchTask implements Runnable {
        final TopicBodyView owner;
        final String url;
        final String param;

        UrlFetchTask(TopicBodyView owner, String url, String param) {
          this.owner = owner;
          this.url = url;
          this.param = param;
        }

        public void run() {
          String result = HttpUtils.getContent(ApiUrls.buildUrl(url, param, null));
          // A blank result sends no message, so the handler only receives text that has content.
          if (!StringUtils.isBlank(result)) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = result;
            owner.handler.sendMessage(msg);
          }
        }
}

/*
 * Builds the notice reply URL and starts the reply loader for a new reply. The query holds
 * noticeId and uid, plus maxW when imageWidth is positive, flagInfo when non-empty and replyId
 * when replying to a reply. The URL goes into the loader args under url, and ReplyCreateCallback
 * carries the multipart entity.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;

class ReplyUrlLoaderRunnable implements Runnable {
    final MultipartEntity entity;
    final ReplyStartRunnable host;

    ReplyUrlLoaderRunnable(ReplyStartRunnable host, MultipartEntity entity) {
        this.host = host;
        this.entity = entity;
    }
    
    public void run() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("noticeId", String.valueOf(this.host.fragment.noticeInfo.getId())));
        params.add(new BasicNameValuePair("uid", String.valueOf(this.host.fragment.userInfo.getId())));
        if (this.host.fragment.imageWidth > 0)
            params.add(new BasicNameValuePair("maxW", "" + this.host.fragment.imageWidth));
        if (!StringUtils.isEmpty(this.host.fragment.flagInfo))
            params.add(new BasicNameValuePair("flagInfo", this.host.fragment.flagInfo));
        if (this.host.fragment.parentReply != null)
            params.add(new BasicNameValuePair("replyId", String.valueOf(this.host.fragment.parentReply.getId())));
        String url = ApiUrls.getNoticeReplyUrl(params);
        Bundle args = new Bundle();
        args.putString("url", url);
        // sendNewReply destroyed any loader under this id, so initLoader creates a new one instead
        // of returning an old result.
        this.host.fragment.loaderManager.initLoader(ReplyFragment.LOADER_ID, args, host.fragment.new ReplyCreateCallback(this.entity));
    }
}

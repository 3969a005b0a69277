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

    ReplyUrlLoaderRunnable(ReplyStartRunnable paramReplyStartRunnable, MultipartEntity paramMultipartEntity) {
        this.host = paramReplyStartRunnable;
        this.entity = paramMultipartEntity;
    }
    
    /**
     * noticeId and uid are always sent. maxW is added only when imageWidth > 0, flagInfo only when
     * non-empty, and replyId only when replying to a reply. The URL reaches the loader through the
     * url key. This calls LoaderManager, so it belongs on the main thread.
     */
    public void run() {
        ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
        localArrayList.add(new BasicNameValuePair("noticeId", String.valueOf(this.host.fragment.noticeInfo.getId())));
        localArrayList.add(new BasicNameValuePair("uid", String.valueOf(this.host.fragment.userInfo.getId())));
        if (this.host.fragment.imageWidth > 0)
            localArrayList.add(new BasicNameValuePair("maxW", "" + this.host.fragment.imageWidth));
        if (!StringUtils.isEmpty(this.host.fragment.flagInfo))
            localArrayList.add(new BasicNameValuePair("flagInfo", this.host.fragment.flagInfo));
        if (this.host.fragment.parentReply != null)
            localArrayList.add(new BasicNameValuePair("replyId", String.valueOf(this.host.fragment.parentReply.getId())));
        String str = ApiUrls.getNoticeReplyUrl(localArrayList);
        Bundle localBundle = new Bundle();
        localBundle.putString("url", str);
        this.host.fragment.loaderManager.initLoader(4, localBundle, host.fragment.new ReplyCreateCallback(this.entity));
    }
}

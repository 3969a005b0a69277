/*
 * Starts loading an edited notice reply: builds the edit-reply URL from the reply id, user id and
 * image width, then starts a loader whose ReplyEditCallback carries the given multipart form data.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;

class ReplyAttachmentsLoader implements Runnable {
    final ReplyPostRunnable host;
    final MultipartEntity formData;

    ReplyAttachmentsLoader(ReplyPostRunnable host, MultipartEntity entity) {
        this.host = host;
        this.formData = entity;
    }

    @Override
    public void run() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The reply id and width become strings by concatenation with an empty string and the user
        // id through String.valueOf; all three go to ApiUrls as name-value pairs to build the URL.
        nameValuePairs.add(new BasicNameValuePair("replyId", "" + host.fragment.editReply.getId()));
        nameValuePairs.add(new BasicNameValuePair("uid", String.valueOf(host.fragment.userInfo.getId())));
        nameValuePairs.add(new BasicNameValuePair("maxW", "" + host.fragment.imageWidth));
        String url = ApiUrls.getEditNoticeReplyUrl(nameValuePairs);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // initLoader reuses an existing loader with this id and ignores this bundle, so the new URL
        // only applies when no such loader exists.
        host.fragment.loaderManager.initLoader(ReplyFragment.LOADER_ID, bundle, host.fragment.new ReplyEditCallback(this.formData));
    }
}

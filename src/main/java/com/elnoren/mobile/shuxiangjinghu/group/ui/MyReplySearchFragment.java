package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;
import com.fanzhou.to.TDataList;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的回复": the user's replies, filtered by "searchContent" when searching.
 */
public class MyReplySearchFragment extends BaseFragment2 {
    private final List<TopicReply> replies = new ArrayList<TopicReply>();
    private ReplyAdapter adapter;
    private TextView emptyView;
    private final Handler handler = new Handler();

    public static MyReplySearchFragment newInstance(Bundle args) {
        MyReplySearchFragment fragment = new MyReplySearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String keyword = getArguments() == null ? null : getArguments().getString("searchContent");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(activity);
        emptyView.setText("没有找到回复");
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        ListView listView = new ListView(activity);
        root.addView(listView, new LinearLayout.LayoutParams(-1, -1));
        adapter = new ReplyAdapter(activity, replies);
        adapter.setListener(new ReplyAdapter.ReplyListener() {
            @Override
            public void showUserCard(String uid) {
                LoginInfoLauncher.startLoginInfo(activity, uid);
            }

            @Override
            public void onReplyClick(TopicReply reply) {
            }

            @Override
            public void onCommentReply(TopicReply reply) {
            }

            @Override
            public void onDeleteReply(TopicReply reply) {
            }

            @Override
            public void onQuoteReply(TopicReply reply, TopicReply quotedReply) {
            }

            @Override
            public void onFlagReply(TopicReply reply) {
            }

            @Override
            public void onReportReply(TopicReply reply) {
            }
        });
        listView.setAdapter(adapter);
        load(keyword);
        return root;
    }

    private void load(String keyword) {
        final String url = ApiUrls.getMyReplyListUrl(ApiUrls.getUid(activity), keyword, 1, 50);
        FragmentListLoader.load(this, handler, url, new TypeToken<TDataList<TopicReply>>() {
        }.getType(), replies, adapter, emptyView);
    }
}

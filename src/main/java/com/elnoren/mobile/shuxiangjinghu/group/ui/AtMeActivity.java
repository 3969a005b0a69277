/*
 * Lists the messages that mention the user and opens the group of a tapped message. onCreate
 * builds the view and starts loadAtMeList. That method fetches and parses the list on a new
 * thread, then hands it to onLoaded on the main thread through the handler. onLoaded either
 * replaces the list or shows a failure. Opening an unread reply marks it read with MarkReadTask
 * before launching the group chat.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.AtMe;
import com.elnoren.mobile.shuxiangjinghu.group.AtMeAdapter;
import com.elnoren.mobile.shuxiangjinghu.group.Circle;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * "@我的": the replies and notes that mention the user; opening one marks it read and opens its
 * group.
 */
public class AtMeActivity extends SwipeModeActivity {
    /**
     * Shared with the adapter and changed only on the main thread, followed by
     * notifyDataSetChanged.
     */
    final List<AtMe> items = new ArrayList<AtMe>();
    AtMeAdapter atMeAdapter;
    TopicReplyListFooter listFooter;
    ListView listView;
    View reloadView;
    private String uid;
    /**
     * Created on the main thread, so posted work runs there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = ApiUrls.getUid(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new AtMeBackClickListener(this));
        root.addView(back);
        TextView title = new TextView(this);
        title.setText("@我的");
        root.addView(title);
        reloadView = new Button(this);
        ((Button) reloadView).setText("加载失败，点击重试");
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new AtMeRetryClickListener(this));
        root.addView(reloadView);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        listFooter = new TopicReplyListFooter(this);
        // The footer's retry goes through AtMeRetryCallback.
        listFooter.setTopicReplyListFooterListener(new AtMeRetryCallback(this));
        listView.addFooterView(listFooter);
        atMeAdapter = new AtMeAdapter(this, items);
        listView.setAdapter(atMeAdapter);
        listView.setOnItemClickListener(new AtMeItemClickListener(this));
        listView.setOnScrollListener(new AtMeScrollListener(this));
        loadAtMeList();
    }

    void loadAtMeList() {
        // Hidden at each start, so it shows again only if this load fails with nothing listed.
        reloadView.setVisibility(View.GONE);
        final String url = ApiUrls.getAtMeMessageUrl(uid);
        new Thread(new Runnable() {
            @Override
            public void run() {
                TDataList<AtMe> data = null;
                try {
                    // Runs on the worker thread; any exception from fetching or parsing becomes a
                    // null result.
                    data = new Gson().fromJson(HttpUtils.getContent(url), new TypeToken<TDataList<AtMe>>() {
                    }.getType());
                } catch (Exception e) {
                    data = null;
                }
                final TDataList<AtMe> result = data;
                // The result is posted back, because the list and views may only be touched on the
                // main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped if the activity is closing, so no views of a finished screen are
                        // updated.
                        if (!isFinishing()) {
                            onLoaded(result);
                        }
                    }
                });
            }
        }).start();
    }

    private void onLoaded(TDataList<AtMe> result) {
        listFooter.loadComplete();
        // A null result, a code other than 1, or missing data all count as failure.
        if (result == null || result.getResult() != 1 || result.getData() == null) {
            // Items already shown are kept after a failed reload. The retry button appears only
            // when the list is empty.
            if (items.isEmpty()) {
                reloadView.setVisibility(View.VISIBLE);
            }
            // A null result shows a generic failure text; otherwise the server's error message is
            // shown.
            ToastUtils.show(this, result == null ? "加载失败了" : result.getErrorMsg());
            return;
        }
        // A successful load replaces the whole list rather than appending.
        items.clear();
        items.addAll(result.getData().getList());
        // The end text tells an empty result apart from a full one.
        listFooter.showEndText(items.isEmpty() ? "暂无@我的消息" : "没有更多了");
        atMeAdapter.notifyDataSetChanged();
    }

    void openAtMe(AtMe item) {
        if (item == null) {
            return;
        }
        // Only an unread item with a reply is marked, by sending the reply's id. The group opens
        // without waiting for the mark.
        if (item.getIsRead() == 0 && item.getReply() != null) {
            new MarkReadTask(this, uid, new MessageReadCallback(this, item))
                    .execute(String.valueOf(item.getReply().getId()));
        }
        Circle circle = item.getCircle();
        // An item without a group only gets marked read.
        if (circle != null) {
            GroupChatLauncher.launch(this, circle.getcId(), null, circle.getcName());
        }
    }
}

/*
 * Shows the user's validation messages in a list and lets each be agreed to, refused, removed,
 * reported or opened. onCreateView builds the views and calls refresh, which hands messages,
 * adapter and emptyView to FragmentListLoader. The loader refills messages in place, and the
 * adapter holds that same list, so it shows the new rows. The adapter's action listener and the
 * item click listener call back into the onComment methods, and a successful agree or refuse
 * reloads the whole list.
 */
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
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.to.TDataList;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证消息: requests to join the user's groups and invitations to groups; each can be agreed to
 * (action 1) or refused (-1). An agreed invitation to a group chat joins that chat.
 */
public class CommentListFragment extends BaseFragment2 {
    /**
     * Shared with the adapter and the loader; it is cleared and refilled, never replaced, so the
     * adapter keeps seeing the current rows.
     */
    final List<CommentValudateBean> messages = new ArrayList<CommentValudateBean>();
    final List<UserFlower> flowerList = new ArrayList<UserFlower>();
    CommentAdapter adapter;
    /**
     * Bound to the looper of the thread that constructs the fragment; the loader posts its results
     * through it.
     */
    final Handler handler = new Handler();
    TextView tipView;
    private ListView listView;
    private TextView emptyView;
    private String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // uid is read before refresh because every request URL here is built from it.
        uid = ApiUrls.getUid(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tipView = new TextView(activity);
        tipView.setVisibility(View.GONE);
        root.addView(tipView);
        emptyView = new TextView(activity);
        emptyView.setText("暂无验证消息");
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        listView = new ListView(activity);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new CommentAdapter(activity, messages);
        adapter.setActionListener(new CommentListenerBridge(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CommentItemClickListener(this));
        // refresh runs only after the adapter is set, since the loader notifies that adapter once
        // rows arrive.
        refresh();
        return root;
    }

    void refresh() {
        // Each refresh builds the same request, and the loader replaces the list rather than
        // appending to it.
        final String url = ApiUrls.getGroupMessageListUrl(uid, 1, 50);
        FragmentListLoader.load(this, handler, url, new TypeToken<TDataList<CommentValudateBean>>() {
        }.getType(), messages, adapter, emptyView);
    }

    /** action 1 agrees, -1 refuses. */
    void onCommentValidate(final CommentValudateBean bean, final int action) {
        String url = ApiUrls.getCheckGroupMessageUrl(uid, bean.getId(), action);
        GroupActionRunner.run(activity, url, action == 1 ? "已同意" : "已拒绝", new GroupActionRunner.Callback() {
            @Override
            public void onDone(boolean success, JSONObject answer) {
                if (success) {
                    // Only an agreed message whose msgtype is 0 and cataid is 2 starts
                    // JoinGroupTask; the list is reloaded after any success.
                    if (action == 1 && bean.getMsgtype() == 0 && bean.getCataid() == 2) {
                        new JoinGroupTask(CommentListFragment.this, bean.getGid()).execute();
                    }
                    refresh();
                } else {
                    // On failure the list is left as it was and only redrawn from the unchanged
                    // messages.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    void onCommentRemove(int position, CommentValudateBean bean) {
        // Removes by object equality from the local list only; no request is sent here.
        messages.remove(bean);
        adapter.notifyDataSetChanged();
    }

    void onCommentChoice(CommentValudateBean bean) {
        // Opens the group chat by gid and gname, passing null as the third argument.
        GroupChatLauncher.launch(activity, bean.getGid(), null, bean.getGname());
    }

    void onCommentReport(CommentValudateBean bean, int position) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("举报已提交，是否刷新列表？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("刷新", new ConfirmDismissListener(this));
        dialog.show();
    }
}

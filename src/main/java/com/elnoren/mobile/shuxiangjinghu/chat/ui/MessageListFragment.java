/*
 * Shows one message species' messages, or search results when a keyword is passed, in a
 * swipe-to-delete list loaded page by page. onAttach reads the species id, title and keyword from
 * the arguments; onActivityCreated builds the adapter and starts the first load. Each load runs a
 * MessageLoader under one loader id; MessageLoaderCallbacks merges the page into messages and
 * switches the loading, empty and reload views. RefreshListener2, ItemClickListener2,
 * DeleteConfirmListener, DeleteMessageTask and RetryClickListener all share this fragment's
 * package-visible fields.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.MessageItem;
import com.elnoren.mobile.shuxiangjinghu.chat.MessageLoader;
import com.elnoren.mobile.shuxiangjinghu.chat.MessageSpecies;
import com.elnoren.mobile.shuxiangjinghu.chat.MessageTDataList;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.MessageSpeciesManager;
import com.fanzhou.task.AsyncJsonTask;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment2 implements View.OnClickListener,
        MessageAdapter.MessageAdapterListener {

    /**
     * Only one loader id is used; every load destroys and recreates it, so one request runs at a
     * time.
     */
    private static final int LOADER_ID = 69;
    /**
     * Page size sent to the server, also used to derive the next page number from how many
     * messages are held.
     */
    private static final int PAGE_SIZE = 20;
    Activity activity;
    private TextView titleView;//标题名称
    private View topView;
    private Button leftButton;
    private View searchBar;

    private SwipeListView listView;//左滑删除的消息列表

    private ViewGroup noListTipView;
    private View noDataArrow;
    private TextView noDataTipView;
    private View loadingView;
    private TextView loadingTextView;
    private View reloadView;
    private MessageSpecies messageSpecies;//消息类型实例
    MessageSpeciesManager messageSpeciesManager;//消息类型管理
    private LoaderManager loaderManager;
    String messageSpeciesId;//消息类型id
    List<MessageItem> messages;//消息
    MessageAdapter adapter;//消息adapter

    /**
     * Server-reported total, compared with messages.size() to decide whether more pages exist.
     */
    private int allCount;//当前消息总数

    private String keyword;//搜索关键字，此字段为空时，表示展示消息列表

    private String title;//消息类型名称


    /**
     * Reads the arguments; messageSpecies stays null when the id is unknown, and loadMessages then
     * returns without loading.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        loaderManager = getLoaderManager();
        messageSpeciesManager = new MessageSpeciesManager(activity);
        Bundle b = getArguments();
        // getArguments() must not be null here, or the lookup below throws.
        messageSpeciesId = b.getString("messageSpeciesId");
        title = b.getString("title");
        keyword = b.getString("kw");
        messageSpecies = messageSpeciesManager.findByUniqueId(messageSpeciesId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_merge, null);
        // Inflated on its own so it can be added as a list header only in normal mode, not in
        // search mode.
        searchBar = inflater.inflate(R.layout.search_bar_normal, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        titleView = findView(view, R.id.tvTitle);
        topView = findView(view, R.id.top);
        listView = findView(view, R.id.listView);
        noListTipView = findView(view, R.id.vg_no_list_tip);
        noDataArrow = view.findViewById(R.id.v_no_data_arrow);
        noDataArrow.setVisibility(View.GONE);
        noDataTipView = findView(view, R.id.tv_no_data_tip);
        noDataTipView.setText("没有数据");
        listView.setPullLoadEnable(false);
        loadingView = view.findViewById(R.id.viewLoading);
        loadingTextView = findView(view, R.id.tvLoading);
        reloadView = view.findViewById(R.id.viewReload);
        leftButton = findView(view, R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        searchBar.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts empty; RefreshListener2 later swaps in a new list, and handleResult re-binds the
        // adapter to it.
        messages = new ArrayList<>();
        listView.addLoadingFooter();
        // A keyword means search mode: the title bar is hidden and no search header is added.
        if (!TextUtils.isEmpty(keyword)) {
            topView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            listView.addHeaderView(searchBar);
        }
        adapter = new MessageAdapter(activity, messages);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        listView.setOnRefreshListener(new RefreshListener2(this));
        listView.setOnItemClickListener(new ItemClickListener2(this));
        loadMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return so read-state changes made after a tap show up.
        adapter.notifyDataSetChanged();
    }

    //获取当前消息列表
    final void loadMessages() {
        if (messageSpecies == null) {
            return;
        }
        // Destroying first makes initLoader build a new loader with the new URL instead of handing
        // back the previous loader and its result.
        loaderManager.destroyLoader(LOADER_ID);
        // The full-screen spinner appears only when nothing is listed yet; later pages rely on the
        // list's footer.
        if (adapter.getCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        // Integer division gives the next page: 40 messages held gives 40 / 20 + 1 = 3, an empty
        // list gives page 1.
        int pageNum = messages.size() / PAGE_SIZE + 1;
        String url = ApiUrls.getMessageListUrl(activity, messageSpecies.getId(),
                messageSpecies.getExtend_param(), keyword, pageNum, PAGE_SIZE);
        Bundle b = new Bundle();
        b.putString("url", url);
        loaderManager.initLoader(LOADER_ID, b, new MessageLoaderCallbacks());
    }

    @Override
    public void onDelete(MessageItem item) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage("您确定要删除该消息？").setNegativeButton("取消", null)
                .setPositiveButton("确定", new DeleteConfirmListener(this, item))
                .show();
    }

    //删除消息
    public void deleteMessage(MessageItem item) {
        // Closes any swiped-open row before sending the delete; the result is handled in
        // DeleteMessageTask.
        listView.closeOpenedItems();
        new AsyncJsonTask<>(activity, item.getDeleteUrl(), String.class,
                new DeleteMessageTask(this, item)).execute();
    }

    //获取网络消息填充消息集合
    private void mergeMessages(List<MessageItem> msgs1, List<MessageItem> msgs2) {
        // For each incoming item, the last equal item already held is removed, then all incoming
        // items are appended, so an item seen again moves to the end instead of appearing twice;
        // with [A, B] held and [B, C] received the list becomes [A, B, C].
        if (msgs1 == null || msgs2 == null) {
            return;
        }
        for (MessageItem msg2 : msgs2) {
            for (int i = msgs1.size() - 1; i >= 0; i--) {
                if (msgs1.get(i).equals(msg2)) {
                    msgs1.remove(i);
                    break;
                }
            }
        }
        msgs1.addAll(msgs2);
    }

    //点击事件监听
    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            activity.finish();
        } else if (v == searchBar) {
            Intent intent = new Intent(activity, MessageSearchActivity.class);
            // Passes this fragment's own arguments, species id and title included, on to the
            // search screen.
            intent.putExtras(getArguments());
            startActivity(intent);
        }
    }

    final class MessageLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        /**
         * Exposed so RetryClickListener can reach the fragment to start a new load.
         */
        final MessageListFragment outer = MessageListFragment.this;

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleResult(loader, (MessageTDataList) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Any other id yields null; only LOADER_ID is ever requested.
            Loader loader = null;
            if (id == LOADER_ID) {
                loader = new MessageLoader(activity, args, MessageItem.class, false);
            }
            return loader;
        }


        public void handleResult(Loader<MessageTDataList> loader, MessageTDataList result) {
            // The loader is discarded once its result is handled, so the next loadMessages always
            // starts a fresh request.
            loaderManager.destroyLoader(LOADER_ID);
            loadingView.setVisibility(View.GONE);
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            noListTipView.setVisibility(View.GONE);
            // Result 1 means success: the species counters and update time are copied from the
            // reply before merging.
            if (result.getResult() == 1) {
                allCount = result.getData().getAllCount();
                messageSpecies.setAllCount(allCount);
                messageSpecies.setNoRead(result.getData().getNoRead());
                messageSpecies.setUpdateTime(result.getData().getUpdateTime());
                // After a refresh the fragment holds a new empty list the adapter does not know,
                // so an empty list is re-bound before merging.
                if (messages.isEmpty()) {
                    adapter.setData(messages);
                }
                mergeMessages(messages, result.getData().getList());
                adapter.notifyDataSetChanged();
                // With allCount 45 and 40 messages held, more data remains; at 45 or above,
                // loading more is switched off.
                if (messages.size() >= allCount) {
                    listView.setHasMoreData(false);
                } else {
                    listView.setHasMoreData(true);
                }

                // An empty list after a successful load shows the server message, or "没有数据" when
                // it is blank.
                if (messages.isEmpty()) {
                    noListTipView.setVisibility(View.VISIBLE);
                    if (StringUtils.isBlank(result.getMsg())) {
                        noDataTipView.setText("没有数据");
                    } else {
                        noDataTipView.setText(result.getMsg());
                    }
                }
            } else {
                // A failed load offers the reload view only when nothing is listed; with messages
                // already shown, just the error toast appears.
                if (messages.isEmpty()) {
                    reloadView.setVisibility(View.VISIBLE);
                    reloadView.setOnClickListener(new RetryClickListener(this));
                }
                String error = result.getErrorMsg();
                if (StringUtils.isEmpty(error)) {
                    error = "加载失败";
                }
                ToastUtils.showText(activity, error);
            }
        }
    }

}

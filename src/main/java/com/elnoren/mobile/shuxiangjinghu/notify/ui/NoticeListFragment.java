/*
 * Shows a paged list of notices, either for one course or filtered by tag and keyword, and handles
 * the actions taken on a row. Arguments are read in onAttach, and buildPageUrl then chooses the
 * query for each page. Row operations arrive as NoticeOperEvent over EventBus, which is only
 * registered between onStart and onStop: type 1 deletes through DeleteNoticeTask and
 * DeleteNoticeCallback, type 2 marks a row read, and type 3 revokes through a loader. The helper
 * listener classes share the fragment's items, adapter and loading views, and they change the list
 * in place and then call notifyDataSetChanged.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.MessageSpeciesManager;
import com.elnoren.mobile.shuxiangjinghu.common.BaseListFragment;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.notify.DeleteNoticeTask;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.event.NoticeOperEvent;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeListFragment extends BaseListFragment<NoticeInfo> implements View.OnClickListener {
    /**
     * Request code for the detail screen; a RESULT_OK reply replaces the matching row with the
     * returned notice.
     */
    public static final int REQUEST_NOTICE_BODY = 65283 + 16;// 0x0000FF13
    /**
     * Request code for the create screen; a RESULT_OK reply refreshes the whole list.
     */
    public static final int REQUEST_CREATE_NOTICE = 65283 + 18;// 0x0000FF15
    /**
     * Single loader slot used only by revoke requests; it is destroyed before and after each use
     * so initLoader never hands back a finished loader and its old result.
     */
    private static final int LOADER_ID = 15;

    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * Used only to lower the unread count of type 3 when a received notice is marked read.
     */
    private MessageSpeciesManager chatManager;

    /**
     * Defaults to true; it can only make the send button visible and never hides it by itself.
     */
    private boolean showRightButton = true;
    /**
     * 课程id
     */
    private String courseId;

    /**
     * 课程名字
     */
    private String courseName;

    /** 班级列表 */
    private ArrayList<Clazz> clazzList;

    /**
     * Used when no course id is given, both to build the list URL by tag and to choose which path
     * opens the create screen.
     */
    private String tag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // 从消息管理模块获取相应的处理类
        chatManager = new MessageSpeciesManager(activity);

        // 从activity传过来的参数中获取keyword
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("kw");
            //课程id
            courseId = bundle.getString("courseId", "");
            //课程名字
            courseName = bundle.getString("courseName");
            // Whether this is null decides the course query type ("2" or "1") and whether the send
            // button is hidden.
            clazzList = (ArrayList<Clazz>) bundle.getSerializable("clazzList");
            tag = bundle.getString("tag");
            showRightButton = bundle.getBoolean("showRightBtn", true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so row operations are only handled while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The superclass creates titleBar, listView and the other views used below, so it must run
        // first.
        super.onActivityCreated(savedInstanceState);
        titleBar.titleView.setText(getResources().getString(R.string.message_notice));
        titleBar.rightButton.setBackgroundResource(R.drawable.blue_btn_border_5);
        titleBar.rightButton.setText(activity.getString(R.string.pcenter_contents_sendNotice));
        titleBar.rightButton.setOnClickListener(this);
        titleBar.backButton.setOnClickListener(this);

        // A course list with no class list hides the send button and sets the empty-list tip;
        // otherwise the button is only made visible when showRightButton allows it.
        if (!TextUtils.isEmpty(courseId) && clazzList == null) {
            titleBar.rightButton.setVisibility(View.GONE);
            noDataTip.setTipText("暂无通知");
        } else if (showRightButton) {
            titleBar.rightButton.setVisibility(View.VISIBLE);
        }

        // A keyword means this is a search-results page, so the title bar is hidden and no search
        // bar is added.
        if (!TextUtils.isEmpty(keyword)) {
            titleBar.setVisibility(View.GONE);
        } else {
            addSearchBar();
        }

        // Rows can be swiped open; delete and revoke close any open row before they start.
        listView.setSwipeMode(SwipeListView.MODE_SWIPE);

        listView.setOnItemClickListener(new NoticeItemClickListener(this));

        // The search click handler is only attached when a search bar view exists.
        if (searchBarView != null) {
            searchBarView.setOnClickListener(new NoticeSearchClickListener(this));
        }

    }

    @Override
    protected String buildPageUrl(int pageNum, int pageSize) {


        if (!TextUtils.isEmpty(courseId)) {//课程内的通知
            if (!TextUtils.isEmpty(keyword)) {//搜索结果
                return ApiUrls.getNoticeListUrl(activity, null, 10, keyword, "courseId" + courseId, 30, null, pageNum, pageSize);
            } else {
                if (clazzList == null) {
                    return ApiUrls.getNoticeListUrl(activity, "2", 10, keyword, "courseId" + courseId, 30, null, pageNum, pageSize);

                } else {
                    return ApiUrls.getNoticeListUrl(activity, "1", 10, keyword, "courseId" + courseId, 30, null, pageNum, pageSize);
                }
            }
        } else {
            return ApiUrls.getNoticeListUrlByTag(activity, "", 10, keyword, tag, 30, pageNum, pageSize);
        }
    }

    @Override
    protected Class<NoticeInfo> getItemClass() {
        return NoticeInfo.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter is built over the same items list, so in-place changes followed by
        // notifyDataSetChanged appear in the rows.
        return new NoticeListAdapter(activity, items);
    }

    @Override
    public void onClick(View v) {

        if (v == titleBar.rightButton) {
            openCreateNotice();
        } else if (v == titleBar.backButton) {
            activity.onBackPressed();
        }

    }

    /**
     * Three ways to open the create screen, all with REQUEST_CREATE_NOTICE. A course list passes
     * its class list, course id and name plus mFrom 1 inside an "args" bundle. A tag list forwards
     * the host intent's "extraArgs" bundle when present. Any other list only marks the source as
     * the notice screen.
     */
    public void openCreateNotice() {


        if (!TextUtils.isEmpty(courseId)) {
            //课内通知列表点击创建
            Intent intent = new Intent(activity, CreateNoticeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("clazzList", clazzList);
            bundle.putString("courseid", courseId);
            bundle.putString("courseName", courseName);

            bundle.putInt("mFrom", 1);
            intent.putExtra("args", bundle);
            activity.startActivityForResult(intent, REQUEST_CREATE_NOTICE);
        } else {
            if (!StringUtils.isEmpty(tag)) {
                Intent intent = new Intent(activity, CreateNoticeActivity.class);
                Bundle bundle = activity.getIntent().getBundleExtra("extraArgs");
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                activity.startActivityForResult(intent, REQUEST_CREATE_NOTICE);
            } else {
                Intent intent = new Intent(activity, CreateNoticeActivity.class);
                intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.FROM_NOTICE);
                activity.startActivityForResult(intent, REQUEST_CREATE_NOTICE);
            }
        }
    }

    @Subscribe
    public void onNoticeOper(NoticeOperEvent event) {
        if (event.getType() == 1) {
            showDeleteDialog(event.getNotice());
        } else if (event.getType() == 2) {
            markNoticeRead(event.getNotice());
        } else if (event.getType() == 3) {
            showRevokeDialog(event.getNotice());
        }
    }

    /**
     * The dialog is registered with PopupManager after show; confirming runs
     * deleteNoticeWithLoader for the bound notice through RevokeConfirmListener.
     */
    public void showRevokeDialog(NoticeInfo notice) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage("撤回此通知，将不再显示在收件人的通知列表中。确定撤回？")
                .setPositiveButton("撤回", new RevokeConfirmListener(this, notice))
                .setNegativeButton("取消", null);
        confirmDialog.show();
        PopupManager.getInstance().add(confirmDialog);
    }

    /**
     * Returns with a toast when there is no network or no logged-in user. Otherwise it shows the
     * loading overlay and loads the revoke URL for the notice through the loader slot.
     * DeleteLoaderCallbacks then handles the reply, and any exception thrown here is only printed.
     */
    void deleteNoticeWithLoader(NoticeInfo notice) {
        listView.closeOpenedItems();
        // 联网判断
        if (!HttpUtils.isNetworkAvailable(activity)) {
            ToastUtils.showNoNetworkToast(activity);
            return;
        }
        if (LoginManager.getInstance(activity).getCurrentUser() == null) {
            ToastUtils.showText(activity, "未登录");
            return;
        }
        try {
            // Clears a previous loader with the same id so the new bundle and callbacks are
            // actually used.
            loaderManager.destroyLoader(LOADER_ID);
            reloadView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText("正在删除通知，请稍候…");
            String url = ApiUrls.getRevokeNoticeUrl(activity, notice.getId());// 获取服务器数据的URL
            Bundle bundle = new Bundle();
            bundle.putString("url", url);

            loaderManager.initLoader(LOADER_ID, bundle, new DeleteLoaderCallbacks(notice));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirming calls deleteNotice through DeleteConfirmListener; cancelling does nothing.
     */
    public void showDeleteDialog(NoticeInfo notice) {
        ConfirmDialog deleteDialog = new ConfirmDialog(activity);
        deleteDialog.setMessage("您确定要删除该通知？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DeleteConfirmListener(this, notice)).show();
    }

    /**
     * Matches by id and updates only the first row found, setting isread to 1 and copying the read
     * count from the event's notice.
     */
    public void markNoticeRead(NoticeInfo notice) {
        for (NoticeInfo item : items) {
            if (item.getId() == notice.getId()) {
                item.setIsread(1);
                item.setCount_read(notice.getCount_read());
                break;
            }
        }
        // Only a send_sign of 0 refreshes the rows and lowers the type 3 unread count; otherwise
        // the row is changed in memory without a redraw.
        if (notice.getSend_sign() == 0) {
            adapter.notifyDataSetChanged();
            chatManager.decrementUnreadByType(3);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private final class DeleteLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        private NoticeInfo notice;

        public DeleteLoaderCallbacks(NoticeInfo notice) {
            this.notice = notice;
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Builds a DepDataLoader that fetches the URL in args and parses a NoticeInfo; any
            // other id gets null.
            if (id == LOADER_ID) {
                return new DepDataLoader(activity, args, NoticeInfo.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleDeleteResult(loader, (TData<NoticeInfo>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        // Destroys the loader and hides the overlay first, whatever the outcome. A result of 1
        // sets the notice's status to 1, copies a non-empty logo from the response, redraws, and
        // toasts the server message; any other result toasts the error message.
        public void handleDeleteResult(Loader<TData<NoticeInfo>> loader, TData<NoticeInfo> data) {
            loaderManager.destroyLoader(LOADER_ID);
            loadingView.setVisibility(View.GONE);

            if (data.getResult() == 1) {
                if (items != null) {
                    NoticeInfo dataObjNoticeInfo = data.getData();
                    notice.setStatus(1);
                    if (dataObjNoticeInfo != null && !TextUtils.isEmpty(dataObjNoticeInfo.getLogo())) {
                        notice.setLogo(dataObjNoticeInfo.getLogo());
                    }
                    adapter.notifyDataSetChanged();
                }

                ToastUtils.showText(activity, data.getMsg());
            } else {
                ToastUtils.showText(activity, data.getErrorMsg());
            }

        }
    }

    /**
     * Closes any open swiped row and runs the delete task; DeleteNoticeCallback manages the
     * overlay, removes the row and sends the unread broadcast.
     */
    public void deleteNotice(NoticeInfo notice) {
        listView.closeOpenedItems();
        DeleteNoticeTask task = new DeleteNoticeTask();
        String url = ApiUrls.getDeleteNoticeUrl(activity, notice.getId());
        task.setCallback(new DeleteNoticeCallback(this, notice));
        task.execute(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTICE_BODY && resultCode == Activity.RESULT_OK) {
            NoticeInfo notice = data.getParcelableExtra("notice");
            if (notice != null) {
                int id = notice.getId();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getId() == id) {
                        items.remove(i);
                        items.add(i, notice);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (requestCode == REQUEST_CREATE_NOTICE && resultCode == Activity.RESULT_OK) {
            //创建通知时刷新列表
            refresh();
        }
    }

}

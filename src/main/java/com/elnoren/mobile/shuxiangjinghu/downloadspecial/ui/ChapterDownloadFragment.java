/*
 * Lists the download tasks the shared DownloadManager holds for one parent id from the host
 * activity's intent, and lets the user start, pause, delete and open them. Row events arrive
 * through ChapterItemListener at handleDownloadAction, onTaskClick and confirmDelete, and the top
 * bar starts or pauses every task at once. The tasks list is shared with the adapter and the
 * dialog listeners, which edit it and call refreshAllState or updateTopVisibility back. A finished
 * task opens its unpacked page in WebAppViewerActivity, first unzipping the archive when only that
 * exists.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadManager;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadState;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui.DownloadCenterFragment;
import com.elnoren.mobile.shuxiangjinghu.downloadspecial.ChapterDownloadAdapter;
import com.elnoren.mobile.shuxiangjinghu.downloadspecial.NetworkChoiceDialog;
import com.elnoren.mobile.shuxiangjinghu.util.FreeSpaceChecker;
import com.elnoren.mobile.shuxiangjinghu.util.UnzipTask;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal.TopicTurnPageProtocol;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChapterDownloadFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Request code of the web viewer launch; onActivityResult only reacts to results for it.
     */
    private static final int REQUEST_CODE_WEB = 0;
    /**
     * 下载管理器
     */
    DownloadManager downloadManager;

    /**
     * Created in setupData over the tasks list itself, so edits to tasks appear only after
     * notifyDataSetChanged.
     */
    ChapterDownloadAdapter adapter;
    Activity activity;
    private Button btnLeft;
    private ListView listview;
    /**
     * Package-private so the dialog listeners can remove rows; reloadTasks refills it in place and
     * no code here reassigns it, since the adapter holds this instance.
     */
    List<DownloadTask> tasks = new ArrayList();
    private int categoryId;
    /**
     * Key for downloadManager.getTasks; null when the intent has no parentId extra.
     */
    private String parentId;
    private LinearLayout llTop;
    private TextView tvAllchang;
    private ImageView ivAllchang;
    /**
     * False while any task is DOWNLOADING or INITIALIZE; picks the pause-all or start-all meaning
     * of the top bar and is set only in refreshAllState.
     */
    private boolean allIdle = true;
    private View showEmpty;
    private TextView tvSize;
    private TextView tvTitle;
    // 课程详情页
    private static final String LOCAL_INDEX_PAGE = "course_detail.html";
    private View mContentView;

    /**
     * The arguments are stored on the fragment, but initData reads its values from the host
     * activity's intent.
     */
    public static ChapterDownloadFragment newInstance(Bundle args) {
        ChapterDownloadFragment fragment = new ChapterDownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Obtained here because onCreateView, which runs after attach, loads tasks from it in
        // setupData.
        downloadManager = DownloadManager.getInstance(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_downloadcenter_chapteritem, container, false);
        // Detaches the view if it already has a parent, since a view with a parent cannot be
        // returned to be added to the container.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Order is required: views first, then the intent values, then the adapter and data, and
        // only then the listeners on the adapter.
        findViewById(mContentView);
        initData();
        setupData();
        setupView();
        return mContentView;
    }

    private void setupView() {
        btnLeft.setOnClickListener(this);
        adapter.setActionListener(new ChapterItemListener(this));
        llTop.setOnClickListener(this);
        adapter.setChangeListener(new DownloadChangeListener(this));
    }

    /**
     * 从Bundle中获取参数
     */
    private void initData() {
        // Missing keys give -1 and null; with no intent or no extras the fields keep their
        // defaults, 0 and null.
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                categoryId = bundle.getInt("cateId", -1);
                parentId = bundle.getString("parentId",null);
            }
        }
    }

    /**
     * The adapter must wrap tasks before reloadTasks notifies it, and refreshAllState then reads
     * the reloaded list.
     */
    private void setupData() {
        tvTitle.setText(activity.getResources().getString(R.string.downloadcenter_title));
        String spaceText = getStorageInfo();
        tvSize.setText(spaceText);
        adapter = new ChapterDownloadAdapter(activity, tasks);
        listview.setAdapter(adapter);
        listview.setEmptyView(showEmpty);
        reloadTasks();
        refreshAllState();
        updateTopVisibility();
    }

    /**
     * Stops at the first DOWNLOADING or INITIALIZE task, so the download center is notified only
     * when all tasks are idle. Example: states PAUSE, FINISHED give allIdle true and the start-all
     * look; PAUSE, DOWNLOADING give false and the pause-all look.
     */
    final synchronized void refreshAllState() {
        updateTopVisibility();
        for (DownloadTask it : tasks) {
            if (it.getDownloadState() == DownloadState.DOWNLOADING || it.getDownloadState() == DownloadState.INITIALIZE) {
                allIdle = false;
                updateAllButton();
                return;
            }
        }
        allIdle = true;
        updateAllButton();
        DownloadCenterFragment.notifyDownloadChanged(activity);
    }

    /**
     * Shows the top bar when at least one task is not FINISHED; an empty or all-finished list
     * hides it.
     */
    final void updateTopVisibility() {
        boolean hasRunning = false;
        Iterator it = tasks.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((DownloadTask) it.next()).getDownloadState() != DownloadState.FINISHED) {
                hasRunning = true;
                break;
            }
        }
        if (hasRunning) {
            this.llTop.setVisibility(View.VISIBLE);
        } else {
            this.llTop.setVisibility(View.GONE);
        }
    }

    private void updateAllButton() {
        if (allIdle) {
            showAllDownloadState();
        } else {
            showAllPauseState();
        }
    }

    /**
     * Runs first in onCreateView since every later setup step uses these views.
     */
    private void findViewById(View v) {
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        btnLeft = (Button) v.findViewById(R.id.btnLeft);
        tvSize = (TextView) v.findViewById(R.id.tvSize);
        listview = (ListView) v.findViewById(R.id.listview);
        showEmpty = v.findViewById(R.id.showEmpty);
        llTop = (LinearLayout) v.findViewById(R.id.llTop);
        ivAllchang = (ImageView) v.findViewById(R.id.ivAllchang);
        tvAllchang = (TextView) v.findViewById(R.id.tvAllchang);
    }

    /**
     * Only FINISHED tasks open; the unpacked folder is preferred, the archive is unzipped if that
     * is all that exists, and with neither the task is dropped from the manager and the list.
     */
    void onTaskClick(DownloadTask task) {
        if (task.getDownloadState() == DownloadState.FINISHED) {
            File settingPath = new File(DownloadPaths.unzipDir + task.getId());
            File downloadZipPath = new File(DownloadPaths.zipDir + task.getFileName());
            if (settingPath.exists()) {
                openLocalChapter(task.getId(), task.getTitle());
            } else if (downloadZipPath.exists()) {
                unzipChapterPack(task.getFilePath(), task.getId(), task.getTitle());
            } else {
                ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_localnofile));
                downloadManager.deleteTask(task);
                // Matches by id, not by reference; breaking right after remove keeps the for-each
                // from continuing over the changed list.
                for (DownloadTask t : tasks) {
                    if (task.getId().equals(t.getId())) {
                        tasks.remove(t);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (task.getDownloadState()!= DownloadState.FINISHED){
            // Every non-finished state only shows the still-downloading toast.
            ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_isdownload));
        }
    }

    void confirmDelete(DownloadTask task) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(activity.getString(R.string.downloadres_chapterDownload_isDeleteItem));
        // Deletion runs only on confirm, in ConfirmDeleteListener; the negative button gets a null
        // listener.
        dialog.setPositiveButton(activity.getString(R.string.downloadres_chapterDownload_delete), new ConfirmDeleteListener(this, task)).setNegativeButton(activity.getString(R.string.downloadres_no), (DialogInterface.OnClickListener) null).show();
    }

    /**
     * PAUSE and FAILED restart through startDownload's network check; INITIALIZE and DOWNLOADING
     * pause. For INITIALIZE the clicked TextView is restyled to the continue label straight away;
     * FINISHED and other states only refresh the rows.
     */
    void handleDownloadAction(View it, DownloadState state, DownloadTask task) {
        switch (state) {
            case PAUSE:
                startDownload(task);
                break;
            case FAILED:
                startDownload(task);
                break;
            case INITIALIZE:
                if (it instanceof TextView) {
                    ((TextView) it).setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                    ((TextView) it).setText(activity.getString(R.string.downloadres_chapterDownload_continue));
                    ((TextView) it).setTextColor(Color.parseColor("#FF999999"));
                }
                downloadManager.pauseTask(task);
                break;
            case DOWNLOADING:
                downloadManager.pauseTask(task);
                 break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    //判断网络状态
    public void startDownload(DownloadTask task) {
        // Example: on mobile data a task without the allow flag gets the prompt; after Allow,
        // AllowNoWifiListener sets the flag, so the next call starts it through the second branch.
        // Wi-Fi always starts at once; no network only shows a toast. Start failures are logged,
        // not shown.
        if (HttpUtils.isWifiConnected(activity)) {
            try {
                downloadManager.startTask(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!HttpUtils.isWifiConnected(activity) && HttpUtils.isNetworkAvailable(activity) && task.isAllowDownOnNoWifi()) {
            try {
                downloadManager.startTask(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!HttpUtils.isWifiConnected(activity) && !task.isAllowDownOnNoWifi() && HttpUtils.isNetworkAvailable(activity)) {
            new NetworkChoiceDialog(activity).setMessage("当前为2G/3G/4G网络,是否允许下载?").setPositiveButton(activity.getString(R.string.downloadres_Allow), new AllowNoWifiListener(this,task)).setNegativeButton(activity.getString(R.string.downloadres_notAllow), new DismissDialogListener(this)).show();
        } else if (!HttpUtils.isWifiConnected(activity) && !HttpUtils.isNetworkAvailable(activity)) {
            ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_networkError));
        }
    }

    /**
     * 刷新适配器
     */
    protected void reloadTasks() {
        // Refills the shared list in place so the adapter keeps its reference; each task's
        // listener is rebound to this fragment.
        tasks.clear();
        List<DownloadTask> temps = normalizeTasks(downloadManager.getTasks(parentId));
        Iterator it = temps.iterator();
        while (it.hasNext()) {
            DownloadTask task = (DownloadTask) it.next();
            bindTaskListener(task);
            tasks.add(task);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Promotes a task to FINISHED and saves it when its finished size equals a positive total: 500
     * of 500 is promoted, 0 of 0 is left as is. Every task is kept, in order.
     */
    private List<DownloadTask> normalizeTasks(List<DownloadTask> tasks) {
        ArrayList<DownloadTask> result = new ArrayList<DownloadTask>();
        for (int i = 0; i < tasks.size(); ++i) {
            DownloadTask task = tasks.get(i);
            if (task.getTotalSize() > 0L && task.getFinishedSize() == task.getTotalSize()) {
                task.setDownloadState(DownloadState.FINISHED);
                downloadManager.updateTask(task);
            }
            result.add(task);
        }
        return result;
    }

    /**
     * A size of -1 from FreeSpaceChecker is shown as an unknown label; the text lists total space
     * before free space.
     */
    private String getStorageInfo() {
        long freeSize = FreeSpaceChecker.getFreeSpace();
        long totalSize = FreeSpaceChecker.getTotalSpace();
        String free = freeSize != -1L ? FreeSpaceChecker.formatSize(freeSize) : "未知";
        String total = totalSize != -1L ? FreeSpaceChecker.formatSize(totalSize) : "未知";
        return "总空间:" + total + "/剩余空间:" + free;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                activity.finish();
                break;
            case R.id.llTop:
                // Start-all skips FINISHED tasks and tasks whose positive total equals the
                // finished size, so a non-finished task with total 0 or less is always tried. It
                // calls startTask directly, without startDownload's network check, and a failure
                // is logged without stopping the loop.
                if (allIdle) {
                    for (DownloadTask it : tasks) {
                        if (it.getDownloadState() != DownloadState.FINISHED && (it.getTotalSize() <= 0L || it.getFinishedSize() != it.getTotalSize())) {
                            try {
                                downloadManager.startTask(it);
                            } catch (Exception t) {
                                t.printStackTrace();
                            }
                        }
                    }
                    // Reloads from the manager so new states show and listeners are rebound.
                    reloadTasks();
                } else {
                    for (DownloadTask it : tasks) {
                        if (it.getDownloadState() == DownloadState.DOWNLOADING || it.getDownloadState() == DownloadState.INITIALIZE) {
                            downloadManager.pauseTask(it);
                            // Saving PAUSE right away lets refreshAllState below see every task
                            // idle and switch the bar to start-all.
                            it.setDownloadState(DownloadState.PAUSE);
                            downloadManager.updateTask(it);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                refreshAllState();
                break;
        }
    }

    public void showAllDownloadState() {
        ivAllchang.setBackgroundResource(R.drawable.img_all_download);
        tvAllchang.setText(R.string.downloadres_chapterDownload_alldownload);
    }

    public void showAllPauseState() {
        ivAllchang.setBackgroundResource(R.drawable.img_all_pause);
        tvAllchang.setText(R.string.downloadres_chapterDownload_allpause);
    }

    /**
     * Unzips zipDir + id + .zip into unzipDir. The dialog is not cancelable and is shown by
     * UnzipListener when unzipping starts; if the archive is missing nothing runs and no dialog
     * appears.
     */
    void unzipChapterPack(String path, String chapterId, String chapterTitle) {
        UnzipTask unzip = new UnzipTask();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        String zipFile = DownloadPaths.zipDir + chapterId + ".zip";
        dialog.setTitle("提示");
        dialog.setMessage("专题包正在解压，请耐心等待");
        dialog.setCancelable(false);
        unzip.setListener(new UnzipListener(this, dialog, chapterId, chapterTitle, zipFile));
        File zip = new File(zipFile);
        if (zip.exists()) {
            unzip.unzip(zip, DownloadPaths.unzipDir, "ZIP_PASSWORD", true);
        }
    }

    /**
     * 打开本地课程
     *
     * @param chapterId 课程id
     * @param chapterTitle 课程标题
     */
    void openLocalChapter(String chapterId, String chapterTitle) {
        String url = "file://" + DownloadPaths.unzipDir + File.separator + chapterId + File.separator + LOCAL_INDEX_PAGE;
        WebViewerParams params = new WebViewerParams();
        params.setTitle(chapterTitle);
        params.setUrl(url);
        params.setUseClientTool(1);
        params.setFullScreenEnable(1);
        Intent intent = new Intent(this.activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        intent.putExtra("isLocal", true);
        // A static flag, shared by all users of TopicTurnPageProtocol rather than tied to this
        // viewer launch.
        TopicTurnPageProtocol.useLocalCache = true;
        // The viewer may return a taskId, handled in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_WEB);
    }

    final void showUnzipFailed(String path, String chapterId, String chapterTitle) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("专题解压失败，请重新点击进行解压！");
        // Confirm retries with the same three arguments through RetryUnzipListener; cancel gets a
        // null listener.
        dialog.setPositiveButton("确定", new RetryUnzipListener(this, path, chapterId, chapterTitle)).setNegativeButton("取消", (DialogInterface.OnClickListener) null).show();
    }

    /**
     * 解压后的文件,将文件夹里面的图片,移动到images中去
     * @param chapterId 课程id
     */
    void moveImagesFromDir(String chapterId) {
        String pathDir = DownloadPaths.rootDir + chapterId;
        File dir = new File(pathDir);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            // A name holding a literal backslash stays one flat file name rather than a subfolder,
            // so images\a.png is copied as a.png into the images folder; only the first match is
            // handled.
            if (name.contains("images\\")) {
                int len = "images\\".length();
                String imgName = name.substring(len);
                copyImageFile(imgName, name, chapterId);
                break;
            }
        }
    }

    /**
     * imgName:目标图片名称   desName:待移动的文件名  chapterId:解压文件的文件夹名称
     */
    private void copyImageFile(String imgName, String desName, String chapterId) {
        // Copies in 1 KB chunks to rootDir/id/images/imgName and deletes the source only after the
        // whole copy; the images folder is not created here, so if it is missing the output open
        // throws, the error is logged and the source stays.
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        File f = new File(DownloadPaths.rootDir + File.separator + chapterId, desName);
        if (!f.exists()) return;
        try {
            in = new BufferedInputStream(new FileInputStream(f));
            out = new BufferedOutputStream(
                new FileOutputStream(
                    new File(DownloadPaths.rootDir + File.separator + chapterId + File.separator + "images", imgName)
                )
            );

            byte[] bs = new byte[1024];
            int len = 0;
            while ((len = in.read(bs)) != -1) {
                out.write(bs, 0, len);
                out.flush();
            }
            f.delete();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed separately, so a failing close on one still lets the other
            // close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clearing first means repeated reloads leave one DownloadStateListener per task instead of
     * stacking them.
     */
    private void bindTaskListener(DownloadTask myTask) {
        downloadManager.clearTaskListeners(myTask);
        downloadManager.addTaskListener(myTask, new DownloadStateListener(this,myTask));
    }

    @Override
    public void onDestroyView() {
        // Detaches the manager callbacks from every listed task before the views go away, so they
        // no longer reach this fragment.
        for (DownloadTask t : tasks) {
            downloadManager.clearTaskListeners(t);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removes only the row whose id matches the returned taskId, without calling the manager;
        // a missing intent, id or match leaves the list unchanged.
        if (requestCode == REQUEST_CODE_WEB && data != null) {
            String taskId = data.getStringExtra("taskId");
            if (taskId != null) {
                for (int i = 0; i < tasks.size(); i++) {
                    DownloadTask cur = tasks.get(i);
                    if (cur.getId().equals(taskId)) {
                        tasks.remove(cur);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}

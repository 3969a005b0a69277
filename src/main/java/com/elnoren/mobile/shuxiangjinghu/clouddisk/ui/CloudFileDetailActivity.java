/*
 * A detail screen for one cloud disk file. onCreate reads the CloudFile and owner from the "args"
 * bundle, falling back to empty values and the signed-in uid. It mirrors the file into a
 * CloudDiskFile that later requests use. Download opens a direct http address when the file has
 * one; otherwise it starts FileDetailFetchTask on a new thread with the listing URL of the file's
 * folder. The static moveToFolder and applyPath are the entry points through which the folder
 * dialog, the collect task and the fetch task act on this screen's state.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskFile;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskParser;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudFile;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.FileSizeFormatter;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;
import com.fanzhou.util.ToastUtils;

import java.net.URLEncoder;

/**
 * One cloud disk file, opened from its card or the disk: name, size, owner and time, "下载" to
 * fetch it and "收藏" to keep it in a folder of the user's library. Arguments ("args"): the
 * "cloudFile", its owner's "uid" and "author", its "infoJsonStr".
 */
public class CloudFileDetailActivity extends FragmentHost implements View.OnClickListener {
    static final int LOADER_DOWNLOAD = 65411;

    String accountId;
    /**
     * Folder path set by applyPath. While it is null, requests use the file's parent path, or ""
     * when that is missing.
     */
    String currentPath;
    TextView describeView;
    String detailResponse;
    CloudDiskFile file;
    final Handler handler = new Handler();
    LoaderManager loaderManager;
    private CloudFile cloudFile;
    private String infoJsonStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_file_detail);
        loaderManager = getSupportLoaderManager();
        Bundle args = getIntent().getBundleExtra("args");
        // Missing arguments do not stop the screen: an empty bundle and then an empty CloudFile
        // stand in, so the views below still get filled.
        if (args == null) {
            args = new Bundle();
        }
        cloudFile = args.getParcelable("cloudFile");
        if (cloudFile == null) {
            cloudFile = new CloudFile();
        }
        accountId = args.getString("uid");
        // Without an owner uid from the caller, requests are made under the signed-in user.
        if (TextUtils.isEmpty(accountId)) {
            accountId = LoginManager.getInstance(this).getUid();
        }
        infoJsonStr = args.getString("infoJsonStr");
        // A CloudDiskFile copy of the same file for the fetch task. Numbers become text here, so a
        // size of 1536 is stored as "1536".
        file = new CloudDiskFile();
        file.setId(cloudFile.getObjectId());
        file.setName(cloudFile.getName());
        file.setSuffix(cloudFile.getSuffix());
        file.setIcon(cloudFile.getIcon());
        file.setSize(String.valueOf(cloudFile.getSize()));
        file.setModtime(String.valueOf(cloudFile.getModtime()));
        // This screen only ever shows files, so the copy is always marked as a file, and the icon
        // is chosen the same way.
        file.setIsfile(true);
        file.setParentPath(cloudFile.getParentPath());
        file.setDownPath(cloudFile.getDownPath());
        file.setPuid(cloudFile.getPuid());

        ((TextView) findViewById(R.id.tvTitle)).setText("文件详情");
        findViewById(R.id.btnLeft).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ivIcon)).setImageResource(
                CloudDiskParser.getIconRes(cloudFile.getSuffix(), true));
        ((TextView) findViewById(R.id.tvName)).setText(cloudFile.getName());
        ((TextView) findViewById(R.id.tvSize)).setText(FileSizeFormatter.formatSize(cloudFile.getSize()));
        String author = args.getString("author");
        ((TextView) findViewById(R.id.tvAuthor)).setText(author == null ? "" : "来自：" + author);
        Button downloadButton = (Button) findViewById(R.id.btnDownload);
        downloadButton.setOnClickListener(this);
        describeView = (TextView) findViewById(R.id.tvDescribe);
        FolderRefreshManager.getInstance().queryResource(this, cloudFile.getObjectId(), "100000019",
                new DescribeViewUpdater(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            finish();
        } else if (v.getId() == R.id.btnDownload) {
            startDownload();
        } else if (v == describeView) {
            new FolderMoveDialog(this, true).setOnFolderSelectedListener(new FolderSelectListener(this)).show();
        }
    }

    /**
     * Asks the disk where the file can be downloaded; DetailUrlLoadTask then opens that address.
     */
    private void startDownload() {
        // A download path starting with "http" (which also covers "https") is opened directly with
        // no request. Anything else means the address must be looked up through the folder
        // listing.
        if (!TextUtils.isEmpty(cloudFile.getDownPath()) && cloudFile.getDownPath().startsWith("http")) {
            openUrl(cloudFile.getDownPath());
            return;
        }
        // The folder is currentPath when one was applied, otherwise the file's parent path,
        // otherwise "", which is the root.
        String url = ApiUrls.getFileUrl(accountId, URLEncoder.encode(currentPath != null ? currentPath
                : (file.getParentPath() == null ? "" : file.getParentPath())));
        new Thread(new FileDetailFetchTask(this, url, file)).start();
    }

    private void openUrl(String url) {
        try {
            // Any failure to start a viewer for the address, such as no app handling it, ends in a
            // toast instead of a crash.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtils.showToast(this, "无法打开下载地址");
        }
    }

    /**
     * The folder of the user's library with this id, as the path the disk knows it by; the
     * current path when the id is not a folder the dialog showed.
     */
    String resolveFolderPath(long id) {
        // Gives the same path as the download lookup uses: currentPath, else the file's parent
        // path, else "".
        return currentPath == null ? (file.getParentPath() == null ? "" : file.getParentPath()) : currentPath;
    }

    /**
     * The file is kept in library folder id: the disk is asked for the file at path first, then
     * CollectTask files it.
     */
    static void moveToFolder(CloudFileDetailActivity activity, String path, long id) {
        // The resource sent for collection is keyed by the file's object id and carries its stored
        // JSON as content.
        Resource resource = new Resource();
        resource.setCataid("100000019");
        resource.setKey(activity.cloudFile.getObjectId());
        resource.setContent(activity.infoJsonStr);
        ResultStatusTask task = new ResultStatusTask();
        task.setTaskCallback(new CollectTask(activity, activity.getApplicationContext(), resource, id));
        try {
            // The listing of path is requested first; CollectTask receives its outcome together
            // with the target folder id. A null path is sent as the root.
            task.execute(ApiUrls.getFileUrl(activity.accountId, URLEncoder.encode(path == null ? "" : path, "utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder chosen for the file: it becomes the current path and the file's address is
     * fetched again from there.
     */
    static void applyPath(CloudFileDetailActivity activity, String path) {
        // Setting the path before startDownload makes the lookup use this folder. A file with a
        // direct http address ignores it and opens straight away.
        activity.currentPath = path;
        activity.startDownload();
    }

    /**
     * The download address of the file: opened in the browser.
     */
    class DetailLoaderCallback implements LoaderManager.LoaderCallbacks<String> {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new StringLoader(CloudFileDetailActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The loader is destroyed by its own id once it delivers, so a repeat request gets a
            // fresh load.
            loaderManager.destroyLoader(loader.getId());
            String url = data == null ? null : data.trim();
            if (url != null && url.startsWith("{")) {
                try {
                    url = new org.json.JSONObject(url).optString("url", null);
                } catch (org.json.JSONException e) {
                    url = null;
                }
            }
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast(CloudFileDetailActivity.this, "获取文件下载地址出错");
            } else {
                openUrl(url);
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    }
}

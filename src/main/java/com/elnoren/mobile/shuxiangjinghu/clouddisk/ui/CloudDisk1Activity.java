/*
 * A cloud disk browser in two modes, chosen by "editMode" in the launch arguments. loadFiles
 * starts a string loader for a folder's listing. When the listing parses, the folder's path, kept
 * in pendingPath, becomes currentPath and the list is shown. Back trims the last path segment
 * until the root, the empty path. In pick mode, taps toggle files in selectedFiles and "确定"
 * returns them as ForwardCloudFile objects. In browse mode, taps open CloudFileDetailActivity, and
 * the bottom bar starts folder creation, phone upload or the computer sync help screen; a
 * successful result from either of the first two reloads or fills the current folder.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudAccountInfo;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskFile;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskParser;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudFile;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudFileAdapter;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.upload.UploadHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's cloud disk: the files and folders of the current folder. A folder opens on a tap,
 * the back button goes up. With "editMode" in the "args" bundle files are picked instead, and
 * "确定" returns them under "data" as "selectedCloudList" (ForwardCloudFile). Otherwise a file opens
 * its details, and the bottom bar creates a folder, uploads phone files into the current folder or
 * tells how to sync from a computer.
 */
public class CloudDisk1Activity extends FragmentHost implements View.OnClickListener {
    /**
     * Loader id for the folder listing; loadFiles destroys and re-creates the loader under this
     * same id each time.
     */
    static final int LOADER_FILES = 8;
    /**
     * Message code the handler watches for; its obj must be a Result whose status 1 means the
     * import worked.
     */
    static final int MSG_IMPORT_RESULT = 32774;
    static final int REQUEST_CREATE_FOLDER = 1;
    static final int REQUEST_UPLOAD = 2;

    CloudAccountInfo accountInfo;
    /**
     * Path of the folder on screen: "" is the root, subfolders are "/Docs", "/Docs/Pics". It
     * changes only after a listing loads and parses.
     */
    String currentPath = "";
    LoaderManager loaderManager;
    View loadingView;
    /**
     * On a successful import the current folder is reloaded, so the new file appears without
     * leaving the screen.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_IMPORT_RESULT) {
                Result<?> result = (Result<?>) msg.obj;
                ToastUtils.showToast(CloudDisk1Activity.this, result.getStatus() == 1 ? "导入成功" : "导入失败");
                if (result.getStatus() == 1) {
                    loadFiles(currentPath);
                }
            }
        }
    };

    private boolean editMode;
    /**
     * Path of the folder being loaded. onLoadFinished moves it into currentPath only once that
     * folder's listing has parsed, so a failed load leaves the screen on the old folder.
     */
    private String pendingPath;
    private final List<CloudDiskFile> files = new ArrayList<CloudDiskFile>();
    /**
     * Files picked in edit mode, in the order they were tapped; returnSelection hands them back in
     * this order.
     */
    private final ArrayList<CloudDiskFile> selectedFiles = new ArrayList<CloudDiskFile>();
    private FileAdapter adapter;
    private TextView titleView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_disk);
        Bundle args = getIntent().getBundleExtra("args");
        // With no "args" bundle the screen opens in browse mode.
        editMode = args != null && args.getBoolean("editMode");
        accountInfo = new CloudAccountInfo(LoginManager.getInstance(this).getUserInfo());
        loaderManager = getSupportLoaderManager();
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("我的云盘");
        Button backButton = (Button) findViewById(R.id.btnLeft);
        backButton.setOnClickListener(this);
        Button okButton = (Button) findViewById(R.id.btnRight);
        okButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        okButton.setText("确定");
        okButton.setOnClickListener(this);
        loadingView = findViewById(R.id.viewLoading);
        emptyView = findViewById(R.id.tvEmpty);
        // Edit mode hides the bar for creating a folder, uploading and computer sync, leaving only
        // selection.
        findViewById(R.id.llActions).setVisibility(editMode ? View.GONE : View.VISIBLE);
        findViewById(R.id.btnCreateFolder).setOnClickListener(this);
        findViewById(R.id.btnUpload).setOnClickListener(this);
        findViewById(R.id.btnPcSync).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lvFiles);
        adapter = new FileAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFileClick(files.get(position));
            }
        });
        loadFiles(currentPath);
    }

    private void onFileClick(CloudDiskFile file) {
        if (!file.isfile()) {
            // The child path is built by appending "/" and the name: from the root "" a folder
            // "Docs" gives "/Docs", and inside it "Pics" gives "/Docs/Pics".
            pendingPath = currentPath + "/" + file.getName();
            new FileActionDialogListener(this, file).onClick(null, 0);
        } else if (editMode) {
            // A second tap on a picked file unpicks it; the list is redrawn so its check box
            // follows.
            if (selectedFiles.contains(file)) {
                selectedFiles.remove(file);
            } else {
                selectedFiles.add(file);
            }
            adapter.notifyDataSetChanged();
        } else {
            // The detail screen gets the file, the viewer's uid and name as owner, and the file's
            // own JSON made with Gson.
            Bundle args = new Bundle();
            args.putParcelable("cloudFile", toCloudFile(file));
            args.putString("uid", accountInfo.getUid());
            args.putString("author", accountInfo.getName());
            args.putString("infoJsonStr", new Gson().toJson(file));
            startActivity(new Intent(this, CloudFileDetailActivity.class).putExtra("args", args));
        }
    }

    /** Uploads the phone files, then has the disk import each into the current folder. */
    private void upload(final ArrayList<String> paths) {
        // The folder path is encoded once, before the thread starts, so every file of this batch
        // goes into the folder shown at the moment of the upload.
        final String folder = URLEncoder.encode(currentPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    File local = new File(path);
                    // Each file is uploaded and then imported on the same background thread, one
                    // file after the other. When the upload returns no JSON, the import is still
                    // requested, with an empty object id.
                    JSONObject uploaded = UploadHelper.uploadFile(local);
                    ImportFileInfo info = new ImportFileInfo();
                    info.setFileName(local.getName());
                    info.setFilePath(path);
                    info.setFileSize(local.length());
                    new ImportResultTask(CloudDisk1Activity.this, ApiUrls.getCloudImportUrl(accountInfo.getUid(),
                            folder, local.getName(), uploaded == null ? "" : uploaded.optString("objectId")), info).run();
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK, such as a cancelled create or upload screen, changes
        // nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CREATE_FOLDER) {
            loadFiles(currentPath);
        } else if (requestCode == REQUEST_UPLOAD && data != null) {
            upload(data.getStringArrayListExtra("paths"));
        }
    }

    /**
     * Records the requested path and shows the loading view; the listing URL carries the path
     * UTF-8 encoded, so "/Docs" is sent as "%2FDocs".
     */
    void loadFiles(String path) {
        pendingPath = path;
        loadingView.setVisibility(View.VISIBLE);
        try {
            String url = ApiUrls.getFileUrl(accountInfo.getUid(),
                    URLEncoder.encode(path, "utf-8"));
            // initLoader would reuse a live loader with the same id and ignore the new arguments,
            // so the old one is destroyed first to make the new URL take effect.
            loaderManager.destroyLoader(LOADER_FILES);
            Bundle args = new Bundle();
            args.putString("apiUrl", url);
            loaderManager.initLoader(LOADER_FILES, args, new FileListLoaderCallback());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listing of a folder: an array of files, or an object holding it under "list" or "data".
     */
    class FileListLoaderCallback implements LoaderManager.LoaderCallbacks<String> {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new StringLoader(CloudDisk1Activity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The loader is dropped once it delivers, so a later loadFiles always starts a fresh
            // request.
            loaderManager.destroyLoader(LOADER_FILES);
            loadingView.setVisibility(View.GONE);
            if (data == null) {
                ToastUtils.showToast(CloudDisk1Activity.this, "加载失败，请检查网络");
                return;
            }
            List<CloudDiskFile> list = parseFiles(data);
            // A null list means the text would not parse or the server reported a result other
            // than 1; the old listing stays on screen.
            if (list == null) {
                ToastUtils.showToast(CloudDisk1Activity.this, "加载失败");
                return;
            }
            // Only here does the requested folder become the current one.
            if (pendingPath != null) {
                currentPath = pendingPath;
            }
            files.clear();
            files.addAll(list);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            // The title is the last path segment: "/Docs/Pics" shows "Pics", and the root shows
            // the disk's own title.
            titleView.setText(TextUtils.isEmpty(currentPath) ? "我的云盘"
                    : currentPath.substring(currentPath.lastIndexOf('/') + 1));
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    }

    /**
     * Returns null on any failure, including a bad item in the middle, so a listing is applied
     * whole or not at all.
     */
    private List<CloudDiskFile> parseFiles(String json) {
        try {
            JSONArray array;
            String text = json.trim();
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                JSONObject root = new JSONObject(text);
                // An object that carries "result" must have it equal to 1; an object without it is
                // accepted.
                if (root.has("result") && root.optInt("result") != 1) {
                    return null;
                }
                array = root.optJSONArray("list");
                if (array == null) {
                    array = root.optJSONArray("data");
                }
                // An object with neither "list" nor "data" counts as an empty folder, not as an
                // error, so the empty view is shown.
                if (array == null) {
                    array = new JSONArray();
                }
            }
            Gson gson = new Gson();
            List<CloudDiskFile> list = new ArrayList<CloudDiskFile>();
            for (int i = 0; i < array.length(); i++) {
                // Each element goes through Gson by its JSON text, so field names must match
                // CloudDiskFile for them to be filled.
                list.add(gson.fromJson(array.get(i).toString(), CloudDiskFile.class));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            onBackPressed();
        } else if (v.getId() == R.id.btnRight) {
            returnSelection();
        } else if (v.getId() == R.id.btnCreateFolder) {
            startActivityForResult(new Intent(this, CloudCreateFolderActivity.class), REQUEST_CREATE_FOLDER);
        } else if (v.getId() == R.id.btnUpload) {
            startActivityForResult(new Intent(this, FileManagerActivity.class), REQUEST_UPLOAD);
        } else if (v.getId() == R.id.btnPcSync) {
            startActivity(new Intent(this, CloudFileDescriptionActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Going up drops the text after the last "/": "/Docs/Pics" gives "/Docs", and "/Docs"
        // gives "", the root. Only at the root does back leave the screen.
        if (!TextUtils.isEmpty(currentPath)) {
            loadFiles(currentPath.substring(0, currentPath.lastIndexOf('/')));
        } else {
            super.onBackPressed();
        }
    }

    private void returnSelection() {
        // At least one file must be picked before anything is returned.
        if (selectedFiles.isEmpty()) {
            ToastUtils.showToast(this, "请选择文件");
            return;
        }
        ArrayList<ForwardCloudFile> list = new ArrayList<ForwardCloudFile>();
        for (CloudDiskFile f : selectedFiles) {
            // The owner is the signed-in account: uid and name go on both objects. The forward
            // file takes the account's puid, while the CloudFile keeps the puid the listing gave
            // it.
            CloudFile file = toCloudFile(f);
            ForwardCloudFile forwardFile = new ForwardCloudFile();
            forwardFile.setCloudFile(file);
            file.setUid(accountInfo.getUid());
            file.setAuthor(accountInfo.getName());
            forwardFile.setUid(accountInfo.getUid());
            forwardFile.setPuid(accountInfo.getPuid());
            forwardFile.setUserName(accountInfo.getName());
            list.add(forwardFile);
        }
        Bundle data = new Bundle();
        data.putParcelableArrayList("selectedCloudList", list);
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Leaves uid and author unset; callers supply them, either here in returnSelection or as
     * separate extras for the detail screen.
     */
    private static CloudFile toCloudFile(CloudDiskFile f) {
        CloudFile file = new CloudFile();
        file.setObjectId(f.getId());
        file.setName(f.getName());
        file.setSuffix(f.getSuffix());
        file.setIcon(f.getIcon());
        file.setIsfile(f.isfile());
        file.setParentPath(f.getParentPath());
        file.setDownPath(f.getDownPath());
        file.setModtime(CloudFileAdapter.parseTime(f.getModtime()));
        file.setPuid(f.getPuid());
        try {
            // The size text is parsed as a decimal and cut to whole bytes, so "2048.9" gives 2048;
            // null or non-numeric text gives 0.
            file.setSize(f.getSize() == null ? 0 : (long) Double.parseDouble(f.getSize()));
        } catch (NumberFormatException e) {
            file.setSize(0);
        }
        return file;
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so the icon, name and check box are reset for every position below,
            // not only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(CloudDisk1Activity.this).inflate(R.layout.item_cloud_file, parent, false);
            }
            CloudDiskFile file = files.get(position);
            ((ImageView) convertView.findViewById(R.id.ivIcon)).setImageResource(
                    CloudDiskParser.getIconRes(file.getSuffix(), file.isfile()));
            ((TextView) convertView.findViewById(R.id.tvName)).setText(file.getName());
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cbSelect);
            // Check boxes appear only on files in edit mode; folders never show one because they
            // cannot be picked.
            checkBox.setVisibility(editMode && file.isfile() ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selectedFiles.contains(file));
            return convertView;
        }
    }
}

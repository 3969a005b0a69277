/*
 * Opens topic (ZHUANTI) chapter pages in the web client. Pages come either from
 * DownloadPaths.BASE_URL or, while the static useLocalCache flag is set, from files under
 * DownloadPaths.ROOT_PATH. For local pages, handle cuts a chapter id out of the URL. It opens the
 * unpacked course_detail.html if it exists and otherwise unzips a finished download through
 * unzipTopic. UnzipTask reports through UnzipProgressCallback: success calls copyImagesFrom and
 * then showPage, and failure calls showUnzipFailureDialog, whose ConfirmRetryListener calls
 * unzipTopic again.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadManager;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadState;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.util.UnzipTask;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.TitleUpdater;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicTurnPageProtocol extends BaseJsClient {
    /**
     * Static, so one value selects the local-file branch of handle for every instance.
     */
    public static boolean useLocalCache = false;
    private DownloadManager downloadManager;
    private Activity activity;

    private WebClient client;
    private WebAppViewerFragment fragment;

    private static final int ACTION_OPEN = 0;//打开
    private static final int ACTION_UNZIP = 1;//解压

    /**
     * Markers used to cut the chapter id out of the page URL.
     */
    private static final String CHAPTERS_PATH = "/chapters/";
    private static final String COURSE_DETAIL_PAGE = "/course_detail.html";

    public TopicTurnPageProtocol(Activity activity, WebClient webClient,WebAppViewerFragment fragment) {
        super(activity, webClient);
        protocolName = "ZHUANTI_TURN_PAGE";
        this.activity = activity;
        this.client = webClient;
        this.fragment = fragment;
    }

    @Override
    public void handle(String argument) {
        String url = null;
        // Fallback title, kept when the argument has no title key.
        String title = activity.getString(R.string.downloadres_chapterDownload_notKnow);
        try {
            JSONObject json = new JSONObject(argument);
            // The value is discarded, but getInt throws when type is missing or not a number. That
            // leaves url null, and handle then does nothing.
            json.getInt("type");
            url = json.getString("url");
            url = URLDecoder.decode(url, "utf-8");

            title = json.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // A malformed percent escape makes URLDecoder throw IllegalArgumentException. url is
            // cleared so the raw value already read is not used.
            url = null;
        }
        if (url != null) {
            if (useLocalCache) {
                int chaptersIndex = url.indexOf(CHAPTERS_PATH);
                int detailIndex = url.indexOf(COURSE_DETAIL_PAGE);
                if (chaptersIndex < 0 || detailIndex < chaptersIndex + CHAPTERS_PATH.length()) {
                    return;
                }
                // For .../chapters/123/course_detail.html, id is "123" and localPath is ROOT_PATH
                // + "123/course_detail.html".
                String id = url.substring(chaptersIndex + CHAPTERS_PATH.length(), detailIndex);
                String localPath = DownloadPaths.ROOT_PATH
                        + url.substring((chaptersIndex + CHAPTERS_PATH.length()));
                // Both the chapter directory and the page path must canonicalize to a place inside
                // ROOT_PATH, so an id such as "../x" stops here.
                if (!isWithin(DownloadPaths.ROOT_PATH, DownloadPaths.ROOT_PATH + File.separator + id)
                        || !isWithin(DownloadPaths.ROOT_PATH, localPath)) {
                    return;
                }
                downloadManager = DownloadManager.getInstance(activity);
                final DownloadTask downloadTask = downloadManager.findTask(id);
                File f = new File(localPath);
                // An already unpacked page opens directly, without consulting the download task.
                if (f.exists()) {
                    showPage(DownloadPaths.ROOT_PATH + File.separator + id + File.separator + "course_detail.html", title);
                } else {
                    if (downloadTask != null) {
                        // Only a finished download is unzipped, and only if its zip file is still
                        // on disk. An unfinished task shows one toast, and a missing task shows
                        // another.
                        if (downloadTask.getDownloadState() == DownloadState.FINISHED) {
                            // The zip path is getFilePath and getFileName joined with no separator
                            // added.
                            String filePath = downloadTask.getFilePath() + downloadTask.getFileName();
                            File zipFile = new File(filePath);
                            if (zipFile.exists()) {
                                unzipTopic(filePath, id, title);
                            }
                        } else {
                            ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_thetaskisexist));
                        }
                    } else {
                        ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_thetasknotexit));
                    }
                }
            } else {
                // The remote URL goes through the same canonical-path containment test, with
                // BASE_URL plus url treated as a file path.
                if (!isWithin(DownloadPaths.BASE_URL, DownloadPaths.BASE_URL + url)) {
                    return;
                }
                showPage(DownloadPaths.BASE_URL + url, title);
            }
        }
    }

    /**
     * Accepts path only if its canonical form equals the canonical base or lies below it after a
     * separator, so /root/ab does not count as inside /root/a. For example, base /root and path
     * /root/../etc canonicalize to /root and /etc, which gives false. An IOException during
     * canonicalization also gives false.
     */
    private static boolean isWithin(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 解压专题包并跳转页面进行打开专题包
     *
     * @param zipFilePath
     * @param subId
     */
    void unzipTopic(final String zipFilePath, final String subId, final String title) {
        UnzipTask unzipUtil = new UnzipTask();
        // The wait dialog cannot be cancelled by the user. UnzipProgressCallback shows it on start
        // and dismisses it on success or failure.
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("专题包正在解压，请耐心等待");
        dialog.setCancelable(false);
        unzipUtil.setFileTransferListener(new UnzipProgressCallback(this, dialog, subId, title, zipFilePath));
        File zipFile = new File(zipFilePath);
        if (zipFile.exists()) {
            // Files are extracted into ROOT_PATH itself, and the success callback then opens
            // ROOT_PATH/<chapterId>/course_detail.html, so the archive must hold that layout. If
            // the zip file is gone, no unzip starts and the dialog never appears.
            unzipUtil.unzip(zipFile, DownloadPaths.ROOT_PATH, "<zip-password>", true);
        }
    }

    final void showPage(String path, String title) {
        String fileUrl = "file://" + path;
        client.loadUrl(fileUrl);
        client.setTitle(title);
        if (fragment instanceof TitleUpdater) {
            ((TitleUpdater)fragment).updateTitle(title);
        }
    }

    /**
     * 解压专题包失败弹窗
     */
    final void showUnzipFailureDialog(final String zipFilePath, final String subId, final String title) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("专题解压失败，请重新点击进行解压！");
        // Confirming retries the same unzip through ConfirmRetryListener, and cancelling only
        // closes the dialog.
        dialog.setPositiveButton("确定", new ConfirmRetryListener(this, zipFilePath, subId, title)).setNegativeButton("取消", null).show();
    }

    /**
     * Looks in ROOT_PATH + chapterId, joined with no separator, for a file whose name contains the
     * text images\ and hands it to copyImage. It stops after the first match. The name minus its
     * first seven characters, the length of images\, becomes the new name, so images\a.png gives
     * a.png.
     */
    final void copyImagesFrom(String chapterId) {
        File directory = new File(DownloadPaths.ROOT_PATH + chapterId);
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                String name = file.getName();
                if (name.contains("images\\")) {
                    copyImage(name.substring(7), name, chapterId);
                    break;
                }
            }
        }
    }

    //复制文件
    private void copyImage(String sourcePath, String targetPath, String subId) {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            // 新建文件输入流并对它进行缓冲
            File file = new File(DownloadPaths.ROOT_PATH + File.separator + subId, targetPath);
            if (!file.exists()) {
                return;
            }
            inBuff = new BufferedInputStream(new FileInputStream(file));

            // 新建文件输出流并对它进行缓冲
            outBuff = new BufferedOutputStream(new FileOutputStream(new File(DownloadPaths.
                    ROOT_PATH + File.separator + subId + File.separator + "images", sourcePath)));
            // 缓冲数组
            byte[] bytes = new byte[1024];
            int len = -1;
            while ((len = inBuff.read(bytes)) != -1) {
                outBuff.write(bytes, 0, len);
                outBuff.flush();
            }
            // The source is deleted only after every buffer was written without an IOException.
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (inBuff != null) {
                try {
                    inBuff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outBuff != null) {
                try {
                    outBuff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elnoren.document.Book;
import com.elnoren.widget.ReaderEx4Phone;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * A protocol that works with book files the page points at: "book://NAME" addresses are files in
 * the app's book folder; openBook shows a file in the reader, at a start page.
 */
public abstract class JsFileProtocol extends BaseJsClient {
    static final String LOCAL_BOOK_SCHEME = "book://";

    public JsFileProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
    }

    /** The book folder of the app. */
    protected File getBookDir() {
        File base = activity.getExternalFilesDir(null);
        if (base == null) {
            base = activity.getFilesDir();
        }
        File dir = new File(base, "books");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** "book://NAME" as the path of NAME in the book folder, or null when NAME leads outside it; any other address stays as it is. */
    protected String toLocalUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(LOCAL_BOOK_SCHEME)) {
            File dir = getBookDir();
            File file = new File(dir, url.substring(LOCAL_BOOK_SCHEME.length()));
            try {
                if (file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    return file.getAbsolutePath();
                }
            } catch (IOException e) {
                // the path cannot be resolved; treated as outside the book folder
            }
            return null;
        }
        return url;
    }

    protected String resolveLocalPath(String url) {
        return toLocalUrl(url);
    }

    /**
     * Opens the book file in the reader, at startPage when it is 0 or more.
     */
    protected void openBook(String path, int bookType, int source, int startPage) {
        if (TextUtils.isEmpty(path)) {
            showTip("没有可打开的图书");
            return;
        }
        Intent intent = new Intent(activity, ReaderEx4Phone.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(new File(path)));
        intent.putExtra("bookType", bookType);
        intent.putExtra("source", source);
        if (startPage >= 0) {
            intent.putExtra("startPage", startPage);
        }
        activity.startActivity(intent);
    }

    /** Downloads the book's file (its pdzUrl) to the file through the system download manager. */
    protected void downloadBook(Book book, File file) {
        download(book.pdzUrl, TextUtils.isEmpty(book.title) ? file.getName() : book.title, file);
    }

    protected void download(String url, String title, File file) {
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDestinationUri(Uri.fromFile(file));
        ((android.app.DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE)).enqueue(request);
    }

    protected void showToast(int resId) {
        ToastUtils.showToast(activity, resId);
    }

    protected void showTip(String message) {
        ToastUtils.showToast(activity, message);
    }
}

/*
 * Handles CLIENT_PROJECTOR_FILE by turning a title/url/extension payload into a Book whose ssid is
 * a hash of the url. The book is cached under the external cache dir, and
 * ProjectorSettingsActivityForPPT opens on the file once it exists. If the file is absent, a
 * download starts through the inherited downloadBook, unless downloadingSsids shows one already
 * running. The system DownloadManager is queried so that a failed or cancelled earlier download no
 * longer blocks a retry; repeated calls therefore either show a progress toast or open the file.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoren.document.Book;
import com.elnoren.mobile.shuxiangjinghu.projector.pptprojector.ProjectorSettingsActivityForPPT;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.HashUtils;
import com.fanzhou.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class ProjectorFileProtocol extends JsFileProtocol{
	
	private Activity activity;
	private static String typeName = "CLIENT_PROJECTOR_FILE";
	/**
	 * Recomputed on every call from downloadingSsids, so it carries nothing between calls.
	 */
	private boolean needsDownload = true;
	/**
	 * Ssids of downloads started by this instance; an entry is removed only on a later call, once
	 * the download manager no longer lists its url as pending, running or paused.
	 */
	private ArrayList<String> downloadingSsids = new ArrayList<String>();
	
	public ProjectorFileProtocol(Activity activity, WebClient webClient){
		super(activity, webClient);
		this.activity = activity;
	}
	@Override
	public void handleProtocol(String projectorFile) {
		openProjectorFile(projectorFile);
	}
	
	public void openProjectorFile(String data){
		BookInfo bookInfo = JsonHelper.getInstance().fromJson(data, BookInfo.class);
		final Book book = new Book();
		book.bookProtocol = bookInfo.url;
		book.pdzUrl = bookInfo.url;
		book.ssid = HashUtils.hash(bookInfo.url);
		book.title = bookInfo.title;
		String extension = bookInfo.extension;
		if (extension !=null) {
			if (extension.contains("/path")) {
				extension = extension.replace("/path", "");
				if (StringUtils.isHttpUrl(bookInfo.url)) {
					book.bookProtocol = bookInfo.url.replaceFirst("http://", "book://");
				}
			}
			book.bookType = Book.getBookType("." + extension);
		}
		
		// A bookType of -1 ends the call without any message.
		if (book.bookType != -1) {
			// The file name is the ssid plus the type's extension, so a given url always maps to
			// the same cache file and a finished download shows up as the file existing.
			File file = new File(activity.getExternalCacheDir(), book.ssid + Book.getBookExt(book.bookType));
			book.bookPath = file.getAbsolutePath();
			if (downloadingSsids.contains(book.ssid) && !isDownloading(book.pdzUrl)) {
				// the earlier download failed or was cancelled: it may start again
				downloadingSsids.remove(book.ssid);
			}
			if (downloadingSsids.contains(book.ssid)) {
				needsDownload = false;
			} else {
				needsDownload = true;
			}
			if (!file.exists())
			{
				if (needsDownload) {
					downloadingSsids.add(book.ssid);
					downloadBook(book, file);
					Toast.makeText(activity, "正在下载图书，请稍后!!", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(activity, "正在下载图书，请稍后!!", Toast.LENGTH_SHORT).show();
				}
			}else {
				Intent intent;
				intent = new Intent(activity, ProjectorSettingsActivityForPPT.class);
				Bundle btl = new Bundle();
				btl.putString("filepath", book.bookPath);
				intent.putExtras(btl);
				activity.startActivity(intent);
			}
		}
	}
	
	/** Whether the system download manager still has a pending, running or paused download of the url. */
	private boolean isDownloading(String url) {
		// Every entry is scanned; the status values are bit flags, so the mask test matches any of
		// the three active states.
		Cursor cursor = ((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
		if (cursor == null) {
			return false;
		}
		try {
			while (cursor.moveToNext()) {
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if (url.equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)))
						&& (status & (DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED)) != 0) {
					return true;
				}
			}
		} finally {
			cursor.close();
		}
		return false;
	}
	
	/**
	 * Filled by JsonHelper from the payload's title, url and extension keys.
	 */
	public class BookInfo{
		public String title;
		public String url;
		public String extension;
	}
	@Override
	public boolean isProtocolName(String name) {
		return typeName.equals(name);
	}
	
}

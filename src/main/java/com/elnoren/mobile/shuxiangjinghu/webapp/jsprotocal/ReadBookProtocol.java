package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elnoren.document.Book;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParamsParser;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.elnoren.util.ViewUtils;
import com.elnoren.widget.ReaderEx4Phone;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import java.io.File;

public class ReadBookProtocol extends JsFileProtocol{
	public ReadBookProtocol(Activity activity, WebClient webClient){
		super(activity, webClient);
		this.protocolName = "CLIENT_READ_BOOK";
	}
	
	@Override
	public void handleProtocol(String params){
		readBook(params);
	}

	public boolean readBook(String params) {
		boolean result = false;
		final Book book = WebViewerParamsParser.parseBook(params);
		// Unparsable payloads and negative book types return false without opening anything.
		if (book != null && book.getBookType() >= 0) {
			if (!TextUtils.isEmpty(book.bookProtocol) && book.bookProtocol.startsWith("book://")) {
				book.bookProtocol = resolveLocalPath(book.bookProtocol);
				openBook(book.bookProtocol, 0, 0, book.startPage);
				result = true;
			}else if (!TextUtils.isEmpty(book.bookProtocol) && (StringUtils.isHttpUrl(book.bookProtocol))) {
				book.bookProtocol = resolveLocalPath(book.bookProtocol);
				book.pdzUrl = book.bookProtocol;
				// Book.exts is indexed by bookType, so the type must be a valid index into that
				// array.
				final File file = new File(activity.getExternalCacheDir(), book.ssid + Book.exts[book.bookType]);
				if (!file.exists()) {
					downloadBook(book, file);
					// The ssid is recorded in a static field of WebAppViewerFragment, and the book
					// is not opened in this call.
					WebAppViewerFragment.currentSsid = book.ssid;
				} else {
					// book types 6..11 are opened by an external viewer
					if (book.bookType >= 6 && book.bookType <= 11) {
						String action = ViewUtils.getOpenAction(book.bookType);
						// When the type has no open action, nothing is opened, yet readBook still
						// returns true.
						if (!StringUtils.isEmpty(action)) {
							ViewUtils.openFile(activity, file, action);
						}
					} else {
						Intent intent = new Intent(activity, ReaderEx4Phone.class);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.fromFile(file));
						activity.startActivity(intent);
					}
				}
				result = true;
			}
		}
		return result;
	}
}

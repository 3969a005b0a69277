/*
 * Handles CLIENT_DOWNLOAD_BOOK by parsing a book from the page's JSON and then either opening it
 * locally or downloading the book file and its cover into the app's book folder. handle tells the
 * user only when addBookToShelf returns true. It shows the page-supplied tipMessage when present
 * and the standard already-added text otherwise. Any exception is printed and ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.text.TextUtils;

import com.elnoren.document.Book;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParamsParser;
import com.elnoren.util.BookFileUtil;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

import java.io.File;

/*
 * 下载书籍到书架
 * */
public class DownloadBookProtocol extends JsFileProtocol {

    public DownloadBookProtocol(Activity activity,
                                WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_DOWNLOAD_BOOK";
    }

    @Override
    public void handle(String param) {
        try {
            if (!StringUtils.isEmpty(param)) {
                JSONObject jsonObject = new JSONObject(param);
                String tipMessage = jsonObject.optString("tipMessage");
                boolean result = addBookToShelf(param);
                if (result) {
                    if (StringUtils.isEmpty(tipMessage)) {
                        showToast(R.string.already_add_to_bookshelf);
                    } else {
                        showTip(tipMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the download of the book (and of its cover, when it has one) was requested.
     */
    public boolean addBookToShelf(String params) {
        Book book = WebViewerParamsParser.parseBook(params);
        // A missing book or a negative book type ends here, with no download and no message.
        if(null == book || book.getBookType() < 0){
            return false;
        }

        if(!TextUtils.isEmpty(book.bookProtocol) && book.bookProtocol.startsWith("book://")){
            book.bookProtocol = toLocalUrl(book.bookProtocol);
            openBook(book.bookProtocol, 0,0, -1);
            return false;
        } else{
            // For other addresses the protocol value is also kept as the download URL in pdzUrl.
            book.pdzUrl = book.bookProtocol;
        }

        if (book == null || TextUtils.isEmpty(book.bookProtocol)) {
            return false;
        }

        // The shelf is the app's book folder: the book and its cover are downloaded there.
        downloadBook(book, new File(getBookDir(), book.ssid + Book.getBookExt(book.bookType)));

        // The cover is fetched only when the book has one; a missing cover does not change the
        // return value.
        if (!TextUtils.isEmpty(book.cover)) {
            download(book.cover, book.title, BookFileUtil.getCoverFile(book));
        }

        return true;
    }
}

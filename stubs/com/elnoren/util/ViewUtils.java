// Stand-in for the maker's utility module (com.elnoren.util): view look-up and opening files in other apps.
package com.elnoren.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class ViewUtils {

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * The intent action that opens a book of the given type in another app: office documents
     * (types 6..11, see com.elnoren.document.Book) are viewed outside, other types have none.
     */
    public static String getOpenAction(int bookType) {
        if (bookType >= 6 && bookType <= 11) {
            return Intent.ACTION_VIEW;
        }
        return "";
    }

    /** Starts the action on the file with the MIME type of its extension. */
    public static void openFile(Activity activity, File file, String action) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), mime != null ? mime : "*/*");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}

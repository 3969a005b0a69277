/*
 * Holds a key, a cataid and a file name, and on any dialog click passes them unchanged to the
 * fragment's openLocalUnzipPrompt.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

class DeleteFilesClickListener implements android.content.DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    final String key;
    final String cataid;
    final String fileName;
    DeleteFilesClickListener(MyAndFriendsSubDataFragment fragment,String key,String cataid,String fileName) {
        this.fragment = fragment;
        this.key = key;
        this.cataid = cataid;
        this.fileName = fileName;
    }
    
    @Override
    public void onClick(DialogInterface dialogs, int which) {
        // The values are fixed when the listener is built, so the prompt always uses the entry
        // that created this dialog.
        fragment.openLocalUnzipPrompt(key, cataid, fileName);
    }
}

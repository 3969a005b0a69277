/*
 * Dialog button handler that stores Global.verName through RssPrefs.saveVersionName, using the
 * activity as context, then dismisses the dialog whichever button was pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.DialogInterface;

import com.elnoren.document.Global;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;

class CopyVersionListener implements
    android.content.DialogInterface.OnClickListener {
  final AboutSuperlibActivity activity;

  CopyVersionListener(AboutSuperlibActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    RssPrefs.saveVersionName(activity, Global.verName);
    dialog.dismiss();
  }
}

package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.DialogInterface;

import com.elnoren.document.Global;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;

class CopyVersionListener implements
    android.content.DialogInterface.OnClickListener {
  final AboutSuperlibActivity activity;

  CopyVersionListener(AboutSuperlibActivity aboutsuperlibactivity) {
    activity = aboutsuperlibactivity;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int i) {
    RssPrefs.saveVersionName(activity, Global.verName);
    dialoginterface.dismiss();
  }
}

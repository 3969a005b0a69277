/*
 * Maps a checked radio button to a font-size index by its position in the activity's
 * fontSizeRadioIds. It stores that index in SettingsPrefs.fontSizeIndex, notifies ModuleLauncher,
 * then saves it through RssPrefs.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.fanzhou.util.ModuleLauncher;

class RadioCheckListener implements
    android.widget.RadioGroup.OnCheckedChangeListener {

  final SettingsActivity activity;

  RadioCheckListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    for (int j = 0; j < activity.fontSizeRadioIds.length; j++)
      if (checkedId == activity.fontSizeRadioIds[j]) {
        SettingsPrefs.fontSizeIndex = j;
        ModuleLauncher.onFontSizeChanged(activity);
        RssPrefs.saveFontSize(activity.context, SettingsPrefs.fontSizeIndex);
        // Stops at the first matching id; an id not in the array changes nothing.
        return;
      }

  }
}

package com.elnoren.mobile.shuxiangjinghu.settings;

class SettingsActivityRunnable implements Runnable {
    final SettingsActivity activity;

    SettingsActivityRunnable(SettingsActivity settingsactivity) {
        activity = settingsactivity;
    }

    @Override
    public void run() {
        activity.refreshSettings();
    }
}

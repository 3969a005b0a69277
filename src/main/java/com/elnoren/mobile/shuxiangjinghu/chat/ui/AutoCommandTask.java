package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

/**
 * The test command "startN" (N messages, 10 when not a number): sends numbered text messages one
 * second apart until they are all out or "end" is sent.
 */
class AutoCommandTask extends AsyncTask<Void, Integer, Void> {

    final ChattingActivity activity;
    final String command;

    AutoCommandTask(ChattingActivity activity, String command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    protected void onPreExecute() {
        activity.commandTaskRunning = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int total = 10;
        try {
            total = Integer.parseInt(command.substring("start".length()).trim());
        } catch (Exception e) {
            // keeps 10
        }
        for (int i = 1; i <= total && activity.commandTaskRunning && !activity.isFinishing(); i++) {
            publishProgress(i);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        activity.sendText("auto " + values[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.commandTaskRunning = false;
    }
}

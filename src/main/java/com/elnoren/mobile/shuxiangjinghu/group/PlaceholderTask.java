/*
 * AsyncTask that keeps a path; its background step returns a null result.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.AsyncTask;

public class PlaceholderTask extends AsyncTask {

    private String path;

    public PlaceholderTask(String path) {
        this.path = path;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return null;
    }
}

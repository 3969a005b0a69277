/*
 * Background task that parses a catalog XML string into RssCataInfo items and passes them to a
 * TaskCallback one at a time. The listener must be set before execute for onPreExecute to reach
 * it. Each parsed catalog is published as progress and delivered only while the task is not
 * cancelled. The listener is dropped after onPostExecute, so it hears the end once.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.rss.RssCataInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssParser;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class CataLoadTask extends MyAsyncTask<String, RssCataInfo, Void> {

    private TaskCallback listener;

    @Override
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    public CataLoadTask(Context context) {
        super();
    }

    public CataLoadTask() {
        super();
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        String xml = params[0];

        // A null string ends the task with no items; onPostExecute still runs, with a null result.
        if (xml == null) {
            return null;
        }
        
        List<RssCataInfo> cataLists = new ArrayList<RssCataInfo>();
        RssParser.parseCataList(xml, cataLists);
        
        if(cataLists != null) {
        	for (RssCataInfo cataInfo : cataLists) {
        		// Publishing one item per call lets the UI add rows as parsing finishes rather
        		// than waiting for the full list.
        		publishProgress(new RssCataInfo[]{cataInfo});
        	}
        }
        
        return null;
    }

    @Override
    protected void onProgressUpdate(RssCataInfo... progress) {
        if (!isCancelled()) {
            if (listener != null) {
                listener.onUpdateProgress(progress[0]);
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(result);
        }
        // Clearing the reference releases the caller once the task is done.
        listener = null;
    }

}

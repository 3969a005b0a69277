// Stand-in for the maker's download module (com.elnoren.download): the module's AsyncTask base.
package com.elnoren.download;

import android.os.AsyncTask;

/**
 * The download module's task base. It runs its work like android.os.AsyncTask, which does the
 * threading; subclasses override doInBackground and the UI-thread callbacks.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}

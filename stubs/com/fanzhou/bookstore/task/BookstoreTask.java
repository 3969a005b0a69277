// Stand-in for the maker's bookstore module (com.fanzhou.bookstore): base of its background loading tasks.
package com.fanzhou.bookstore.task;

import android.os.AsyncTask;

public abstract class BookstoreTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public boolean isFinished() {
        return getStatus() == Status.FINISHED;
    }
}

// Stand-in for the maker's bookstore module (com.fanzhou.bookstore): pages through a book list on a worker thread until stopped.
package com.fanzhou.bookstore.ui;

public abstract class BookListLoader implements Runnable {
    private volatile boolean stopped;
    private Thread thread;

    /** Loads one page; false when there is nothing more. */
    protected abstract boolean loadNextPage();

    public synchronized void start() {
        stopped = false;
        thread = new Thread(this, "BookListLoader");
        thread.start();
    }

    @Override
    public void run() {
        while (!stopped && loadNextPage()) {
            // next page
        }
    }

    public synchronized void stop() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public boolean isStopped() {
        return stopped;
    }
}

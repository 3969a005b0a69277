package com.elnoren.mobile.shuxiangjinghu.note.ui;

class RefreshAdapterRunnable implements Runnable
{
    final LoadNotesTask task;

    RefreshAdapterRunnable(LoadNotesTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // The data must be rebuilt before notifying, or rows bind to the old data.
        task.fragment.adapter.refreshItems();
        task.fragment.adapter.notifyDataSetChanged();
    }
}

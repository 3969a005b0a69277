/*
 * Receives DownloadManager events for one row and repaints that row in place. It writes the new
 * state and sizes back into the DownloadTask, so a later bindView draws the same thing. Each
 * callback first compares the event id with the task id tagged on the row view; getView retags a
 * recycled row, so a listener left from its former task drops that task's events. Waiting, paused,
 * failed and completed events also notify the adapter's changeListener, and completion refreshes
 * two other screens and the whole adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial;

import android.graphics.Color;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadListener;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadState;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui.DownloadCenterFragment;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.util.ToastUtil;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.shuxiangjinghu.support.FreeSpaceChecker;
import com.fanzhou.util.HttpUtils;

class DownloadStatusListener implements DownloadListener {
    final View itemView;
    final DownloadTask task;
    final ChapterDownloadAdapter.ChapterViewHolder holder;
    final ChapterDownloadAdapter adapter;

    DownloadStatusListener(ChapterDownloadAdapter adapter, View itemView, DownloadTask task, ChapterDownloadAdapter.ChapterViewHolder holder) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public void onDownloadComplete(String url, String id) {
        // Precondition: the view carries a String under tag_task, which getView sets before every
        // bind.
        if (((String) itemView.getTag(R.id.tag_task)).equals(id)) {
            // The state is written first so that notifyDataSetChanged below makes bindView rebuild
            // the row through its FINISHED branch, hiding the progress bar and size text.
            task.setDownloadState(DownloadState.FINISHED);
            task.setPercent(100);
            String downloadFile = ChapterDownloadAdapter.TEMP_DIR + task.getFileName();

            holder.optionText.setBackgroundResource(R.drawable.bg_btn_common_border_blue);
            holder.optionText.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_pause));
            holder.optionText.setTextColor(Color.parseColor("#FF999999"));
            holder.finishSizeText.setText(FreeSpaceChecker.formatSize(task.getTotalSize()));
            holder.finishSizeText.setVisibility(View.VISIBLE);
            holder.speedText.setVisibility(View.GONE);
            // Signals two other screens to refresh, then redraws this whole list.
            MyAndFriendsSubDataFragment.notifyResourceRefresh(adapter.activity);
            DownloadCenterFragment.notifyRefresh(adapter.activity);
            adapter.notifyDataSetChanged();
            if (adapter.changeListener != null) {
                adapter.changeListener.onDownloadChanged(task);
            }
        }

    }

    @Override
    public void onWaiting(String id) {
        if (((String) itemView.getTag(R.id.tag_task)).equals(id)) {
            // Matches bindView's INITIALIZE look, and also clears primary progress left from a
            // running download.
            task.setDownloadState(DownloadState.INITIALIZE);
            holder.progressBar.setMax((int) task.getTotalSize());
            holder.progressBar.setProgress(0);
            holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
            holder.optionText.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
            holder.optionText.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_waitsomeone));//等待下载
            holder.optionText.setTextColor(Color.parseColor("#FF999999"));
            holder.speedText.setText("0kb/s");
            if (adapter.changeListener != null) {
                adapter.changeListener.onDownloadChanged(task);
            }
        }

    }

    @Override
    public void onPaused(String id) {
        if (((String) itemView.getTag(R.id.tag_task)).equals(id)) {
            // Matches bindView's PAUSE look: the finished size moves to secondary progress and
            // primary progress is cleared.
            task.setDownloadState(DownloadState.PAUSE);
            holder.progressBar.setMax((int) task.getTotalSize());
            holder.progressBar.setProgress(0);
            holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
            holder.optionText.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
            holder.optionText.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_continue));//继续
            holder.optionText.setTextColor(Color.parseColor("#FF999999"));
            holder.speedText.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_alreadypause));
            if (adapter.changeListener != null) {
                adapter.changeListener.onDownloadChanged(task);
            }
        }

    }

    @Override
    public void onStopped(String id) {
        if (((String) itemView.getTag(R.id.tag_task)).equals(id)) {
            // Only the task's state changes here; the row keeps its current look until the next
            // bind, and changeListener is not told.
            task.setDownloadState(DownloadState.PAUSE);
        }

    }

    @Override
    public void onFailed(String id) {
        if (((String) itemView.getTag(R.id.tag_task)).equals(id)) {
            task.setDownloadState(DownloadState.FAILED);
            holder.progressBar.setMax((int) task.getTotalSize());
            holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
            holder.progressBar.setProgress(0);
            holder.optionText.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
            holder.optionText.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_tryagain));//重新下载
            holder.optionText.setTextColor(Color.parseColor("#FF999999"));
            holder.speedText.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_alreadypause));//已暂停
            // Adds a network-error toast to the FAILED look.
            ToastUtil.showToast(adapter.activity, adapter.activity.getString(R.string.downloadres_chapterDownload_networkError));
            if (adapter.changeListener != null) {
                adapter.changeListener.onDownloadChanged(task);
            }
        }

    }

    @Override
    public void onProgress(long progress, long size, int unitsPerSecond, String id) {
        if (((String) itemView.getTag(R.id.tag_task)).equals(id)) {
            // Without Wi-Fi, a task not allowed to download on other networks is paused through
            // the shared DownloadManager and the user is told why. This branch returns without
            // updating the task or the row.
            if (!HttpUtils.isWifiConnected(adapter.activity) && !task.isAllowDownOnNoWifi()) {
                adapter.downloadManager.pause(task);
                ToastUtil.showToast(adapter.activity,
                        adapter.activity.getString(R.string.downloadres_chapterDownload_downloadOnNowifi));
                return;
            }
            // Sizes and speed are stored on the task so that rebinding this row after scrolling
            // shows the latest values. Example: progress 300 and size 1200 set max 1200 and
            // progress 300, a quarter-full bar, with size text formatSize(300)/formatSize(1200).
            task.setDownloadState(DownloadState.DOWNLOADING);
            task.setFinishedSize(progress);
            task.setTotalSize(size);
            task.setSpeed(unitsPerSecond);

            String progressText = adapter.formatProgress(progress, size);
            holder.sizeText.setText(progressText);
            holder.speedText.setText(unitsPerSecond + "kb/s");
            holder.progressBar.setMax((int) size);
            holder.progressBar.setProgress((int) progress);
            holder.optionText.setBackgroundResource(R.drawable.bg_btn_common_border_blue);
            holder.optionText.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_pause));//暂停
            holder.optionText.setTextColor(Color.parseColor("#FF0099FF"));
        }

    }
}

/*
 * Renders chapter download tasks as swipeable rows and keeps each row in step with the download
 * manager. getView inflates or reuses a row, tags it with the task id and calls bindView. bindView
 * resets every widget and applies the look for the task's DownloadState. It then registers a
 * DownloadStatusListener with the shared DownloadManager and attaches click listeners that forward
 * to actionListener. The listener classes in this package read the adapter's package-level fields
 * (activity, downloadManager, openItems, actionListener, changeListener), so those fields are the
 * state the adapter shares with its callbacks.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ChapterItemCallback;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadManager;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadState;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui.SwipeLeftDeleteItem;
import com.elnoren.mobile.shuxiangjinghu.support.FreeSpaceChecker;
import com.elnoren.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChapterDownloadAdapter extends BaseAdapter {
    /**
     * Directory for temporary download files; DownloadStatusListener appends a task's file name to
     * it when a download completes.
     */
    public static final String TEMP_DIR = StoragePaths.BASE_DIR + File.separator +
            "subscript" + File.separator + "temp" + File.separator;//下载临时文件目录
    private final LayoutInflater inflater;
    private int placeholderIcon = R.drawable.ic_elnoren_default;
    Activity activity;
    private List<DownloadTask> tasks;
    private int itemIconWidth, itemIconHeight;
    /**
     * Singleton from DownloadManager.getInstance; bindDownloadCallback registers per-row listeners
     * on it, and DownloadStatusListener uses it to pause a task.
     */
    final DownloadManager downloadManager;
    /**
     * Swipe rows currently open. SwipeStateListener adds and removes entries, and both a swipe
     * start and a delete click call close(true) on every item held here.
     */
    ArrayList<SwipeLeftDeleteItem> openItems = new ArrayList<SwipeLeftDeleteItem>();
    /**
     * The click listener classes call this without a null check, so bindView attaches them only
     * while it is non-null; set it before rows are bound or rows get no clicks.
     */
    ChapterItemCallback actionListener;
    private boolean swipeEnabled = false;
    /**
     * Optional; told about a task after DownloadStatusListener handles completion, waiting, pause
     * or failure, but not progress or stop.
     */
    DownloadChangeListener changeListener;

    public void setActionListener(ChapterItemCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void setChangeListener(DownloadChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * The task list is kept by reference, so callers change that list and then call
     * notifyDataSetChanged.
     */
    public ChapterDownloadAdapter(Activity activity, List<DownloadTask> tasks) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.tasks = tasks;
        itemIconWidth = activity.getResources().getDimensionPixelSize(R.dimen.downloadcenter_itemicon_width);
        itemIconHeight = activity.getResources().getDimensionPixelSize(R.dimen.downloadcenter_itemicon_height);
        downloadManager = DownloadManager.getInstance(activity);
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ChapterViewHolder holder;
        DownloadTask task = tasks.get(position);

        // With no recycled row a new one is inflated and its holder stored under tag_view; a
        // recycled row brings its holder back from that tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_downloadcenter_chapteritem, parent, false);
            holder = new ChapterViewHolder(view);
            view.setTag(R.id.tag_view, holder);
        } else {
            view = convertView;
            holder = (ChapterViewHolder) view.getTag(R.id.tag_view);
        }

        // 设置下载任务的ID
        view.setTag(R.id.tag_task, task.getId());
        // The tag_task update above must come before binding: DownloadStatusListeners compare it
        // with each event's id, so a listener left from this view's earlier task ignores that
        // task's events.
        bindView(view, holder, task);

        return view;
    }

    /**
     * Resets widgets to a baseline first, because a recycled row keeps what its previous task
     * left; for example, a row that showed FINISHED had its progress bar hidden. The switch then
     * overrides the baseline per state.
     */
    private void bindView(View convertView, ChapterViewHolder holder, DownloadTask task) {

        String title = task.getTitle();
        DownloadState state = task.getDownloadState();
        long finishedSize = task.getFinishedSize();
        long totalSize = task.getTotalSize();
        int speed = task.getSpeed();
        // Reattached on every bind so this row's swipe events always feed the adapter's openItems
        // list.
        bindSwipeListener(convertView);
        holder.optionText.setVisibility(View.VISIBLE);
        holder.downloadedIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(0);
        holder.progressBar.setSecondaryProgress(0);
        holder.sizeText.setVisibility(View.VISIBLE);
        holder.speedText.setTextSize(12F);
        holder.optionText.setOnClickListener(null);
        holder.buttonContainer.setVisibility(View.VISIBLE);
        holder.iconImage.setVisibility(View.GONE);
        holder.speedText.setVisibility(View.VISIBLE);
        holder.finishSizeText.setVisibility(View.GONE);
        holder.optionText.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
        holder.optionText.setText(activity.getString(R.string.downloadres_chapterDownload_continue));//继续
        holder.optionText.setTextColor(Color.parseColor("#FF999999"));
        // Example: finishedSize or totalSize of -1 gives the "not known" string instead of a size
        // pair.
        String downloadProgress = formatProgress(finishedSize, totalSize);
        holder.titleText.setText(title);
        holder.sizeText.setText(downloadProgress);
        holder.speedText.setText(speed + "k/s");
        // INITIALIZE, PAUSE and FAILED show the finished size as secondary progress, while
        // DOWNLOADING uses primary progress; both were zeroed above so the unused one does not
        // linger from an earlier bind.
        switch (state) {
            case INITIALIZE://等待下载
                holder.progressBar.setIndeterminate(false);
                holder.progressBar.setMax((int) totalSize);
                holder.progressBar.setSecondaryProgress((int) finishedSize);
                holder.optionText.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                holder.optionText.setText(activity.getString(R.string.downloadres_chapterDownload_waitsomeone));//等待下载
                holder.optionText.setTextColor(Color.parseColor("#FF999999"));
                holder.speedText.setText("0kb/s");
                break;
            case PAUSE://继续下载
                holder.progressBar.setMax((int) totalSize);
                holder.progressBar.setSecondaryProgress((int) finishedSize);
                holder.optionText.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                holder.optionText.setText(activity.getString(R.string.downloadres_chapterDownload_continue));//继续
                holder.optionText.setTextColor(Color.parseColor("#FF999999"));
                holder.speedText.setText(activity.getString(R.string.downloadres_chapterDownload_alreadypause));//已暂停
                break;
            case FAILED://重新下载
                holder.progressBar.setMax((int) task.getTotalSize());
                holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
                holder.optionText.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                holder.optionText.setText(activity.getString(R.string.downloadres_chapterDownload_tryagain));//重新下载
                holder.optionText.setTextColor(Color.parseColor("#FF999999"));
                holder.speedText.setText(activity.getString(R.string.downloadres_chapterDownload_alreadypause));//已暂停
                break;
            case DOWNLOADING://暂停下载
                holder.progressBar.setMax((int) task.getTotalSize());
                holder.progressBar.setProgress(((int) task.getFinishedSize()));
                holder.optionText.setBackgroundResource(R.drawable.bg_btn_common_border_blue);
                holder.optionText.setText(activity.getString(R.string.downloadres_chapterDownload_pause));//暂停
                holder.optionText.setTextColor(Color.parseColor("#FF0099FF"));
                break;
            // Shows only the total size in finishSizeText and hides the progress bar, the speed
            // text and the size text.
            case FINISHED://已下载
                holder.finishSizeText.setText(FreeSpaceChecker.formatSize(task.getTotalSize()));
                holder.finishSizeText.setVisibility(View.VISIBLE);
                holder.speedText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.optionText.setVisibility(View.VISIBLE);
                holder.optionText.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                holder.optionText.setText(activity.getString(R.string.downloadres_isDownloaded));
                holder.optionText.setTextColor(Color.parseColor("#FF999999"));
                holder.downloadedIcon.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
                break;
            // Any other state keeps the baseline set before the switch.
            default:
                break;
        }
        // A new listener tied to this view, holder and task lets later progress and state events
        // repaint this row directly, without a full notifyDataSetChanged.
        bindDownloadCallback(task, holder, convertView);
        // New listener objects capture the task bound now, so clicks on a recycled row act on its
        // current task.
        if (actionListener != null) {
            holder.optionText.setOnClickListener(new OptionClickListener(this, task));
            holder.containerLayout.setOnClickListener(new ContainerClickListener(this, task));
            holder.deleteText.setOnClickListener(new DeleteClickListener(this, task));
        }

    }


    private void bindSwipeListener(View convertView) {
        // Requires the row's root view to be a SwipeLeftDeleteItem; any other type makes this cast
        // throw ClassCastException.
        SwipeLeftDeleteItem swp = (SwipeLeftDeleteItem) convertView;
        swp.setOnSwipeListener(new SwipeStateListener(this));
    }

    private void bindDownloadCallback(DownloadTask task, final ChapterViewHolder holder, View convertView) {
        downloadManager.addListener(task, new DownloadStatusListener(this, convertView, task, holder));
    }


    /**
     * Builds "done/total" text, each side formatted by FreeSpaceChecker.formatSize, with -1 on
     * either side meaning unknown. DownloadStatusListener.onProgress shares it, so bound rows and
     * live updates show the same text.
     */
    final String formatProgress(long progress, long size) {
        if (progress == -1 || size == -1) {
            return activity.getString(R.string.downloadres_chapterDownload_notKnow);
        }
        return FreeSpaceChecker.formatSize(progress) + "/" + FreeSpaceChecker.formatSize(size);
    }

    public interface DownloadChangeListener {
        void onDownloadChanged(DownloadTask task);
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; built once per inflated view
     * and stored under tag_view.
     */
    protected class ChapterViewHolder {
        public String extraText;
        public ImageView iconImage;
        public TextView titleText;
        public TextView sizeText;
        public TextView speedText;
        public TextView optionText;
        public ProgressBar progressBar;
        public ImageView downloadedIcon;
        public RelativeLayout containerLayout;
        public TextView deleteText;
        public RelativeLayout buttonContainer;
        public TextView finishSizeText;

        public ChapterViewHolder(View convertView) {
            this.iconImage = (ImageView) convertView.findViewById(R.id.img_icon);
            this.downloadedIcon = (ImageView) convertView.findViewById(R.id.ivDownloaded);
            this.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
            this.speedText = (TextView) convertView.findViewById(R.id.tvSpeed);
            this.sizeText = (TextView) convertView.findViewById(R.id.tvSize);
            this.optionText = (TextView) convertView.findViewById(R.id.tvOptioin);
            this.progressBar = (ProgressBar) convertView.findViewById(R.id.pbProgress);
            this.containerLayout = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
            this.deleteText = (TextView) convertView.findViewById(R.id.tvDelete);
            this.buttonContainer = (RelativeLayout) convertView.findViewById(R.id.rlBtnContaioner);
            this.finishSizeText = (TextView) convertView.findViewById(R.id.tvFinishSize);
        }
    }
}

/*
 * Binds SharedData items to feed rows. The adapter reads the caller's list directly, so the caller
 * changes that list and then notifies. Rows are recycled through a ViewHolder kept in the view
 * tag. Each bind resets and loads the cover, preferring a cached file; fills in name, action, time
 * and title; and gives the user-name view a new click listener. Item ids are the row positions.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 显示分享的数据明细界面Adapter
 * 
 */
public class SharedDataAdapter extends BaseAdapter {

    private static final int ICON_SIZE = 74;

    private static final int ICON_MARGIN = 84;

    private Context context;

    /**
     * This is the same list instance that AttentionFragment fills, so getCount and getItem always
     * reflect its current contents.
     */
    private List<SharedData> data;

    private int layoutId = R.layout.shareddata_list_item;

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    /**
     * Package-visible so listener classes in this package can reach it. It is set through
     * setItemListener.
     */
    OnDataClickListener itemListener;

    public SharedDataAdapter(Context context, List<SharedData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, and ItemClickListener indexes dataList with it.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle. Its subviews are cached in
        // the tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder.coverView = (ImageView) convertView.findViewById(R.id.ivData);
            holder.userNameView = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.operaView = (TextView) convertView.findViewById(R.id.tvOpera);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvDataTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind overwrites all text fields and replaces the click listener, so a recycled row
        // never keeps the previous item's data.
        final SharedData sharedData = (SharedData) getItem(pos);
        loadCover(holder.coverView, sharedData.getCover());
        holder.userNameView.setText(sharedData.getUname());
        holder.operaView.setText(sharedData.getActionStr());
        holder.timeView.setText(formatTime(sharedData.getInsertTime()));
        holder.titleView.setText(sharedData.getTitle());
        holder.userNameView.setOnClickListener(new SharedDataClickListener(this, sharedData));

        return convertView;
    }

    /**
     * Formats the time with the default time zone. If the full string starts with the current
     * year, the year is dropped. For example, a time from this year prints as MM-dd HH:mm, and one
     * from an earlier year prints as yyyy-MM-dd HH:mm.
     */
    private String formatTime(long millisec) {
        String date = "";
        String fullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millisec)).toString();
        if (fullDate.startsWith("" + Calendar.getInstance().get(Calendar.YEAR))) {
            date = new SimpleDateFormat("MM-dd HH:mm").format(new Date(millisec)).toString();
        } else {
            date = fullDate;
        }
        return date;
    }

    /**
     * 加载分享数据里的封面
     * 
     */
    private void loadCover(final ImageView view, String coverUrl) {
        // The placeholder is set first so a recycled row does not show the previous cover while
        // loading or when the URL is empty.
        view.setImageResource(R.drawable.ic_elnoren_default);
        if (!StringUtils.isEmpty(coverUrl)) {
            // If a file already exists at the URL's cache path, the image is loaded from that
            // file's URI; otherwise it is loaded from the remote URL. Whether the cover was
            // cached, and the cache path, are passed on to CoverLoadCallback.
            String cachedCoverPath = CacheUtils.getCachePath(coverUrl);
            String finalCoverUrl;
            final boolean coverCached;
            File cachedIcon = new File(cachedCoverPath);
            if (cachedIcon.exists()) {
                coverCached = true;
                finalCoverUrl = Uri.fromFile(cachedIcon).toString();
            } else {
                coverCached = false;
                finalCoverUrl = coverUrl;
            }
            imageLoader.display(finalCoverUrl, view, null, new CoverLoadCallback(this, coverCached, cachedCoverPath), null);
        }
    }

    /**
     * 在行为数据封面图片上添加边框
     * 
     */
    Bitmap addBorder(Bitmap iconBitmap) {
        // Draws into a new ARGB_8888 bitmap of the same size, so the input bitmap is left
        // unchanged. It then strokes a 2-pixel gray rectangle around the canvas's full clip
        // bounds.
        Bitmap outBitmap = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(iconBitmap, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#d9d9d9"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(canvas.getClipBounds(), paint);
        return outBitmap;
    }

    class ViewHolder {
        public ImageView coverView;
        public TextView userNameView;
        public TextView operaView;
        public TextView timeView;
        public TextView extraView;
        public TextView titleView;
    }

    /**
     * 设置数据项点击事件监听器
     */
    public void setItemListener(OnDataClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 数据项的点击事件监听器接口
     * 
     */
    public static interface OnDataClickListener {
        /**
         * Called with the SharedData item that was clicked. ShareItemListener is the
         * implementation set by AttentionFragment.
         */
        public void onDataClick(final SharedData data);
    }

}

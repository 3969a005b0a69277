package com.elnoren.mobile.shuxiangjinghu.bookmark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The bookmark rows: chapter and course; a tap opens the bookmark, a long press deletes it. */
public class BookmarkAdapter extends BaseAdapter {

    public interface OnBookmarkActionListener {
        void onOpen(Bookmark bookmark);

        void onDelete(Bookmark bookmark);
    }

    private final Context context;
    private final List<Bookmark> bookmarks;
    private OnBookmarkActionListener listener;

    public BookmarkAdapter(Context context, List<Bookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
    }

    public void setOnBookmarkActionListener(OnBookmarkActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Bookmark getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView title;
        TextView summary;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            title = (TextView) row.getChildAt(0);
            summary = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            title = new TextView(context);
            title.setTextSize(16);
            title.setTextColor(0xFF333333);
            row.addView(title);
            summary = new TextView(context);
            summary.setTextColor(0xFF999999);
            row.addView(summary);
        }
        final Bookmark bookmark = bookmarks.get(position);
        String name = bookmark.getChapterName() != null && bookmark.getChapterName().length() > 0
                ? bookmark.getChapterName() : bookmark.getContent();
        title.setText(name);
        String time = bookmark.getInsertTime() > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(bookmark.getInsertTime())) : "";
        summary.setText((bookmark.getCourseName() == null ? "" : bookmark.getCourseName() + "  ") + time);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpen(bookmark);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDelete(bookmark);
                }
                return true;
            }
        });
        return row;
    }
}

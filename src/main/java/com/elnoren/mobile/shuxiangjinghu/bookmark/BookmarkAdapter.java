/*
 * Adapter whose rows are built entirely in code. Each row is a ViewSwipeListItem whose child 0 is
 * a vertical LinearLayout holding the title and summary TextViews, child 1 the 课程 button and child
 * 2 the 删除 button. A recycled row is read back by those child indexes, so the order of the addView
 * calls must not change. Each bind rewrites the texts and the two button listeners, which pass the
 * row's bookmark to the OnBookmarkActionListener.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fanzhou.widget.ViewSwipeListItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The bookmark rows: chapter and course (a tap opens the chapter through the list's item click); a row
 * slides left to show 课程 (opens the bookmark's course) and 删除.
 */
public class BookmarkAdapter extends BaseAdapter {

    /**
     * onOpen comes from the 课程 button and onDelete from the 删除 button. The adapter removes nothing
     * itself, so a deleting listener must change the list and refresh the adapter.
     */
    public interface OnBookmarkActionListener {
        void onOpen(Bookmark bookmark);

        void onDelete(Bookmark bookmark);
    }

    private final Context context;
    private final List<Bookmark> bookmarks;
    /**
     * May be null; the buttons then do nothing.
     */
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
        ViewSwipeListItem row;
        TextView title;
        TextView summary;
        // Only a ViewSwipeListItem is reused; a null or any other convertView gets a new row. The
        // title and summary are then taken by child index from child 0.
        if (convertView instanceof ViewSwipeListItem) {
            row = (ViewSwipeListItem) convertView;
            LinearLayout content = (LinearLayout) row.getChildAt(0);
            title = (TextView) content.getChildAt(0);
            summary = (TextView) content.getChildAt(1);
        } else {
            row = new ViewSwipeListItem(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            // Converts 12 dp to pixels with truncation: density 2.0 gives 24 px and 1.5 gives 18
            // px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            content.setPadding(pad, pad, pad, pad);
            title = new TextView(context);
            title.setTextSize(16);
            // ARGB colors with full alpha: dark grey for the title, light grey for the summary.
            title.setTextColor(0xFF333333);
            content.addView(title);
            summary = new TextView(context);
            summary.setTextColor(0xFF999999);
            content.addView(summary);
            row.addView(content);
            row.addView(actionButton("课程"));
            row.addView(actionButton("删除"));
        }
        final Bookmark bookmark = bookmarks.get(position);
        // A null or empty chapter name falls back to the bookmark's content.
        String name = bookmark.getChapterName() != null && bookmark.getChapterName().length() > 0
                ? bookmark.getChapterName() : bookmark.getContent();
        title.setText(name);
        // An insertTime of 0 or less shows no time; otherwise the time is formatted in the
        // device's default time zone.
        String time = bookmark.getInsertTime() > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(bookmark.getInsertTime())) : "";
        // A course name is followed by two spaces: course "数学" with no time gives "数学  ", and a
        // null course shows only the time.
        summary.setText((bookmark.getCourseName() == null ? "" : bookmark.getCourseName() + "  ") + time);
        // The listeners are set again on every bind, so a reused row's buttons act on the bookmark
        // it now shows; bookmark is final so the listener can capture it.
        row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpen(bookmark);
                }
            }
        });
        row.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(bookmark);
                }
            }
        });
        return row;
    }

    private Button actionButton(String text) {
        Button button = new Button(context);
        button.setText(text);
        // A focusable button in a row would keep the row's tap from the list's item click.
        button.setFocusable(false);
        // The button is 72 dp wide, converted with the screen density, and as tall as the row.
        button.setLayoutParams(new ViewGroup.LayoutParams((int) (72 * context.getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }
}

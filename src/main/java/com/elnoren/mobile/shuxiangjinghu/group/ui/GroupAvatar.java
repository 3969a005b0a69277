/*
 * Shows one URL by handing it to the shared image loader for this view. For two to four URLs it
 * builds a 120-pixel square bitmap on a worker thread, loading each picture synchronously, then
 * posts the result to the main thread. Blank URLs are dropped and only the first four usable ones
 * are kept. currentUrls holds the list object of the latest setImage call, and a composed bitmap
 * is applied only while that same object is still current.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Avatar of a group: one picture, or up to four member pictures drawn as a 2x2 grid. Style 0 is
 * square, style 1 keeps a margin between the cells; the avatar/image type picks the placeholder.
 */
public class GroupAvatar extends ImageView {
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_USER = 1;

    /**
     * Bound to the main looper, so the composed bitmap is set on the UI thread even though compose
     * runs on a worker.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int avatarType = TYPE_GROUP;
    private int style;
    /**
     * Replaced by a new list on every setImage(List) call, including an empty one, so a grid still
     * being composed for an earlier call is dropped even when the new call shows nothing.
     */
    private List<String> currentUrls = new ArrayList<String>();

    public GroupAvatar(Context context) {
        super(context);
    }

    public GroupAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAvatarType(int type) {
        this.avatarType = type;
    }

    public void setImageType(int type) {
        this.avatarType = type;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setImage(String url) {
        List<String> urls = new ArrayList<String>();
        if (url != null && url.length() > 0) {
            urls.add(url);
        }
        setImage(urls);
    }

    /**
     * The placeholder is set first; a blank url then leaves it in place, because setImage returns
     * early on an empty list.
     */
    public void loadImage(String url, int placeholder) {
        setImageResource(placeholder);
        setImage(url);
    }

    public void setImage(List<String> urls) {
        final List<String> shown = new ArrayList<String>();
        if (urls != null) {
            for (String url : urls) {
                if (url != null && url.length() > 0 && shown.size() < 4) {
                    shown.add(url);
                }
            }
        }
        currentUrls = shown;
        // With no usable URL the current picture stays as it is.
        if (shown.isEmpty()) {
            return;
        }
        if (shown.size() == 1) {
            ImageLoader.getInstance().displayImage(shown.get(0), this);
            return;
        }
        // loadImageSync blocks, so each grid is composed on its own new thread; overlapping calls
        // may compose at the same time, and the identity check on currentUrls decides which result
        // is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap grid = compose(shown);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer setImage call wins over this result.
                        if (grid != null && currentUrls == shown) {
                            setImageBitmap(grid);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap compose(List<String> urls) {
        int size = 120;
        // Style 1 gives gap 4 and cell (120 - 4) / 2 = 58; any other style gives gap 0 and cell
        // 60.
        int gap = style == 1 ? 4 : 0;
        int cell = (size - gap) / 2;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // A picture that fails to load leaves its cell blank, while index i still counts it so the
        // other pictures keep their places.
        for (int i = 0; i < urls.size(); i++) {
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(urls.get(i));
            if (bitmap == null) {
                continue;
            }
            int col = i % 2;
            int row = i / 2;
            // Three pictures: the first one is centred on the top row.
            int left = urls.size() == 3 && i == 0 ? (size - cell) / 2 : col * (cell + gap);
            // The other two of three pictures fill the bottom row: i = 1 at left 0 and i = 2 at
            // left cell + gap, e.g. 62 with style 1; the first, centred, sits at (120 - 58) / 2 =
            // 31.
            if (urls.size() == 3 && i > 0) {
                col = (i - 1) % 2;
                row = 1;
                left = col * (cell + gap);
            }
            if (urls.size() == 2) {
                row = 0;
            }
            // Two pictures sit side by side and are centred vertically, e.g. with style 0 top =
            // (120 - 60) / 2 = 30 and lefts 0 and 60; four pictures fill the 2x2 grid with row = i
            // / 2.
            int top = urls.size() == 2 ? (size - cell) / 2 : row * (cell + gap);
            canvas.drawBitmap(bitmap, null, new Rect(left, top, left + cell, top + cell), null);
        }
        return out;
    }
}

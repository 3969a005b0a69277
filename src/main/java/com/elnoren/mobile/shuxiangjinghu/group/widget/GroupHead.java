/*
 * Draws a group avatar as either one full-size picture or a grid of up to four pictures, loaded
 * with Universal Image Loader. All five image views are created once and stay children; the
 * setters only switch visibility, so the single logo and the grid cells never show together.
 * onLayout places the views itself instead of using FrameLayout's gravity rules.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A group's logo: its own picture (setUrl, setImageBitmap) or, for a group without one, up to
 * four member avatars in a 2x2 grid (setPhotoList).
 */
public class GroupHead extends FrameLayout {
    private final ImageView logoView;
    /**
     * Grid cells in reading order: 0 top left, 1 top right, 2 bottom left, 3 bottom right.
     */
    private final ImageView[] cells = new ImageView[4];

    public GroupHead(Context context) {
        this(context, null);
    }

    public GroupHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(logoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new ImageView(context);
            cells[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            cells[i].setVisibility(GONE);
            addView(cells[i]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        logoView.layout(0, 0, w, h);
        // The gap is a fortieth of the width, at least 1 px; for an 80 px square the gap is 2 and
        // each cell 39, so the cells span 0 to 39 and 41 to 80.
        int gap = Math.max(1, w / 40);
        int cw = (w - gap) / 2;
        int ch = (h - gap) / 2;
        for (int i = 0; i < cells.length; i++) {
            int x = (i % 2) * (cw + gap);
            int y = (i / 2) * (ch + gap);
            cells[i].layout(x, y, x + cw, y + ch);
        }
    }

    private void showLogo() {
        logoView.setVisibility(VISIBLE);
        for (ImageView cell : cells) {
            cell.setVisibility(GONE);
        }
    }

    public void setUrl(String url) {
        showLogo();
        // The default avatar goes in first, so a null or empty URL keeps it and a view reused for
        // another group does not show the old logo while loading.
        logoView.setImageResource(R.drawable.default_avatar);
        if (url != null && url.length() > 0) {
            ImageLoader.getInstance().displayImage(url, logoView);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        showLogo();
        logoView.setImageBitmap(bitmap);
    }

    public void setPhotoList(List<String> photos) {
        // No photos falls back to the single default avatar.
        if (photos == null || photos.isEmpty()) {
            setUrl(null);
            return;
        }
        logoView.setVisibility(View.GONE);
        for (int i = 0; i < cells.length; i++) {
            // Photos past the fourth are ignored; with two photos only the top row shows.
            if (i < photos.size()) {
                cells[i].setVisibility(VISIBLE);
                cells[i].setImageResource(R.drawable.icon_user_head_portrait);
                ImageLoader.getInstance().displayImage(photos.get(i), cells[i]);
            } else {
                cells[i].setVisibility(GONE);
            }
        }
        requestLayout();
    }
}

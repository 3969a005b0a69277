/*
 * Shows a conversation's avatar as either one full-size picture or a 2×2 grid of member pictures.
 * Both are child views stacked in this frame, and only one of them is visible at a time. Each
 * setter hides one and shows the other, so the last setter called decides what is shown. setStyle
 * only changes the frame's background and padding and does not touch the pictures, so it can be
 * called before or after them.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.shuxiangjinghu.R;

import java.util.List;

/**
 * The avatar of a conversation row: one picture (a person, a resource) or, for a group, up to
 * four member pictures in a square. Style 1 is square, style 2 has the light grey frame of the
 * conversation list.
 */
public class ConversationAvatar extends FrameLayout {

    private ImageView singleView;
    private LinearLayout gridView;
    /**
     * Grid cells in row-major order: index = row * 2 + col, so 0 and 1 are the top row and 2 and 3
     * the bottom row.
     */
    private final ImageView[] cells = new ImageView[4];
    /**
     * Stays 0 until setStyle is called; any value other than 2 gives the plain square look.
     */
    private int style;

    public ConversationAvatar(Context context) {
        super(context);
        init(context);
    }

    public ConversationAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds both layers once, single picture first and grid on top, with the grid starting hidden
     * so a new avatar shows the single view.
     */
    private void init(Context context) {
        singleView = new ImageView(context);
        singleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(singleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gridView = new LinearLayout(context);
        gridView.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < 2; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < 2; col++) {
                ImageView cell = new ImageView(context);
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setPadding(1, 1, 1, 1);
                // Width 0 with weight 1 splits each row's width evenly between its two cells; the
                // rows below split the height the same way.
                line.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                cells[row * 2 + col] = cell;
            }
            gridView.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        gridView.setGravity(Gravity.CENTER);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gridView.setVisibility(GONE);
    }

    public void setStyle(int style) {
        this.style = style;
        // Style 2 draws a 1-pixel light grey border by filling the background and insetting the
        // children by one pixel.
        if (style == 2) {
            setBackgroundColor(0xffeeeeee);
            setPadding(1, 1, 1, 1);
        } else {
            setBackgroundColor(0x00000000);
            setPadding(0, 0, 0, 0);
        }
    }

    public int getStyle() {
        return style;
    }

    public void setImageResource(int resId) {
        gridView.setVisibility(GONE);
        singleView.setVisibility(VISIBLE);
        singleView.setImageResource(resId);
    }

    public void setImage(String url) {
        gridView.setVisibility(GONE);
        singleView.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).placeholder(R.drawable.icon_user_head_portrait)
                .error(R.drawable.icon_user_head_portrait).into(singleView);
    }

    /** A group: its first four member pictures; one picture fills the whole avatar. */
    public void setImage(List<String> urls) {
        // Null or empty lists fall back to the default group picture.
        if (urls == null || urls.isEmpty()) {
            setImageResource(R.drawable.ic_default_group_avatar);
            return;
        }
        // A single member fills the whole avatar instead of a quarter of the grid.
        if (urls.size() == 1) {
            setImage(urls.get(0));
            return;
        }
        singleView.setVisibility(GONE);
        gridView.setVisibility(VISIBLE);
        // Only the first four URLs are used. With three URLs, cells 0–2 load pictures and cell 3
        // is blanked. INVISIBLE keeps its space, so the bottom-left picture stays half width
        // instead of stretching.
        for (int i = 0; i < cells.length; i++) {
            if (i < urls.size()) {
                cells[i].setVisibility(VISIBLE);
                Glide.with(getContext()).load(urls.get(i)).placeholder(R.drawable.icon_user_head_portrait)
                        .error(R.drawable.icon_user_head_portrait).into(cells[i]);
            } else {
                // Clearing the drawable keeps a picture from an earlier call from staying in an
                // unused cell.
                cells[i].setImageDrawable(null);
                cells[i].setVisibility(INVISIBLE);
            }
        }
    }
}

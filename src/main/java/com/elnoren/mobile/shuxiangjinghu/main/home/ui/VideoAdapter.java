/*
 * Shelf adapter for the video layout. A loaded cover is stretched to fill the cell over a default
 * background, and while the cover loads only the background shows. The null placeholder is drawn
 * as an add tile.
 */
package com.elnoren.mobile.shuxiangjinghu.main.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;
import com.elnoren.mobile.shuxiangjinghu.R;

import java.util.List;

public class VideoAdapter extends ShelfAdapter {

    public VideoAdapter(Context context, List<IResourceInfo> items) {
        super(context, items, R.layout.video);
    }

    @Override
    protected void bindCover(ViewHolder holder, Bitmap bitmap) {
        holder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.coverView.setBackgroundResource(R.drawable.default_cover_bg);
        if (bitmap != null) {
            holder.coverView.setImageBitmap(bitmap);
        } else {
            // Cells are recycled, so the image is cleared here to keep an earlier item's cover
            // from showing while this one loads.
            holder.coverView.setImageDrawable(null);
        }
        holder.coverTopView.setBackgroundResource(android.R.color.transparent);
    }
    
    @Override
    protected void bindEmpty(ViewHolder holder) {
        // The placeholder gets no title, a centred add icon on its own background, and no
        // selection background; the overlay is reset because the cell may have held a real item
        // before.
        holder.titleView.setText("");
        holder.titleView.setBackgroundResource(android.R.color.transparent);
        holder.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.coverView.setImageResource(R.drawable.bookshelf_add);
        holder.coverTopView.setBackgroundResource(android.R.color.transparent);
        holder.coverView.setBackgroundResource(R.drawable.bookshelf_add_bg_xml);
        holder.selectBg.setVisibility(View.GONE);
        
    }

}

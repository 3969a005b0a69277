/*
 * Binds each RssCataInfo to a row inflated from the layout given at construction, and reuses
 * recycled rows. The layout must have a name view. The introduction and cover views are filled
 * only when the layout has them, so one adapter serves layouts with or without them. Display mode
 * and resource type are only stored here, for callers to read back.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCataInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The catalogues of the content center in the given row layout (cover ivCover, name tvName,
 * introduction tvIntro); the display mode and resource type tell how their channels are shown.
 */
public class CataListAdapter extends ArrayAdapter<RssCataInfo> {

    private final int layoutRes;
    private int displayMode;
    private int resourceType;

    public CataListAdapter(Context context, List<RssCataInfo> items, int layoutRes) {
        super(context, 0, items);
        this.layoutRes = layoutRes;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous item's content, so every field that exists is
        // reset below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        RssCataInfo cata = getItem(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(cata.getCataName());
        TextView intro = (TextView) view.findViewById(R.id.tvIntro);
        if (intro != null) {
            intro.setText(cata.getIntro());
        }
        ImageView cover = (ImageView) view.findViewById(R.id.ivCover);
        if (cover != null) {
            // Cleared first, so a recycled row never shows the previous catalogue's cover, whether
            // this catalogue's cover is still loading or it has none (null or empty address).
            cover.setImageDrawable(null);
            if (cata.getCover() != null && cata.getCover().length() > 0) {
                ImageLoader.getInstance().displayImage(cata.getCover(), cover);
            }
        }
        return view;
    }
}

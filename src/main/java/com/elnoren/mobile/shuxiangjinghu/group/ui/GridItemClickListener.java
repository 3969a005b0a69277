package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;

import java.io.Serializable;

/**
 * A tap on a picked picture opens the gallery of the picked pictures; the cell after them adds
 * more.
 */
class GridItemClickListener implements TopicGridView.OnGridItemClickListener {
    final ForwardToGroupEditorActivity activity;

    GridItemClickListener(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position >= activity.images.size()) {
            activity.openAlbum();
            return;
        }
        Intent intent = new Intent(activity, AlbumGalleryActivity.class);
        intent.putExtra("selectedBmp", (Serializable) activity.images);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 65301);
    }
}
